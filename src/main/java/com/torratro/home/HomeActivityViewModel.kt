/*
 * Loads a student's home-screen data and publishes it through LiveData as Resource values.
 * getProfile fetches the profile. parseProfileData builds the Profile, the course list and a map
 * of exams the student has submitted. It then starts one group-details request per group and one
 * subject request per course. Each fan-out counts its responses and publishes its combined result
 * when the last one arrives. The submission map must be filled before the group responses are
 * parsed, because each Exam reads its participation state from it. After a successful notification
 * seen or delete call, the profile is fetched again so the notification list is rebuilt.
 */
package com.torratro.home

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torratro.R
import com.torratro.api.Rester
import com.torratro.model.Branch
import com.torratro.model.Chapter
import com.torratro.model.Course
import com.torratro.model.Exam
import com.torratro.model.Lecture
import com.torratro.model.Notification
import com.torratro.model.Profile
import com.torratro.model.QuestionSolve
import com.torratro.model.Resource
import com.torratro.model.Subject
import com.torratro.model.SyncEvent
import com.torratro.utils.C
import com.torratro.utils.Lg.i
import com.torratro.utils.U.getBooleanJ
import com.torratro.utils.U.getIntJ
import com.torratro.utils.U.getJSONArrayJ
import com.torratro.utils.U.getJSONObjectJ
import com.torratro.utils.U.getLongFromTZ
import com.torratro.utils.U.getLongJ
import com.torratro.utils.U.getStringJ
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Holds the screen state; each public LiveData is a read-only view of a private MutableLiveData
 * that only this class writes.
 */
class HomeActivityViewModel : ViewModel() {

    private val _profile = MutableLiveData<Resource<Profile>>()
    val profile: LiveData<Resource<Profile>> = _profile

    private val _exam = MutableLiveData<Resource<List<Exam>>>()
    val exam: LiveData<Resource<List<Exam>>> = _exam
    /**
     * Maps exam id to submittedAt; a missing id is read as 0, which means the student has not
     * taken that exam.
     */
    private val participatedExamIds = HashMap<String, Long>()

    private val _subjectHashMap = MutableLiveData<Resource<HashMap<String, Subject>>>()
    /**
     * Keyed by subject _id and merged from every course's response, so a subject returned for two
     * courses appears once.
     */
    val subjectHashMap: LiveData<Resource<HashMap<String, Subject>>> = _subjectHashMap


    private val _courseList = MutableLiveData<Resource<List<Course>>>()
    val courseList: LiveData<Resource<List<Course>>> = _courseList


    /**
     * Set true when a profile load starts and false on a profile error, on an empty group list, or
     * after a group-details response.
     */
    val progress = MutableLiveData<Boolean>()
    private val tag = HomeActivityViewModel::class.java.simpleName

    /**
     * Starts the whole load chain: on a 200 with a body, profile parsing in turn triggers the exam
     * and subject fetches.
     */
    fun getProfile(context: Context) {
        progress.postValue(true)

        viewModelScope.launch {
                Rester.execute(
                    Rester.API.GET_STUDENT_PROFILE, arrayOf(), Rester.ResterPack(
                        context = context,
                        responseHandler = { s, message, f ->
                        if (s == 200 && message != null) {
                            val jo = getJSONObjectJ(message, "data")
                            parseProfileData(jo, context)

                        } else {

                            // The error carries only the status code as text, for example "404",
                            // and it also clears the progress flag.
                            _profile.value = Resource.error(s.toString())
                            progress.value = false
                        }

                    })
                )




        }

    }

    /**
     * Parses the profile's data object, then starts the dependent requests, so every field below
     * comes from that single response.
     */
    private fun parseProfileData(jo: JSONObject, context: Context) {







        val notiArray = getJSONArrayJ(jo,"notifications")
        val notiList = ArrayList<Notification>()

        for(i in 0 until notiArray.length())
        {

            notiList.add(Notification(notiArray.getJSONObject(i)))
        }

        val branchObject = getJSONObjectJ(jo,"branch")
        val branch = Branch(branchObject)


        // Each group adds its name to the profile and its _id to the exam fetch; a group with an
        // empty _id still adds its name.
        val groupArray = getJSONArrayJ(jo,"groups")
         
        val groupIds = ArrayList<String>()
        val groupNameList = ArrayList<String>()

        for(i in 0 until groupArray.length())
        {
            val item = groupArray.getJSONObject(i)
            groupNameList.add(getStringJ(item,"name"))
            val examArray = getJSONArrayJ(item,"exams")

            val groupId = getStringJ(item,"_id")
            if(groupId.isNotEmpty())
                groupIds.add(groupId)
        }

        val name = getStringJ(jo,"name")
        val sid = getStringJ(jo,"sid")
        val session = getStringJ(jo,"session")
        val username = getStringJ(jo,"username")
        val contact = getStringJ(jo,"contact")
        val sscgpa = getStringJ(jo,"SSCGPA")
        val hscgpa = getStringJ(jo,"HSCGPA")
        val pp = getStringJ(jo,"profilePic")

        // distinct() removes repeated group names, so ["A","B","A"] becomes ["A","B"], while
        // groupIds keeps one entry per non-empty id.
        val profile = Profile(name,sid,session,username,contact,sscgpa,hscgpa,pp,notiList,branch,groupNameList.distinct())
        _profile.value = Resource.success(profile)

        val examArray = getJSONArrayJ(jo,"exams")
        // Clearing first stops an exam from a previous load staying marked as participated after a
        // refresh.
        participatedExamIds.clear() // Clear the map before adding new data

        for (i in 0 until examArray.length()) {
            val examId = getStringJ(examArray.getJSONObject(i), "exam")
            val submittedAt = getLongJ(examArray.getJSONObject(i), "submittedAt")
            // If the same exam id appears twice, the later submittedAt overwrites the earlier one.
            participatedExamIds[examId] = submittedAt // Store exam ID and submittedAt in the map
        }



        // Called only after the submission map is filled, because the group response handler reads
        // it to set isParticipated.
        fetchGroupDetailsForExamList(groupIds,context)


        val courseArray = getJSONArrayJ(jo,"courses")


        val courseList = ArrayList<Course>()
        val courseIdList = ArrayList<String>()
        for(i in 0 until courseArray.length())
        {

            val course = Course(courseArray.getJSONObject(i))
            courseIdList.add(course._id)

            courseList.add(course)
        }

        // The course list is published at once, before any subject for those courses has arrived.
        _courseList.value = Resource.success(courseList)
        i(tag," $tag Courses found  $courseList")
        fetchSubjectDetails(courseIdList,context)
    }

/**
 * Requests details for every group and gathers exams, lectures, question solves and chapters from
 * all responses into shared lists.
 */
private fun fetchGroupDetailsForExamList(groupIds: List<String>, context: Context) {
    _exam.postValue(Resource.loading())

    val list = ArrayList<Exam>()
    val examSubjectNames = ArrayList<String>()
    // The list starts with the localized "all subjects" label.
    examSubjectNames.add(context.getString(R.string.all_exam_subjects))
    val lectureArrayList = ArrayList<Lecture>()
    val questionSolveArrayList = ArrayList<QuestionSolve>()
    val chapterArrayList = ArrayList<Chapter>()

    // Counts every response, whatever its status, so a failed request still counts toward
    // completion; with 3 groups and one 500, results publish after the third response and contain
    // only two groups' items.
    var completedRequest = 0 // Counts the number of responses received

    // With no groups, an error is published and a SyncEvent is still posted, so listeners waiting
    // for the sync are released.
    if (groupIds.isEmpty()) {
        progress.value = false
        _exam.postValue(Resource.error("No exam found"))
        EventBus.getDefault().post(SyncEvent(true))
    }
    else
    {
        viewModelScope.launch {
            val jobs = groupIds.map { groupId ->
                async {
                    i(tag, " $tag GET_GROUP_DETAILS request for $groupId")
                    Rester.execute(
                        Rester.API.GET_GROUP_DETAILS, arrayOf(groupId), Rester.ResterPack(context = context, responseHandler = { s, message, f ->
                            i(tag, " $tag GET_GROUP_DETAILS response for $groupId")

                            completedRequest++

                            if (s == 200) {
                                val jo = getJSONObjectJ(message, "data")
                                val name = getStringJ(jo, "name")
                                // Shadows the parameter; the id stored on each Exam comes from the
                                // response body.
                                val groupId = getStringJ(jo, "_id")
                                val courseId = getStringJ(jo,"courseId")

                                val examsArray = getJSONArrayJ(jo, "exams")
                                for (i in 0 until examsArray.length()) {
                                    val ar = examsArray.getJSONObject(i)
                                    val exam = getJSONObjectJ(ar, "examId")
                                    val examId = getStringJ(exam, "_id")
                                    // An exam entry whose examId object has no _id is skipped.
                                    if (examId.isNotEmpty()) {
                                        val isPracticeExam = getBooleanJ(exam, "isPracticeExam")

                                        val examName = getStringJ(exam, "title")
                                        val examSubjectId = getStringJ(exam, "subjectId")
                                        val examInstruction = getStringJ(exam, "instruction")
                                        val questions = getJSONArrayJ(exam, "questions")


                                        // Only createdAt is a timezone string converted to a long;
                                        // publishedAt below is read directly as a long.
                                        val createdAt = getLongFromTZ(getStringJ(exam, "createdAt"))
                                        val status = getStringJ(ar, "status")
                                        val duration = getIntJ(ar, "duration")
                                        val startsAt = getStringJ(ar, "startsAt")
                                        val endsAt = getStringJ(ar, "endsAt")
                                        val publishedAt = getLongJ(ar, "publishedAt")
                                        val isMultipleSubmissionAllowedNotSynced = getBooleanJ(ar, "multipleTimesSubmission")

                                        // For example, a map entry e1 → 5000 gives submittedAt
                                        // 5000 and isParticipated true; an id missing from the map
                                        // gives 0 and false.
                                        val submittedAt = participatedExamIds[examId] ?: 0L
                                        val isParticipated = submittedAt != 0L

                                        val questionsSize = questions.length()

                                        // examId is passed in both of the first two id positions,
                                        // and name is the group's name, not the exam title.
                                        val exam =
                                            Exam(status,examId, examId, groupId, duration, startsAt, endsAt, publishedAt, createdAt, name, examName, examSubjectId, isPracticeExam, isParticipated, submittedAt, questionsSize, isMultipleSubmissionAllowedNotSynced, examInstruction,null,null,null,null,null,null,"")

                                        list.add(exam)
                                    }
                                }

                                val lecturesArray = getJSONArrayJ(jo, "lectures")
                                for (i in 0 until lecturesArray.length()) {
                                    val item = lecturesArray.getJSONObject(i)
                                    val showStatus = getBooleanJ(item, "showStatus")
                                    val lectureId = getJSONObjectJ(item, "lectureId")

                                    // Each lecture is tagged with the group's courseId rather than
                                    // a value read from the lecture entry; question solves and
                                    // chapters below follow the same pattern.
                                    val lecture = Lecture(lectureId, courseId, showStatus)

                                    lectureArrayList.add(lecture)
                                }



                                val questionSolveArray = getJSONArrayJ(jo, "questionSolves")

                                for (i in 0 until questionSolveArray.length())
                                {
                                    val item = questionSolveArray.getJSONObject(i)

                                    val showStatus = getBooleanJ(item, "showStatus")

                                    val questionSolveId = getJSONObjectJ(item, "questionSolveId")

                                    val questionSolve = QuestionSolve(questionSolveId, courseId, showStatus)

                                    questionSolveArrayList.add(questionSolve)

                                }


                                val chapterArray = getJSONArrayJ(jo, "chapters")
                                for(i in 0 until chapterArray.length())
                                {
                                    val item = chapterArray.getJSONObject(i)

                                    val showStatus = getBooleanJ(item, "showStatus")

                                    val chapterId = getJSONObjectJ(item, "chapterId")

                                    val chapter = Chapter(chapterId, courseId, showStatus)

                                    chapterArrayList.add(chapter)
                                }





                            }
                            if (completedRequest == groupIds.size) {
                                // Runs only once, after the last response is counted, so observers
                                // never see a partial list.
                                _exam.postValue(Resource.success(list))
                                // Replaces the app-wide lists in C with this load's results,
                                // dropping those from earlier loads.
                                C.LECTURE.ALL_LECTURE_LIST = lectureArrayList
                                C.QUESTION_SOLVE.ALL_QUESTION_SOLVE_LIST = questionSolveArrayList
                                C.CHAPTER.ALL_CHAPTER_LIST = chapterArrayList

                                i(tag, " $tag exam list size ${list.size}")
                                EventBus.getDefault().post(SyncEvent(true))

                            }

                            progress.value = false
                        })
                    )
                }
            }

            // The launched coroutine finishes only after every async block has returned.
            jobs.awaitAll() // Wait for all async jobs to complete

        }
    }

}



    /**
     * Fetches subjects for each course and publishes one merged map after the last response; a
     * non-200 or empty response adds nothing but still counts.
     */
    private fun fetchSubjectDetails(courseIdList: List<String>, context: Context) {
        val subjectHashMap = HashMap<String,Subject>()
        // If courseIdList is empty, no handler runs, so this counter never reaches the target and
        // nothing is published.
        var completedRequest = 0  // Counts the number of responses received

        // **Event:** Start processing subject requests per course
        viewModelScope.launch {
            val jobs = courseIdList.map { courseId ->
                async {
                    // **Event:** Making subject request for course
                    i(tag, " $tag GET_SUBJECT_BY_COURSE_ID request for $courseId")
                    Rester.execute(
                        Rester.API.GET_SUBJECT_BY_COURSE_ID,
                        arrayOf(courseId),
                        Rester.ResterPack(context = context, responseHandler = { s, message, f ->

                            // **Event:** Response received for course
                            i(tag, " $tag GET_SUBJECT_BY_COURSE_ID response for $courseId")

                            completedRequest++  // Increment the completed request count

                            if (s == 200) {
                                if (message != null) {
                                    val subjects = getJSONArrayJ(message,"data")

                                    for(i in 0 until subjects.length())
                                    {

                                        val item = subjects.getJSONObject(i)
                                        val subject = Subject(item)

                                        // A subject id seen again replaces the earlier entry; the
                                        // map size counts unique ids.
                                        subjectHashMap[subject._id] = subject
                                    }
                                }
                            }

                            // **Event:** Check if all requests are completed
                            if (completedRequest == courseIdList.size) {
                                _subjectHashMap.postValue(Resource.success(subjectHashMap))
                                i(tag, " $tag subject list size ${subjectHashMap.size}")
                            }
                        })
                    )
                }
            }

            jobs.awaitAll()  // Wait for all async jobs to complete
        }
    }

    /**
     * Marks one notification as seen and reloads the profile on a 200; other statuses are ignored.
     */
    fun markNotificationAsSeen(notificationId : String, context: Context)
    {
        i(tag, " $tag markNotificationAsSeen ")
        viewModelScope.launch {
            Rester.execute(Rester.API.NOTIFICATION_SEEN, arrayOf(notificationId), Rester.ResterPack(context = context, responseHandler = { i, s, b ->
                if(i==200)
                {
                   getProfile(context)
                }
            }))

        }
    }

    /**
     * Marks each id as seen in parallel and then reloads the profile once, instead of once per
     * notification.
     */
    fun markAllNotificationAsSeen(notificationIds : List<String>, context: Context)
    {
        i(tag, " $tag markAllNotificationAsSeen ")
        viewModelScope.launch {
            // Run the requests on the IO dispatcher
            withContext(Dispatchers.IO) {
                // Use coroutineScope to wait for all child tasks to complete
                coroutineScope {
                    // Launch all the tasks for marking notifications as seen
                    for (id in notificationIds) {
                        // Each request runs as a child of coroutineScope, which returns only after
                        // all children finish.
                        launch {
                            Rester.execute(
                                Rester.API.NOTIFICATION_SEEN,
                                arrayOf(id),
                                Rester.ResterPack(context = context, responseHandler = { i, s, b ->
                                    // Individual responses are ignored
                                })
                            )
                        }
                    }
                }

                // Once all tasks are complete, call getProfile()
                i(tag, " $tag markAllNotificationAsSeen getProfile ")
                // Runs even when notificationIds is empty or some requests failed, because
                // individual statuses are not checked.
                getProfile(context)
            }

        }
    }

    /**
     * Deletes one notification and, on a 200, reloads the profile so the deleted item leaves the
     * list.
     */
    fun deleteNotification(notificationId: String, context: Context)
    {
        i(tag, " $tag deleteNotification ")
        viewModelScope.launch {
            Rester.execute(
                Rester.API.NOTIFICATION_DELETE,
                arrayOf(notificationId),
                Rester.ResterPack(context = context, responseHandler = { i, s, b ->
                    if(i==200)
                    {
                        getProfile(context)
                    }
                }))
        }
    }


}
