/*
 * Shows a student's scoreboard and opens detailed exam results. initComponents attaches observers
 * to database LiveData for live-exam totals and per-exam result rows. syncScoreCard fetches the
 * scoreboard, writes it into the database and loads a printable HTML page into a WebView, and the
 * screen then updates through those observers. A result chosen in the list reaches
 * proceedWithExamResultAnalytics, which fetches the full result, builds an ExamResult from
 * answered and unanswered questions, fetches course subjects to label and regroup them, and starts
 * QuestionActivity. The view model comes from HomeActivity in onCreateView and must exist before
 * initComponents runs.
 */
package com.torratro.presentation.home.fragments

import androidx.fragment.app.Fragment
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.print.PrintAttributes
import android.print.PrintManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.torratro.R
import com.torratro.data.api.Rester
import com.torratro.data.db.DbRepo
import com.torratro.databinding.HomeFragmentBinding
import com.torratro.domain.models.Subject
import com.torratro.domain.models.old.ExamResult
import com.torratro.domain.models.old.ExamResultAnalytics
import com.torratro.domain.models.old.Extra
import com.torratro.domain.models.old.LiveExamAnalytics
import com.torratro.domain.models.old.Option
import com.torratro.domain.models.old.Profile
import com.torratro.domain.models.old.Question
import com.torratro.domain.models.old.Resource
import com.torratro.domain.models.old.SegmentedExamDetails
import com.torratro.domain.models.old.SubjectMetaData
import com.torratro.domain.utils.D
import com.torratro.domain.utils.Lg
import com.torratro.domain.utils.P
import com.torratro.domain.utils.U
import com.torratro.helpers.HtmlPageGenerator
import com.torratro.presentation.exam.ExamFragment
import com.torratro.presentation.exam.toExamCourse
import com.torratro.presentation.exam.toListOfExamCourseDto
import com.torratro.presentation.exam.question.QuestionActivity
import com.torratro.presentation.home.HomeActivity
import com.torratro.presentation.home.HomeActivityViewModel
import com.torratro.presentation.profile.ProfileActivity
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

@AndroidEntryPoint(Fragment::class)
class HomeFragment:Hilt_HomeFragment(), HomeFragmentAdapter.HomeFragmentAdapterInteractionListener {
    /**
     * Nullable and read only through safe calls, so a network callback that runs while it is null
     * skips its UI updates instead of throwing.
     */
    internal var binding:HomeFragmentBinding? = null
    /**
     * Assigned in onCreateView from the host activity. initComponents and the refresh listener
     * read it, so neither may run before onCreateView.
     */
    private lateinit var vm: HomeActivityViewModel
    /**
     * Starts empty and is replaced whole by the vm.subjectHashMap observer on each SUCCESS
     * emission. proceedWithExamResultAnalytics sends whatever it holds at that moment to
     * QuestionActivity.
     */
    internal var subjectHashMap = hashMapOf<String, Subject>()
    /**
     * Built once with the fragment instance rather than with the view, and attached to the
     * RecyclerView again each time initComponents runs.
     */
    private val homeFragmentAdapter =  HomeFragmentAdapter(this)

    private var isLoading = true
    private var pastItemVisible = 0
    private var visibleItemCount = 0
    private var totalItemCount = 0
    /**
     * Sent as the only argument of SYNC_MORE_SCOREBOARD and moved to the _id of the last parsed
     * result after each non-empty page.
     */
    internal var lastExamId = ""
    /**
     * Read from preferences in onViewCreated, before the sync starts, because syncScoreCard's
     * callback builds the print page from these two values.
     */
    internal var studentName = ""
    internal var studentRoll = ""

    /**
     * Inflates the layout and takes the view model that HomeActivity owns, so the fragment and the
     * activity share the same profile and subject-map LiveData.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ):View? {

        // Throws ClassCastException if the fragment is hosted by any other activity.
        val activity = this.requireActivity() as HomeActivity
        vm = activity.vm

        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = HomeFragmentBinding.inflate(layoutInflater, container, false)

        return binding?.root
    }

    override fun onViewCreated(view:View, savedInstanceState:Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        studentName = P.getName(requireContext())
        studentRoll = P.getSid(requireContext())
        // The adapter and the observers are set up before the first network sync is started.
        initComponents()
        syncScoreCard()
        binding?.btnPrint?.setOnClickListener{
            // The job name ends in the current epoch milliseconds, so each press gets a different
            // name.
            val jobName = "Scoreboard_" + System.currentTimeMillis()
            // Null when the fragment has no context. The nullable cast keeps that case from
            // throwing.
            val printManager:PrintManager? =context?. getSystemService(Context.PRINT_SERVICE) as PrintManager?
            val printAdapter =binding?. wvPrint?.createPrintDocumentAdapter(jobName)
            // Prints whatever wvPrint currently holds. Until a sync returns at least one result,
            // this code has loaded no scoreboard page into it.
            if(printAdapter!=null && printManager!=null)
                printManager.print(jobName, printAdapter, PrintAttributes.Builder().build())

        }

    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Wires the list, header texts and click handlers, then subscribes to the database and
     * view-model LiveData. Every observer uses viewLifecycleOwner, so it stops when the view is
     * destroyed and is registered again on the next onViewCreated.
     */
    private fun initComponents() {
        binding?.examResultList?.layoutManager =
            LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        binding?.examResultList?.addItemDecoration(
            DividerItemDecoration(
                requireContext(),
                DividerItemDecoration.VERTICAL
            )
        )
        binding?.examResultList?.adapter = homeFragmentAdapter
        // The name comes from preferences. The group line is filled only when the profile LiveData
        // already holds data with groupNames, joined with the default comma separator.
        binding?.tvStudentNameHome?.text = P.getName(requireContext())
        (vm.profile.value as Resource<Profile>?)?.data?.groupNames?.let { groupName ->
            binding?. tvGroupHome?.text = groupName.joinToString()
        }

        // Tapping the student's name opens ProfileActivity through the host activity.
        binding?.tvStudentNameHome?.setOnClickListener {
            (requireActivity() as HomeActivity).gotoActivity(ProfileActivity::class.java)
        }

        // The same database singleton that syncScoreCard writes into, which is how network results
        // reach these observers.
        val repo = DbRepo.REPO.getInstance(requireContext())
        // Only the first row is shown, and an empty or null list leaves the previous numbers on
        // screen.
        repo.getLiveExamAnalytics().observe(viewLifecycleOwner, Observer { list->
            if(!list.isNullOrEmpty()){
                list[0].also {
                    binding?.tvLiveExamCountHome?.text =  it.totalExam.toString()
                    binding?.tvPassedExamCountHome?. text = it.passCount.toString()
                    binding?.tvFailedExamCountHome?.text   = it.failCount.toString()
                    // Rounds to two decimals with the default locale, for example 72.456 shows as
                    // 72.46, and with a comma instead of a dot in locales that use one.
                    binding?.tvHighestMarkCountHome?. text = "%.2f".format( it.maxMarks)
                    binding?.tvLowestMarkHome?. text = "%.2f".format( it.minMark)
                    binding?.tvAvgMarkCountHome ?. text = "%.2f".format( it.avgMarks)
                    // Both totals are passed to the format string as text, in the order obtained
                    // and then total.
                    binding?.tvTotalMarksObtained?.text  = getString(R.string.exam_total_marks_obtained,it.totalMarksObtained.toString(),it.totalMarks.toString())
                }
            }
        })

        // The results card is hidden when the table is empty. Otherwise each emission is handed to
        // the adapter.
        repo.getAllExamResultsAnalytics().observe(viewLifecycleOwner, Observer { examResultsAnalyticsList->
            if(!examResultsAnalyticsList.isNullOrEmpty()){
                binding?.llExamResult?.visibility = View.VISIBLE
                homeFragmentAdapter.addData(examResultsAnalyticsList)

            } else {
                binding?.llExamResult?.visibility = View.GONE
            }

        })

        binding?.swipeRefresh?.setColorSchemeColors(ContextCompat.getColor(requireContext(),R.color.colorPrimary))
        // A pull re-fetches the profile and the scoreboard. The spinner is turned off only inside
        // syncScoreCard's first ResterPack callback; its second callback leaves it as it is.
        binding?.swipeRefresh?.setOnRefreshListener {
            vm.getProfile(requireContext())
             syncScoreCard()
        }
        // Keeps only successful emissions with data. The unchecked cast assumes the map is a
        // HashMap with String keys and Subject values.
        vm.subjectHashMap.observe(viewLifecycleOwner, Observer { resource ->
            if(resource?.status == Resource.Status.SUCCESS){
                resource.data?.let { shm ->
                    subjectHashMap = shm as HashMap<String, Subject>
                }
            }
        })
    }

    /**
     * Fetches the scoreboard with 100000 as the single argument. On code 200 it replaces the
     * live-exam analytics, stores the non-practice results, and renders all parsed results into
     * wvPrint. Any other code only stops the refresh spinner.
     */
    private fun syncScoreCard() {
        lifecycleScope.launch{
            Rester.execute(
                Rester.API.SYNC_SCOREBOARD,
                arrayOf(100000),
                Rester.ResterPack(requireContext(),
                    { code, message, statusCode ->
                        binding?.swipeRefresh?.isRefreshing = false
                        if (code == 200) {
                            // The response nests data, then analitycs, then liveExam, and each key
                            // is read with U.getJSONObjectJ.
                            val joData = U.getJSONObjectJ(message, "data")
                            val joAnalytics = U.getJSONObjectJ(joData, "analitycs")
                            val analytics = LiveExamAnalytics(U.getJSONObjectJ(joAnalytics,"liveExam"))

                            //insert live exam analytics
                            DbRepo.REPO.getInstance(requireContext()).deleteLiveExamAnalytics()
                            // The old live-exam rows are deleted before the new one is inserted.
                            // The observer in initComponents shows only list[0].
                            DbRepo.REPO.getInstance(requireContext()).insertLiveExamAnalytics (analytics)

                            //insert exam result analytics
                            val examResultList = parseExamResults(joData)
                            // With no results, nothing is inserted and the WebView keeps the page
                            // it already had.
                            if(examResultList.isNotEmpty()){
                                insertExamResults(examResultList)
                                // The page is built from the full parsed list, including practice
                                // exams that insertExamResults leaves out of the database. With a
                                // null base URL, relative links in the HTML have no base to
                                // resolve against.
                                binding?.wvPrint?.loadDataWithBaseURL(
                                    null,
                                    HtmlPageGenerator.generate(studentRoll, studentName, examResultList),
                                    "text/html",
                                    "UTF-8",
                                    null
                                )
                            }
                        }
                    },
                    {

                    }
                )
            )

        }
    }

    /**
     * Same flow as syncScoreCard for the next page of results. It skips the live-exam analytics
     * and the print page, and moves lastExamId forward for the request after this one.
     */
    private fun syncMoreExamResults() {
        lifecycleScope.launch{
            Rester.execute(
                Rester.API.SYNC_MORE_SCOREBOARD,
                arrayOf(lastExamId),
                Rester.ResterPack(requireContext(),
                    { code, message, statusCode ->
                        binding?.swipeRefresh?.isRefreshing = false
                        if (code == 200) {
                            val joData = U.getJSONObjectJ(message, "data")
                             //insert exam result analytics
                            val list = parseExamResults(joData)
                            if(list.isNotEmpty()){
                                insertExamResults(list)
                                // The last element is taken after parsing, so a skipped,
                                // unparseable tail entry does not become the cursor.
                                lastExamId = list[list.size - 1]._id
                            }
                        }
                    },
                    {

                    }
                )
            )

        }
    }

    /**
     * Reads data.results.examResult and turns each element, together with its nested examId
     * object, into an ExamResultAnalytics. Any element whose parsing throws is logged and dropped,
     * so 3 entries with one bad entry give a list of 2.
     */
    private fun parseExamResults(joData: JSONObject): List<ExamResultAnalytics> {
        val results = U.getJSONObjectJ(joData, "results")
        val joArrayExamResults = U.getJSONArrayJ(results, "examResult")
        val list = mutableListOf<ExamResultAnalytics>()
        val noOfExams = joArrayExamResults.length()
        for (i in 0 until noOfExams) {
            try {
                val joExamIdResult = joArrayExamResults.getJSONObject(i)
                val joEId = U.getJSONObjectJ(joExamIdResult, "examId")
                val analytics = ExamResultAnalytics(joExamIdResult, joEId)
                // Successful parses are also logged at error level under this fragment's tag.
                Log.e(TAG, "syncScoreCard: " + analytics)
                list.add(analytics)
            } catch (e: Exception) {
                Log.e(TAG, "syncScoreCard: " + e.message.toString())
            }
        }
        return list
    }

    private fun insertExamResults(list: List<ExamResultAnalytics>){
        // Practice exams are filtered out here, so a page of 5 results with 2 practice exams
        // stores 3 rows.
        DbRepo.REPO.getInstance(requireContext()).insertExamResultsAnalyticsList(list.filter {  !it.isPracticeExam }.toList())
    }

    companion object {
        /**
         * Log tag for the parse messages in parseExamResults.
         */
        private val TAG = "HomeFragment"

        /**
         * Takes no arguments, so the fragment needs no Bundle setup.
         */
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    /**
     * Requests the full result for one exam and group. On code 200 it rebuilds the answered
     * questions from the answers array and the unanswered ones from the exam's question list, then
     * fetches course subjects before opening QuestionActivity. Code 401 shows a login dialog, and
     * any other code shows the server's error title or a fallback message as a toast.
     */
    override fun proceedWithExamResultAnalytics(examResultAnalytics: ExamResultAnalytics) {
        Lg.i(ExamFragment.TAG, " ${ExamFragment.TAG} viewExamResult ${examResultAnalytics.examId_id} ")
        lifecycleScope.launch {
            // The exam id is trimmed before it is sent, and the group id is passed as it is.
            Rester.execute(
                Rester.API.VIEW_RESULT,
                arrayOf(examResultAnalytics.examId_id.trim().toString(), examResultAnalytics.groupId),
                Rester.ResterPack(requireContext(),
                    { code, message, statusCode ->
                        if (code == 200 && message != null) {
                            // Scores, ids, timestamps and rank all come from data.examResult. The
                            // exam's own settings come from data.exam further down.
                            val joData = U.getJSONObjectJ(message, "data")
                            val joExamResult = U.getJSONObjectJ(joData, "examResult")
                            val id = U.getStringJ(joExamResult, "_id")
                            val marksObtained = U.getDoubleJ(joExamResult, "marksObtained")
                            val negativeMarks = U.getDoubleJ(joExamResult, "negativeMarks")
                            val studentId = U.getStringJ(joExamResult, "studentId")
                            val examId = U.getStringJ(joExamResult, "examId")
                            val groupId = U.getStringJ(joExamResult, "groupId")
                            val startsAt = U.getLongJ(joExamResult, "startsAt")
                            val submittedAt = U.getLongJ(joExamResult, "submittedAt")
                            val rank = U.getIntJ(joExamResult, "rank")
                            // parse exam
                            val joDataExamResult = U.getJSONObjectJ(message, "data")
                            val joExam = U.getJSONObjectJ(joDataExamResult, "exam")
                            val isPracticeExam = U.getBooleanJ(joExam, "isPracticeExam")
                            val title = U.getStringJ(joExam, "title")
                            val passMark = U.getDoubleJ(joExam, "passMark")
                            val globalPoint = U.getDoubleJ(joExam, "globalPoint")
                            val negativeMarkPerQuestion = U.getDoubleJ(joExam, "negativeMarkPerQuestion")
                            val totalMarks = U.getDoubleJ(joExam, "totalMarks")
                            //parse segmented exam details
                            val isSegmentedExam  = U.getBooleanJ(joExam, "isSegmentedExam")
                            var isSegmentedExamDetails:SegmentedExamDetails? = null
                            if( isSegmentedExam ){
                                val joSegmentedExamDetails = U.getJSONObjectJ(joExam, "segmentedExamDetails")
                                val totalSubjects = U.getIntJ(joSegmentedExamDetails, "totalSubjects")
                                val totalQuestions = U.getIntJ(joSegmentedExamDetails, "totalQuestions")
                                val minimumCompulsoryOptionalSubjects = U.getIntJ(joSegmentedExamDetails, "minimumCompulsoryOptionalSubjects")
                                val joaMandatorySubjects = U.getJSONArrayJ(joSegmentedExamDetails, "mandatorySubjects")
                                val joaCompulsoryOptionalSubjects = U.getJSONArrayJ(joSegmentedExamDetails, "compulsoryOptionalSubjects")
                                val joaOptionalSubjects = U.getJSONArrayJ(joSegmentedExamDetails, "optionalSubjects")

                                // One list each for mandatory, compulsory-optional and optional
                                // subjects, kept in response order.
                                val mList:MutableList<SubjectMetaData> = mutableListOf<SubjectMetaData>()
                                val cList:MutableList<SubjectMetaData> = mutableListOf<SubjectMetaData>()
                                val oList:MutableList<SubjectMetaData> = mutableListOf<SubjectMetaData>()

                                for(i in 0 until joaMandatorySubjects.length()){
                                   val jo =  joaMandatorySubjects.getJSONObject(i)
                                    // Only subjectId and count come from the response. The name is
                                    // empty and the three flags are false.
                                    mList.add( SubjectMetaData( U.getStringJ(jo,"subjectId"),"",U.getIntJ(jo,"count"),false,false,false ))
                                }

                                for(i in 0 until joaCompulsoryOptionalSubjects.length()){
                                    val jo =  joaCompulsoryOptionalSubjects.getJSONObject(i)
                                    cList.add( SubjectMetaData( U.getStringJ(jo,"subjectId"),"",U.getIntJ(jo,"count"),false,false,false ))
                                }

                                for(i in 0 until joaOptionalSubjects.length()){
                                    val jo =  joaOptionalSubjects.getJSONObject(i)
                                    oList.add( SubjectMetaData( U.getStringJ(jo,"subjectId"),"",U.getIntJ(jo,"count"),false,false,false ))
                                }

                                isSegmentedExamDetails = SegmentedExamDetails(
                                    totalSubjects,
                                    totalQuestions,
                                    minimumCompulsoryOptionalSubjects,
                                    mList.toList(),
                                    cList.toList(),
                                    oList.toList()
                                )

                            }

                            // Each answer record becomes one Question, and its mark decides
                            // whether it counts as correct or wrong.
                            val answers =   U.getJSONArrayJ(joExamResult, "answers")
                            var answerQuestionIdList = mutableListOf<String>()
                             val questions = mutableListOf<Question>()
                            var correctAnswerCount = 0
                            var wrongAnswerCount = 0
                            val noOfAnswers = answers.length()
                            var negativemarks = 0.0
                            for (i in 0 until noOfAnswers) {
                                val joAnswer = answers.get(i) as JSONObject
                                val answerAns  = mutableListOf<String>()
                                val answerArr = U.getJSONArrayJ(joAnswer, "answer")
                                // The answer may be a JSON array or a single value. An empty array
                                // falls back to reading it as a string, so answerAns holds at
                                // least one entry either way.
                                if(answerArr.length()!= 0) {
                                    for (i in 0 until answerArr.length()) {
                                        answerAns.add(answerArr.getString(i))
                                    }
                                } else {
                                    val answerStr = U.getStringJ(joAnswer, "answer")
                                    answerAns.add(answerStr)
                                }
                                val extras = mutableListOf<Extra>()
                                val extra = U.getJSONArrayJ(joAnswer, "extra")
                                for (i in 0 until extra.length()) {
                                    val joExtra = extra.get(i) as JSONObject
                                    extras.add(
                                        Extra(
                                            U.getStringJ(joExtra, "name"),
                                            U.getStringJ(joExtra, "key"),
                                            U.getStringJ(
                                                joExtra,
                                                "evaluatedKey"
                                            ),
                                            U.getStringJ(joExtra, "type")
                                        )
                                    )
                                }
                                // The mark decides the tally: above zero counts as correct, while
                                // zero or below counts as wrong and is added to negativemarks.
                                // Marks of 1.0, -0.25 and 0.0 give 1 correct, 2 wrong and
                                // negativemarks -0.25.
                                val marks = U.getDoubleJ(joAnswer, "marks")

                                // Because answerAns is never empty at this point, every answer
                                // record falls into one of the two counts.
                                if (answerAns.isNotEmpty()) {
                                    if (marks > 0 ) {
                                        correctAnswerCount++
                                    } else {
                                        negativemarks += marks
                                        wrongAnswerCount++
                                    }
                                }
                                // parse question
                                val joQuestion = U.getJSONObjectJ(joAnswer, "questionId")
                                val qTitle = U.getStringJ(joQuestion, "title")
                                val qStatus = U.getStringJ(joQuestion, "status")
                                val qOptions = U.getStringListFromJSONArrayJ(joQuestion, "options")
                                val qUrlList = U.getStringListFromJSONArrayJ(joQuestion, "URL")
                                val qImageList = U.getStringListFromJSONArrayJ(joQuestion, "image")
                                val qFileList = U.getStringListFromJSONArrayJ(joQuestion, "file")
                                val qType = U.getStringJ(joQuestion, "type")
                                val qId = U.getStringJ(joQuestion, "_id")
                                val qSubjectId = U.getStringJ(joQuestion, "subjectId")
                                val qExplanation = U.getStringJ(joQuestion, "explanation")
                                val qExplanationExt = U.getStringListFromJSONArrayJ(joQuestion, "explanationExt")

                                // Only string entries of the correct-answer array are kept. Any
                                // other type fails the cast and is skipped.
                                val qAnswers = mutableListOf<String>()
                                val joqAnswers = U.getJSONArrayJ(joQuestion, "answer")
                                for (i in 0 until joqAnswers.length()) {
                                    try {
                                        val ans = joqAnswers.get(i) as String
                                        qAnswers.add(ans)
                                    } catch (e: ClassCastException) {

                                    }
                                }
                                val optionType = mutableListOf<Option>()

                                try {
                                    //parse options to map
                                    val optionTypeJsonObjAsStringFormat  =
                                        joQuestion.get(
                                            "optionType"
                                        ) as String
                                    // Only the text from the first "{" through the last "}" is
                                    // kept, so anything wrapped around the object is dropped. For
                                    // example, x{"a":"text"}y becomes {"a":"text"}. If either
                                    // brace is missing, the indexes are bad and substring throws,
                                    // which is also caught below.
                                    val jsonOfOptionType =
                                       optionTypeJsonObjAsStringFormat.substring(
                                            optionTypeJsonObjAsStringFormat.indexOf("{"),
                                            optionTypeJsonObjAsStringFormat.lastIndexOf("}") + 1
                                        )
                                    // Gson turns the object into a map from option text to type.
                                    // In this path, an option with no entry in the map is left out
                                    // of optionType.
                                    val joOptionType = JSONObject(jsonOfOptionType )
                                    val optionTypeMap = Gson().fromJson(
                                        joOptionType.toString(),
                                        java.util.HashMap::class.java
                                    ) as java.util.HashMap<String, String>
                                    for (option in qOptions) {
                                        val ot = optionTypeMap[option]
                                        if (ot != null) {
                                            optionType.add(Option(option, ot))
                                        }
                                    }
                                } catch (jer: Exception) {
                                    Lg.i(
                                        ExamFragment.TAG,
                                        " ${ExamFragment.TAG} optionType parse exception ${jer.stackTrace} "
                                    )
                                    // Used when optionType is absent, not a string, or not valid
                                    // JSON. An option ending in .png or .jpeg becomes image and
                                    // anything else becomes text, so a.jpg is treated as text.
                                    for (option in qOptions) {

                                        when {
                                            option.endsWith(".png") -> {
                                                optionType.add(Option(option, "image"))
                                            }
                                            option.endsWith(".jpeg") -> {
                                                optionType.add(Option(option, "image"))
                                            }
                                            else -> {
                                                optionType.add(Option(option, "text"))
                                            }
                                        }
                                    }
                                }
                                // Ids are collected here so that the loop over the exam's
                                // questions can skip the ones already built from answers.
                                answerQuestionIdList.add(qId)
                                Lg.d("__OPO__", "added qid = $qId")
                                // Marks, the student's answers and extras come from the answer
                                // record. examId, groupId and isPracticeExam come from the result
                                // and the exam.
                                val question = Question(
                                    qTitle,
                                    qStatus,
                                    optionType,
                                    qUrlList,
                                    qImageList,
                                    qFileList,
                                    qType,
                                    marks,
                                    qId,
                                    qSubjectId,
                                    examId,
                                    groupId,
                                    isPracticeExam,
                                    answerAns,
                                    extras,
                                    qAnswers,
                                    qExplanation,
                                    qExplanationExt
                                )
                                questions.add(question)
                            }
                            // Counts answer records, not distinct ids, so a question answered
                            // twice counts twice.
                            val nOfAnswers = answerQuestionIdList.size
                            // The exam's full question list. Questions missing from
                            // answerQuestionIdList are added as unanswered.
                            val leftQuestions = U.getJSONArrayJ(joExam, "questions")
                            val noOfLeftQuestions = leftQuestions.length()

                            for(i in 0 until noOfLeftQuestions){

                                val joaQuestion = leftQuestions.get(i) as JSONObject
                                val joQuestion = U.getJSONObjectJ(joaQuestion, "question")
                                // The match uses the _id of the list entry itself, and all of the
                                // question's fields below are read from that same entry.
                                val questionId = U.getStringJ(joaQuestion, "_id")
                                Lg.d("__OPO__" ,"HF658_${answerQuestionIdList.contains(questionId)}_answerQuestionIdList.contains(questionId)")
                                if(!answerQuestionIdList.contains(questionId)){
                                    val qTitle = U.getStringJ(joaQuestion, "title")
                                    val qStatus = U.getStringJ(joaQuestion, "status")
                                    val qOptions = U.getStringListFromJSONArrayJ(joaQuestion, "options")
                                    val qUrlList = U.getStringListFromJSONArrayJ(joaQuestion, "URL")
                                    val qImageList = U.getStringListFromJSONArrayJ(joaQuestion, "image")
                                    val qFileList = U.getStringListFromJSONArrayJ(joaQuestion, "file")
                                    val qType = U.getStringJ(joaQuestion, "type")
                                    val qSubjectId = U.getStringJ(joaQuestion, "subjectId")
                                    val qExplanation = U.getStringJ(joaQuestion, "explanation")
                                    val qExplanationExt = U.getStringListFromJSONArrayJ(joaQuestion, "explanationExt")

                                    val qAnswers = mutableListOf<String>()
                                    val joqAnswers = U.getJSONArrayJ(joaQuestion, "answer")
                                    for (i in 0 until joqAnswers.length()) {
                                        try {
                                            val ans = joqAnswers.get(i) as String
                                            qAnswers.add(ans)
                                        } catch (e: ClassCastException) {

                                        }
                                    }

                                    val optionType = mutableListOf<Option>()
                                    try {

                                        //parse options to map
                                        val optionTypeJsonObjAsStringFormat  =
                                            joaQuestion.get(
                                                "optionType"
                                            ) as String
                                        val jsonOfOptionType =
                                            optionTypeJsonObjAsStringFormat.substring(
                                                optionTypeJsonObjAsStringFormat.indexOf("{"),
                                                optionTypeJsonObjAsStringFormat.lastIndexOf("}") + 1
                                            )
                                        val joOptionType = JSONObject(jsonOfOptionType )
                                        val optionTypeMap = Gson().fromJson(
                                            joOptionType.toString(),
                                            java.util.HashMap::class.java
                                        ) as java.util.HashMap<String, String>
                                        // Unlike the answered path, an option missing from the map
                                        // still gets a type from its file suffix.
                                        for (option in qOptions) {
                                            val ot = optionTypeMap[option]
                                            if (ot == null) {
                                                when {
                                                    option.endsWith(".png") -> {
                                                        optionType.add(Option(option, "image"))
                                                    }
                                                    option.endsWith(".jpeg") -> {
                                                        optionType.add(Option(option, "image"))
                                                    }
                                                    else -> {
                                                        optionType.add(Option(option, "text"))
                                                    }
                                                }
                                            } else {
                                                optionType.add(Option(option, ot))
                                            }
                                        }
                                    } catch (jer: Exception) {
                                        Lg.i(
                                            ExamFragment.TAG,
                                            " ${ExamFragment.TAG} optionType parse exception ${jer.stackTrace} "
                                        )
                                        for (option in qOptions) {

                                            when {
                                                option.endsWith(".png") -> {
                                                    optionType.add(Option(option, "image"))
                                                }
                                                option.endsWith(".jpeg") -> {
                                                    optionType.add(Option(option, "image"))
                                                }
                                                else -> {
                                                    optionType.add(Option(option, "text"))
                                                }
                                            }
                                        }
                                    }
                                    if(!answerQuestionIdList.contains(questionId)) {
                                        // An unanswered question gets 0.0 marks, empty answer and
                                        // extra lists, and the exam's correct answers.
                                        val question = Question(
                                            qTitle,
                                            qStatus,
                                            optionType,
                                            qUrlList,
                                            qImageList,
                                            qFileList,
                                            qType,
                                            0.0,
                                            questionId,
                                            qSubjectId,
                                            examId,
                                            groupId,
                                            isPracticeExam,
                                            listOf<String>(),
                                            listOf<Extra>(),
                                            qAnswers,
                                            qExplanation,
                                            qExplanationExt
                                        )
                                        questions.add(question)
                                    }
                                }
                            }

                            // The server's negativeMarks is used unless it is exactly 0.0, in
                            // which case the locally summed value is used: server 0.0 and local
                            // -0.5 give -0.5. Skipped is the question count minus the answer
                            // records, so 20 questions with 15 answers give 5.
                            val examResult = ExamResult(
                                id,
                                title,
                                marksObtained,
                               if(negativeMarks == 0.0) negativemarks else negativeMarks,
                                studentId,
                                examId,
                                groupId,
                                startsAt,
                                submittedAt,
                                questions,
                                rank,
                                isPracticeExam,
                                passMark,
                                globalPoint,
                                negativeMarkPerQuestion,
                                totalMarks,
                                correctAnswerCount,
                                wrongAnswerCount,
                                (leftQuestions.length()-nOfAnswers),
                                "",
                                isSegmentedExam,
                                if(isSegmentedExam) isSegmentedExamDetails else null
                            )

                            // A null or empty question list is reported as a result that is not
                            // published yet, and nothing is opened.
                            examResult.answers?.let {
                                if(examResult.answers!!.isNotEmpty()) {
                                    val subjectMap = mutableMapOf<String, String>()
                                    // A second request fetches the student's courses so that each
                                    // question can carry a subject name before the result is
                                    // shown.
                                    lifecycleScope.launch {
                                        Rester.execute(
                                            Rester.API.GET_STUDENT_COURSE_AND_SUBJECT,
                                            arrayOf(),
                                            Rester.ResterPack(requireContext(),
                                                { code, message, statusCode ->
                                                    if (code == 200 ||code==409) {
                                                        message!!.let {
                                                            val dataArr =
                                                                U.getJSONArrayJ(it, "data")
                                                            val courseDtoList =
                                                                dataArr.toListOfExamCourseDto()
                                                            val courseList =
                                                                courseDtoList.map { it.toExamCourse() }
                                                            // Builds a subject-id to name map over all courses.
                                                            // If an id appears in more than one course, the
                                                            // later name wins.
                                                            subjectMap.clear()
                                                            for (course in courseList) {
                                                                for (subject in course.subjects) {
                                                                    subjectMap[subject.id] =
                                                                        subject.name
                                                                }
                                                            }
                                                            examResult.answers?.let {
                                                                if (examResult.answers!!.isNotEmpty()) {
                                                                    val list =
                                                                        mutableListOf<Question>()
                                                                    // Questions are regrouped by subject in first-seen
                                                                    // order. Questions whose subjectId is empty are
                                                                    // appended after the grouped ones.
                                                                    val sIdList =
                                                                        examResult.answers!!
                                                                            .filter { it.subjectId != "" }
                                                                            .map { it.subjectId }
                                                                            .distinct()
                                                                    // Each subject's questions keep their original order
                                                                    // within the group, and each gets a position label.
                                                                    for (sId in sIdList) {
                                                                        val subjectWiseQuestions =
                                                                            examResult.answers!!
                                                                                .filter { it.subjectId == sId }
                                                                        subjectWiseQuestions.forEachIndexed { index, question ->
                                                                            //set subjectName
                                                                            if (question.subjectName.trim() == "") {
                                                                                if (subjectMap.containsKey(
                                                                                        question.subjectId
                                                                                    )
                                                                                ) question.subjectName =
                                                                                    subjectMap[question.subjectId]!!
                                                                            }
                                                                            // With the name Math and three questions, the second
                                                                            // gets Math(2/3). A blank name gives just (2/3).
                                                                            question.subjectWiseCount =
                                                                                "" + question.subjectName + "(${index + 1}/${subjectWiseQuestions.size})"
                                                                            list.add(question)
                                                                        }
                                                                    }
                                                                    list.addAll(examResult.answers!!.filter { it.subjectId == "" })
                                                                    // The grouped list replaces the original order
                                                                    // before the result is packed for QuestionActivity.
                                                                    examResult.answers = list

                                                                    examResult.answers?.forEach {
                                                                        Lg.d("CHECK_ANS",it.toString())
                                                                    }
                                                                    Lg.d("__SKIPPED__","HF_826_${examResult.skippedAnswer}")
                                                                    // The result travels as a Parcelable under
                                                                    // exam_result and the subject map as a Serializable
                                                                    // under subject-hash-map.
                                                                    val bundle = Bundle()
                                                                    bundle.putParcelable(
                                                                        "exam_result",
                                                                        examResult
                                                                    )
                                                                    bundle.putSerializable(
                                                                        "subject-hash-map",
                                                                        subjectHashMap
                                                                    )
                                                                    (requireActivity() as HomeActivity)
                                                                        .gotoActivity(
                                                                            QuestionActivity::class.java,
                                                                            Intent().putExtras(bundle)
                                                                        )
                                                                }

                                                            }
                                                        }
                                                    }
                                                }
                                            )
                                        )
                                    }
                                } else {
                                    D.showToastLong(requireContext(), getString(R.string.view_result_not_publishe))
                                }
                            } ?: kotlin.run {
                                D.showToastLong(requireContext(), getString(R.string.view_result_not_publishe))
                            }
                        }
                        else if (code == 401) {
                            // Session rejected: the dialog's single action dismisses it and logs
                            // out through HomeActivity.
                            D.showDialog(
                                requireContext(),
                                getString(R.string.auth_error_title),
                                getString(R.string.auth_error_message),
                                getString(R.string.login),
                                null,
                                object : D.DialogActor {
                                    override fun onAction(dialog: Dialog) {
                                        dialog.dismiss()
                                        (activity as HomeActivity).logoutApp()
                                    }
                                },
                                null,
                                false
                            )

                        } else {
                            // Shows errors.title from the response, and uses the generic failure
                            // text when that title is empty.
                            var errMsg: String = U.getStringJ(
                                U.getJSONObjectJ(message, "errors"), "title"
                            )
                            D.showToastLong(requireContext(), if(errMsg.length > 0 ) errMsg else getString(R.string.view_result_failed))

                        }

                    },
                    {


                    }

                )

            )
        }

    }

}
