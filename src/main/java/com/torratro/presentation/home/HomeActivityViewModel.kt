/*
 * Loads the signed-in student's profile and turns it into the home screen's LiveData: profile,
 * exams, courses and a subject map, plus lecture, question-solve and chapter lists assigned to C.
 * getProfile starts the chain, and parseProfileData publishes the profile, records submitted exams
 * in participatedExamIds, then starts one group request per group and one subject request per
 * course. Each fan-out counts its callbacks and publishes once the count reaches the number of
 * ids. participatedExamIds must be filled before the group responses are parsed, because each exam
 * reads it to get its participation state. Notification actions reload the whole profile on
 * success, and construction checks the FCM token.
 */
package com.torratro.presentation.home

import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.messaging.FirebaseMessaging
import com.torratro.R
import com.torratro.data.api.Rester
import com.torratro.domain.models.Chapter
import com.torratro.domain.models.Course
import com.torratro.domain.models.Subject
import com.torratro.domain.models.toCourse
import com.torratro.domain.models.toSubject
import com.torratro.domain.models.old.Branch
import com.torratro.domain.models.old.Exam
import com.torratro.domain.models.old.Lecture
import com.torratro.domain.models.old.Notification
import com.torratro.domain.models.old.Profile
import com.torratro.domain.models.old.QuestionSolve
import com.torratro.domain.models.old.Resource
import com.torratro.domain.models.old.SegmentedExamDetails
import com.torratro.domain.models.old.SubjectMetaData
import com.torratro.domain.models.old.SyncEvent
import com.torratro.domain.repositories.RetinaRepository
import com.torratro.domain.utils.C
import com.torratro.domain.utils.Lg
import com.torratro.domain.utils.U
import com.torratro.helpers.UserFactory
import com.torratro.presentation.qa.Temp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Hilt-injected home ViewModel. The repository is used only for the FCM token update, and
 * userFactory holds the stored token and performs logout.
 */
@HiltViewModel
class HomeActivityViewModel @Inject constructor(private val repository: RetinaRepository, private val userFactory: UserFactory) : ViewModel() {

    /**
     * Set to success by parseProfileData, or to error with the HTTP code as its message when the
     * profile request fails.
     */
    private val _profile: MutableLiveData<Resource<Profile>> = MutableLiveData()
    val profile: LiveData<Resource<Profile>> = _profile

    /**
     * Set to loading when a group fetch starts, then to error "No exam found" when there are no
     * groups, or to success with the exams gathered from all group responses.
     */
    private val _exam: MutableLiveData<Resource<List<Exam>>> = MutableLiveData()
    val exam: LiveData<Resource<List<Exam>>> = _exam

    // To store participated exams data: Map<ExamId, SubmittedAt>
    private val participatedExamIds = HashMap<String, Long>()

    /**
     * Subjects keyed by subject id, merged from every course's subject response.
     */
    private val _subjectHashMap: MutableLiveData<Resource<HashMap<String, Subject>>> = MutableLiveData()
    val subjectHashMap: LiveData<Resource<HashMap<String, Subject>>> = _subjectHashMap

    /**
     * Courses in the order the profile's "courses" array lists them.
     */
    private val _courseList: MutableLiveData<Resource<List<Course>>> = MutableLiveData()
    val courseList: LiveData<Resource<List<Course>>> = _courseList

    /**
     * Set true when getProfile starts. Set false on a profile error, when there are no groups, and
     * after each group response.
     */
    val progress: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    private val tag: String = "HomeActivityViewModel"

    /**
     * The FCM check runs once each time this ViewModel is created, so a token that failed to
     * upload is tried again next time.
     */
    init {
        retrieveFirebaseFcmToken()
    }


    /**
     * Entry point of the load chain. Exams, courses and subjects are refreshed only as a
     * consequence of this call.
     */
    fun getProfile(context: Context) {
        progress.postValue(true)

        viewModelScope.launch {

            // Success needs both code 200 and a non-null body. Any other result publishes an error
            // and clears progress here, because the exam fetch that would normally clear it never
            // starts.
            Rester.execute(Rester.API.GET_STUDENT_PROFILE, arrayOf(), Rester.ResterPack(context, { code, resp, _ ->
                if (code == 200 && resp != null) {
                    // The profile payload sits under "data". Parsing happens inside the callback,
                    // so all follow-up requests start from here.
                    val data = U.getJSONObjectJ(resp, "data")
                    parseProfileData(data, context)
                } else {
                    _profile.setValue(Resource.error(code.toString()))
                    progress.setValue(false)
                }
            }))

        }
    }

    /**
     * Only a 200 with a body updates QA access. Any other result leaves Temp.hasQAAccess at its
     * previous value.
     */
    fun getAllowedSubjects(context: Context) {
        viewModelScope.launch {
            Rester.execute(Rester.API.ALLOWED_SUBJECTS, arrayOf(), Rester.ResterPack(context, { code, resp, _ ->
                if (code == 200 && resp != null) {
                    getAllowedQA(resp, context)
                }

            }))
        }
    }

    /**
     * Access follows the size of the "data" list. For example, [] gives false and ["s1"] gives
     * true.
     */
    private fun getAllowedQA(resp: JSONObject, context: Context){
        U.getJSONArrayJ(resp, "data")

        // QA access is granted only when the allowed subjects list is not empty.
        if (U.getStringListFromJSONArrayJ(resp, "data").isEmpty()){
            Temp.hasQAAccess = false
        }else{
            Temp.hasQAAccess = true
        }
    }

    /**
     * Builds the profile from the response, then starts the exam and subject fetches in that
     * order.
     */
    @Suppress("UNCHECKED_CAST")
    private fun parseProfileData(profileData: JSONObject, context: Context) {
        // Each entry of "notifications" becomes a Notification, kept in response order.
        val notificationsArray = U.getJSONArrayJ(profileData, "notifications")
        val notificationList = ArrayList<Notification>()
        for (i in 0 until notificationsArray.length()) {
            notificationList.add(Notification(notificationsArray.getJSONObject(i)))
        }

        // The "branch" object is handed whole to Branch for parsing.
        val branchData = U.getJSONObjectJ(profileData, "branch")
        val branchObj = Branch(branchData)

        // ---- Groups ----
        val groupsArray = U.getJSONArrayJ(profileData, "groups")
        val groupIds = ArrayList<String>()
        val previousGroupNames = ArrayList<String>()

        // Every group's name is collected for display. Only groups with a non-empty _id are added
        // to groupIds, so a group without an id is named on the profile but never fetched.
        for (i in 0 until groupsArray.length()) {
            val group = groupsArray.getJSONObject(i)
            val groupName = U.getStringJ(group, "name")
            previousGroupNames.add(groupName)
            U.getJSONArrayJ(group, "exams")
            val getGroupId = U.getStringJ(group, "_id")
            if (getGroupId.isNotEmpty())
                groupIds.add(getGroupId)
        }

        val name = U.getStringJ(profileData, "name")
        val sid = U.getStringJ(profileData, "sid")
        val session = U.getStringJ(profileData, "session")
        val username = U.getStringJ(profileData, "username")
        val contact = U.getStringJ(profileData, "contact")
        val SSCGPA = U.getStringJ(profileData, "SSCGPA")
        val HSCGPA = U.getStringJ(profileData, "HSCGPA")
        val profilePic = U.getStringJ(profileData, "profilePic")

        // Duplicate group names collapse to their first occurrence. For example, ["A", "B", "A"]
        // becomes ["A", "B"].
        val previousGroupNamesList = previousGroupNames.distinct()

        val profileObj = Profile(
            name = name,
            sid = sid,
            session = session,
            username = username,
            contact = contact,
            SSCGPA = SSCGPA,
            HSCGPA = HSCGPA,
            profilePic = profilePic,
            notifications = notificationList,
            branch = branchObj,
            groupNames = previousGroupNamesList
        )
        // The profile is published before exams and courses are parsed, so observers can see it
        // while those are still loading.
        _profile.setValue(Resource.success(profileObj))

        // ---- Exams ----
        val examArray = U.getJSONArrayJ(profileData, "exams")
        // Cleared on every profile load, so an exam that drops out of a later response no longer
        // counts as participated.
        participatedExamIds.clear()

        for (i in 0 until examArray.length()) {
            val categoryId = U.getStringJ(examArray.getJSONObject(i), "exam")
            val submittedAt = U.getLongJ(examArray.getJSONObject(i), "submittedAt")

            // Keyed by the exam id in the "exam" field. If the same id appears twice, the later
            // entry's submittedAt wins.
            participatedExamIds[categoryId] = submittedAt
        }

        // Must stay after the loop above: the group callbacks look up each exam's id in
        // participatedExamIds.
        fetchGroupDetailsForExamList(groupIds, context)

        // ---- Set up Courses LiveData ----
        val coursesArray = U.getJSONArrayJ(profileData, "courses")
        val courses = ArrayList<Course>()
        val allCategoryId = ArrayList<String>()
        for (i in 0 until coursesArray.length()) {
            // Each course's id is also collected as a key for the subject fetch below.
            val course = coursesArray.getJSONObject(i).toCourse()
            allCategoryId.add(course.id)
            courses.add(course)
        }

        // Courses are published here, independently of whether the exam or subject fetches
        // succeed.
        _courseList.setValue(Resource.success(courses))
        Lg.i(tag, " $tag Courses found  $courses")

        // ---- Fetch Subject Details for all course ids ---
        fetchSubjectDetails(allCategoryId, context)

    }

    /**
     * Requests every group and merges their exams, lectures, question solves and chapters into
     * shared lists that all callbacks append to.
     */
    private fun fetchGroupDetailsForExamList(groupIds: List<String>, context: Context) {
        _exam.postValue(Resource.loading())
        val examList  = mutableListOf<Exam>()
        val allExamSubjects = mutableListOf(context.getString(R.string.all_exam_subjects))
        val lectureList = mutableListOf<Lecture>()
        val questionSolveList = mutableListOf<QuestionSolve>()
        val chapterList = mutableListOf<Chapter>()

        // Counts callbacks of any status code. It is compared with groupIds.size to decide when to
        // publish.
        var responseCount = 0
        // With no groups there is nothing to wait for. Progress is cleared, the exam list becomes
        // an error and a SyncEvent is still posted, so listeners learn that syncing has ended.
        if (groupIds.isEmpty()) {
            progress.setValue(false)
            _exam.postValue(Resource.error("No exam found"))
            EventBus.getDefault().post(SyncEvent(synced = true))
            return
        }
        // One async per group id. Publishing does not depend on awaitAll but on the callback count
        // reaching the number of groups.
        viewModelScope.launch {
            groupIds.map {
                async {
                    Lg.i(tag," $tag GET_GROUP_DETAILS request for $it")
                    Rester.execute(
                        Rester.API.GET_GROUP_DETAILS,
                        arrayOf(it),
                        Rester.ResterPack(context, { code, resp, _ ->
                            Lg.i(tag," $tag GET_GROUP_DETAILS response for $it")
                            // Incremented before the status check, so a failed group still counts.
                            // If one group of three fails, the third callback still publishes the
                            // exams from the other two.
                            responseCount = responseCount.inc()
                            if (code == 200) {
                                val groupData = U.getJSONObjectJ(resp, "data")
                                val groupName = U.getStringJ(groupData, "name")
                                val groupId = U.getStringJ(groupData, "_id")
                                val courseId = U.getStringJ(groupData, "courseId")

                                // Each "exams" entry wraps an "examId" object with the exam
                                // itself, next to per-group scheduling fields such as status,
                                // duration and startsAt.
                                val jsonArray = U.getJSONArrayJ(groupData, "exams")
                                for (i in 0 until jsonArray.length()) {
                                    val examJsonObj = jsonArray.getJSONObject(i)

                                    // ---- Get Exam ----
                                    val exam = U.getJSONObjectJ(examJsonObj, "examId")
                                    val _id = U.getStringJ(exam, "_id")
                                    // Entries whose exam _id is empty are skipped and never reach
                                    // the list.
                                    if (_id.isEmpty()) continue

                                    // ---- Exam Parameters ----
                                    val isPracticeExam = U.getBooleanJ(exam, "isPracticeExam")
                                    val isSegmentedExam = U.getBooleanJ(exam, "isSegmentedExam")

                                    // ---- Segmented Exam Details ----
                                    val segmentedObject = if (isSegmentedExam) {
                                        // Segment details are read only for segmented exams.
                                        // Otherwise segmentedExamDetails is null.
                                        val segmentedExamDetails = U.getJSONObjectJ(exam, "segmentedExamDetails")
                                        val totalSubjects = U.getIntJ(segmentedExamDetails, "totalSubjects")
                                        val totalQuestions = U.getIntJ(segmentedExamDetails, "totalQuestions")
                                        val minimumCompulsoryOptionalSubjects = U.getIntJ(segmentedExamDetails, "minimumCompulsoryOptionalSubjects")

                                        // Extract mandatory subjects
                                        val mandatorySubjects = U.getJSONArrayJ(segmentedExamDetails, "mandatorySubjects")
                                        val compulsoryOptionalSubjects = U.getJSONArrayJ(segmentedExamDetails, "compulsoryOptionalSubjects")
                                        val optionalSubjects = U.getJSONArrayJ(segmentedExamDetails, "optionalSubjects")

                                        val mandatoryList = mutableListOf<SubjectMetaData>()
                                        val compulsoryOptionalList = mutableListOf<SubjectMetaData>()
                                        val optionalList = mutableListOf<SubjectMetaData>()

                                        // Each of the three subject arrays is read the same way
                                        // into SubjectMetaData with subjectId and count. An empty
                                        // array gives an empty list.
                                        if (mandatorySubjects.length() > 0) {
                                            for (j in 0 until mandatorySubjects.length()) {
                                                val subject = mandatorySubjects.getJSONObject(j)
                                                // The per-subject "count" value is stored as it
                                                // comes from the server.
                                                mandatoryList.add(
                                                    SubjectMetaData(
                                                    subjectId = U.getStringJ(subject, "subjectId"),
                                                    count = U.getIntJ(subject, "count")
                                                ))
                                            }
                                        }

                                        // Extract compulsory optional subjects
                                        if (compulsoryOptionalSubjects.length() > 0) {
                                            for (j in 0 until compulsoryOptionalSubjects.length()) {
                                                val subject = compulsoryOptionalSubjects.getJSONObject(j)
                                                compulsoryOptionalList.add(
                                                    SubjectMetaData(
                                                    subjectId = U.getStringJ(subject, "subjectId"),
                                                    count = U.getIntJ(subject, "count")
                                                ))
                                            }
                                        }

                                        // Extract optional subjects
                                        if (optionalSubjects.length() > 0) {
                                            for (j in 0 until optionalSubjects.length()) {
                                                val subject = optionalSubjects.getJSONObject(j)
                                                optionalList.add(
                                                    SubjectMetaData(
                                                    subjectId = U.getStringJ(subject, "subjectId"),
                                                    count = U.getIntJ(subject, "count")
                                                ))
                                            }
                                        }

                                        // The lists are copied with toList, so the details hold
                                        // their own lists rather than the mutable builders.
                                        SegmentedExamDetails(
                                            totalSubjects = totalSubjects,
                                            totalQuestions = totalQuestions,
                                            minimumCompulsoryOptionalSubjects = minimumCompulsoryOptionalSubjects,
                                            mandatorySubjects = mandatoryList.toList(),
                                            compulsoryOptionalSubjects = compulsoryOptionalList.toList(),
                                            optionalSubjects = optionalList.toList()
                                        )
                                    } else null
                                    val title = U.getStringJ(exam, "title")
                                    val subjectID = U.getStringJ(exam, "subjectId")
                                    val instruction = U.getStringJ(exam, "instruction")
                                    val questions = U.getJSONArrayJ(exam, "questions")
                                    val createdAt = U.getLongFromTZ(U.getStringJ(exam, "createdAt"))

                                    // ---- Parse Exam Status Data ----
                                    val status = U.getStringJ(examJsonObj, "status")
                                    // These values come from the group's wrapper entry, not the
                                    // exam object, so the same exam can carry different schedules
                                    // in different groups.
                                    val duration = U.getIntJ(examJsonObj, "duration")
                                    val startsAt = U.getStringJ(examJsonObj, "startsAt")
                                    val endsAt = U.getStringJ(examJsonObj, "endsAt")
                                    val publishedAt = U.getLongJ(examJsonObj, "publishedAt")
                                    val multipleTimesSubmission = U.getBooleanJ(examJsonObj, "multipleTimesSubmission")

                                    // ---- Get Participated Exam Date ----
                                    val participatedExamSubmittedDate = if (participatedExamIds.containsKey(_id) && participatedExamIds[_id] != null) {
                                        // A missing entry gives 0L.
                                        participatedExamIds[_id]!!
                                    } else 0L
                                    // 0 means not participated. For example, participatedExamIds
                                    // {"e1": 1700} gives e1 submittedAt 1700 and isParticipated
                                    // true, while e2 gets 0 and false. A stored submittedAt of 0
                                    // also reads as not participated.
                                    val isParticipatedExam = participatedExamSubmittedDate != 0L

                                    // questionCount is the number of entries in the exam's
                                    // "questions" array.
                                    val allQuestions = questions.length()

                                    if (isSegmentedExam) {
                                        Lg.d("EXAM---+", "INJECTED")
                                    }

                                    // _id and examId both get the same id. The positional nulls
                                    // and "" after the named instruction fill the next parameters
                                    // of Exam in declaration order.
                                    val examObj = Exam(
                                        status = status,
                                        _id = _id,
                                        examId = _id,
                                        groupId = groupId,
                                        duration = duration,
                                        startsAt = startsAt,
                                        endsAt = endsAt,
                                        publishedAt = publishedAt,
                                        createdAt = createdAt,
                                        group = groupName,
                                        title = title,
                                        subjectId = subjectID,
                                        isPracticeExam = isPracticeExam,
                                        isSegmentedExam = isSegmentedExam,
                                        isParticipated = isParticipatedExam,
                                        submittedAt = participatedExamSubmittedDate,
                                        questionCount = allQuestions,
                                        multipleTimesSubmission = multipleTimesSubmission,
                                        instruction = instruction,
                                        null,
                                        null,
                                        null,
                                        null,
                                        null,
                                        null,
                                        "",
                                        segmentedExamDetails = segmentedObject,

                                        )
                                    // Exams from all groups go into one list in callback order. An
                                    // exam listed in two groups appears twice.
                                    examList.add(examObj)
                                }

                                // Lectures, question solves and chapters are parsed the same way.
                                // Each item gets its group's courseId and showStatus, and items
                                // from every group are added to one shared list.
                                val lectures = U.getJSONArrayJ(groupData, "lectures")
                                for (i in 0 until lectures.length()) {
                                    val jsonObj = lectures.getJSONObject(i)
                                    val showStatus = U.getBooleanJ(jsonObj, "showStatus")
                                    val lectureId = U.getJSONObjectJ(jsonObj, "lectureId")
                                    lectureList.add(Lecture(
                                        json = lectureId,
                                        courseId = courseId,
                                        show = showStatus
                                    ))
                                }

                                val questionSolves = U.getJSONArrayJ(groupData, "questionSolves")
                                for (i in 0 until questionSolves.length()) {
                                    val jsonObj = questionSolves.getJSONObject(i)
                                    val showStatus = U.getBooleanJ(jsonObj, "showStatus")
                                    val questionSolveId = U.getJSONObjectJ(jsonObj, "questionSolveId")
                                    questionSolveList.add(QuestionSolve(
                                        json = questionSolveId,
                                        courseId = courseId,
                                        show = showStatus
                                    ))
                                }

                                val chapters = U.getJSONArrayJ(groupData, "chapters")
                                for (i in 0 until chapters.length()) {
                                    val jsonObj = chapters.getJSONObject(i)
                                    val showStatus = U.getBooleanJ(jsonObj, "showStatus")
                                    val chapterId = U.getJSONObjectJ(jsonObj, "chapterId")
                                    chapterList.add(Chapter(
                                        json = chapterId,
                                        courseId = courseId,
                                        show = showStatus
                                    ))
                                }
                            }
                            // ---- All groups have responded ----
                            if (responseCount == groupIds.size) {
                                // Posts the merged exam list once, when the last callback arrives.
                                _exam.postValue(Resource.success(examList))

                                // These lists are assigned only once the final response is
                                // counted, replacing whatever an earlier load had left there.
                                C.LECTURE.ALL_LECTURE_LIST = lectureList
                                C.QUESTION_SOLVE.ALL_QUESTION_SOLVE_LIST = questionSolveList
                                C.CHAPTER.ALL_CHAPTER_LIST = chapterList

                                Lg.i(tag," $tag exam list size ${examList.size}")
                                EventBus.getDefault().post(SyncEvent(synced = true))
                            }
                            // Runs on every group callback, not only the last, so progress turns
                            // false when the first group answers.
                            progress.setValue(false)
                        }))
                }
            }.awaitAll()
        }
    }

    // ---- Fetch Subject Details based on course ids ---
    private fun fetchSubjectDetails(courseIds: List<String>, context: Context) {
        // Subjects by id
        val subjectMap = HashMap<String, Subject>()
        // Same counting scheme as the group fetch: every callback counts, whatever its status.
        var responseCount = 0

        // One request per course id. A duplicate course id is requested twice, and both responses
        // count toward courseIds.size.
        viewModelScope.launch {
            courseIds.map {
                async {
                    Lg.i(tag," $tag GET_SUBJECT_BY_COURSE_ID request for $it")
                    Rester.execute(
                        Rester.API.GET_SUBJECT_BY_COURSE_ID,
                        arrayOf(it),
                        Rester.ResterPack(context, { code, resp, _ ->

                            Lg.i(tag," $tag GET_SUBJECT_BY_COURSE_ID response for $it")
                            responseCount = responseCount.inc()
                            // A failed or bodiless response adds no subjects but still counts, so
                            // the map is published with the subjects that did arrive.
                            if (code == 200 && resp != null) {
                                val jsonArray = U.getJSONArrayJ(resp, "data")

                                for (i in 0 until jsonArray.length()) {
                                    val subjectJsonObject = jsonArray.getJSONObject(i)
                                    val subject = subjectJsonObject.toSubject()
                                    // A subject id returned by two courses is stored once, with
                                    // the later response's data.
                                    subjectMap[subject.id] = subject // Store all subject in HashMap
                                }

                            }

                            // ---- All courses have responded ----
                            if (responseCount == courseIds.size) {
                                // The same map instance that the callbacks filled is posted, once.
                                _subjectHashMap.postValue(Resource.success(subjectMap))
                                Lg.i(tag," $tag subject list size ${subjectMap.size}")
                            }

                        })
                    )
                }
            }.awaitAll()
        }

    }

    /**
     * On a 200 the whole profile is reloaded so the notification list reflects the change.
     * Otherwise nothing happens.
     */
    fun markNotificationAsSeen(notificationId: String, context: Context) {
        Lg.i(tag," $tag markNotificationAsSeen ")

        viewModelScope.launch {
            Rester.execute(Rester.API.NOTIFICATION_SEEN, arrayOf(notificationId), Rester.ResterPack(context, { code, _, _ ->
                if (code == 200) {
                    getProfile(context)
                }
            }))
        }
    }

    /**
     * Sends one NOTIFICATION_SEEN request per id, ignores each result, then reloads the profile
     * once.
     */
    fun markAllNotificationAsSeen(notificationIds: List<String>, context: Context) {
        Lg.i(tag," $tag markAllNotificationAsSeen ")

        viewModelScope.launch {
            // coroutineScope returns only after every child launch has finished, so getProfile
            // runs once after all the requests have been issued, not once per id.
            withContext(Dispatchers.IO) {
                coroutineScope {
                    notificationIds.forEach { id ->
                        launch {
                            Rester.execute(Rester.API.NOTIFICATION_SEEN, arrayOf(id), Rester.ResterPack(context, { _, _, _ ->
                                // Result is ignored
                            }))
                        }
                    }
                }
                // getProfile is called from the IO context. It uses postValue for progress before
                // launching its own request.
                Lg.i(tag," $tag markAllNotificationAsSeen getProfile ")
                getProfile(context)
            }
        }
    }

    /**
     * As with marking a notification seen, only a 200 triggers a profile reload.
     */
    fun deleteNotification(notificationId: String, context: Context) {
        Lg.i(tag," $tag deleteNotification ")
        viewModelScope.launch {
            Rester.execute(Rester.API.NOTIFICATION_DELETE, arrayOf(notificationId), Rester.ResterPack(context, { code, _, _ ->
                if (code == 200) {
                    getProfile(context)
                }
            }))
        }
    }

    /**
     * Asks Firebase for the current token and uploads it only when it differs from the one
     * userFactory stored.
     */
    private fun retrieveFirebaseFcmToken() {
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                // A failed lookup is only logged. No upload is attempted until the next time this
                // ViewModel is created.
                Log.w(tag, "Fetching FCM registration token failed", task.exception)
                return@addOnCompleteListener
            }

            // A successful task with a null token is treated like a failure and ends here.
            val deviceId = task.result ?: return@addOnCompleteListener
            val existingFCM = userFactory.getFcmToken()
            Log.e(tag, "retrieveFirebaseFcmToken: token received")
            // Check if FCM token has changed
            if (deviceId != existingFCM) {
                // A token equal to the stored one is not sent again.
                Log.e(tag, "retrieveFirebaseFcmToken: updated")
                updateFcmToken(deviceId)
            }
        }
    }

    /**
     * The stored token is updated only after the server accepts it.
     */
    private fun updateFcmToken(token: String) {
        viewModelScope.launch {
            // Send the new FCM token to the server
            val updateResult = repository.updateFcmToken(token)

            // Any other state of the result is ignored.
            when(updateResult){
                is com.torratro.utilities.Resource.Failure -> {
                    Log.e("HomeViewModel", "updateFcmToken:  failed ${updateResult.error} ${updateResult.message}")
                }
                is com.torratro.utilities.Resource.Success -> {
                    // Saving only on success means a failed upload leaves the old stored token, so
                    // the next comparison sees a difference and tries again.
                    userFactory.saveFcmToken(token)
                }
                else -> {}
            }

        }
    }

    /**
     * Delegates entirely to userFactory and leaves this ViewModel's LiveData as it is.
     */
    fun doLogout(){
        userFactory.doLogout()
    }


}
