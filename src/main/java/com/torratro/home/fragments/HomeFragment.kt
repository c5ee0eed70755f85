/*
 * Shows the student's home dashboard: name and groups, a live-exam scoreboard, a list of past exam
 * results, and a print button. syncScoreCard fetches the scoreboard from the server and writes the
 * analytics and the non-practice results into DbRepo. The LiveData observers set up in
 * initComponents then redraw the views from the database, so the network path and the UI path meet
 * only through the database. The same sync renders an HTML page into the wvPrint WebView, which
 * the print button sends to the system PrintManager. Tapping a result row calls
 * proceedWithExamResultAnalytics, which fetches the full result, rebuilds every question with the
 * student's answers, and opens QuestionActivity with it and the cached subjectHashMap.
 */
package com.torratro.home.fragments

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
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.torratro.R
import com.torratro.api.Rester
import com.torratro.databinding.HomeFragmentBinding
import com.torratro.db.DbRepo
import com.torratro.exam.ExamFragment
import com.torratro.exam.question.QuestionActivity
import com.torratro.helpers.HtmlPageGenerator
import com.torratro.home.HomeActivity
import com.torratro.home.HomeActivityViewModel
import com.torratro.model.ExamResult
import com.torratro.model.ExamResultAnalytics
import com.torratro.model.Extra
import com.torratro.model.LiveExamAnalytics
import com.torratro.model.Option
import com.torratro.model.Question
import com.torratro.model.Resource
import com.torratro.model.Subject
import com.torratro.profile.ProfileActivity
import com.torratro.utils.D
import com.torratro.utils.Lg
import com.torratro.utils.P
import com.torratro.utils.U
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import java.net.HttpURLConnection

/**
 * Implements the adapter's listener, so a tap on a result row reaches
 * proceedWithExamResultAnalytics through the adapter built below with this fragment.
 */
class HomeFragment : Fragment(), HomeFragmentAdapter.HomeFragmentAdapterInteractionListener {

    companion object{
        private const val TAG = "HomeFragment"

        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    /**
     * Borrowed from the host HomeActivity in onCreateView. The cast there means the fragment can
     * only be hosted by HomeActivity, or a ClassCastException is thrown.
     */
    private lateinit var vm: HomeActivityViewModel
    /**
     * Nullable view binding. Every use goes through safe calls, so a network callback that runs
     * while it is null skips its UI updates instead of crashing.
     */
    var b: HomeFragmentBinding? = null
    /**
     * Replaced as a whole each time the view model reports a successful subject map. It is passed
     * as a Serializable to QuestionActivity and stays empty until the first successful load.
     */
    var subjectHashMap = HashMap<String, Subject>()

    /**
     * Created at construction with this fragment as listener, so it exists before initComponents
     * attaches it to the list.
     */
    private val homeFragmentAdapter = HomeFragmentAdapter(this)
    private var isLoading = true

    private var pastItemVisible = 0
    private var visibleItemCount = 0
    private var totalItemCount = 0

    /**
     * Paging cursor sent with SYNC_MORE_SCOREBOARD. Only syncMoreExamResults changes it, setting
     * it to the _id of the last result of each non-empty page.
     */
    var lastExamId = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Must be assigned here, before onViewCreated, because initComponents reads the profile
        // and subject map from it.
        vm = (requireActivity() as HomeActivity).vm
        // attachToRoot is false because the fragment manager adds the returned root view to the
        // container itself.
        b = HomeFragmentBinding.inflate(layoutInflater, container, false)
        return b?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers and the adapter are wired before the first sync starts, so the rows written by
        // syncScoreCard are picked up by the database observers.
        initComponents()
        syncScoreCard()

        b?.btnPrint?.setOnClickListener {
            // The job name embeds the current time in milliseconds, so each print request gets a
            // distinct name.
            val jobName = "Scoreboard_${System.currentTimeMillis()}"
            val printManager = context?.getSystemService(Context.PRINT_SERVICE) as? PrintManager
            // The adapter prints whatever HTML the WebView currently holds, which syncScoreCard
            // loads only after a successful response with at least one result.
            val printAdapter = b?.wvPrint?.createPrintDocumentAdapter(jobName)

            // Context is null once the fragment is detached, and the binding may be null. In
            // either case the click does nothing.
            if (printAdapter != null && printManager != null) {
                // Create PrintAttributes for the job
                val printAttributes = PrintAttributes.Builder().build()
                printManager.print(jobName, printAdapter, printAttributes)
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    private fun initComponents() {
        // A vertical LinearLayoutManager, so results show as a single-column list.
        val gridLayoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        b?.examResultList?.layoutManager = gridLayoutManager
        b?.examResultList?.addItemDecoration(DividerItemDecoration(requireContext(),DividerItemDecoration.VERTICAL))
        b?.examResultList?.adapter = homeFragmentAdapter

        // The name comes from P, keyed by the context, rather than from the profile LiveData used
        // for the groups.
        b?.tvStudentNameHome?.text = P.getName(requireContext())
        // Only the profile value present at this moment is used. Later profile updates, such as
        // the one started by swipe refresh, are not observed here.
        val profileResource = vm.getProfile().value
        val groups = profileResource?.data?.groupNames
        if (groups != null)
            // joinToString uses ", " as the separator, so groups ["A", "B"] display as "A, B".
            // With no profile data the text keeps its layout value.
            b?.tvGroupHome?.text  = groups.joinToString()

        b?.tvStudentNameHome?.setOnClickListener {
            (requireActivity() as HomeActivity).gotoActivity(ProfileActivity::class.java)
        }

        // Both observers below watch tables that syncScoreCard and syncMoreExamResults write to.
        // The views refresh whenever those tables change, not when the network call returns.
        val db = DbRepo.REPO.getInstance(requireContext())
        // Bound to viewLifecycleOwner, so the observer is removed with the view. Only the first
        // row is shown; syncScoreCard calls deleteLiveExamAnalytics before inserting its new row.
        db.liveExamAnalytics.observe(viewLifecycleOwner){ liveExamAnalytics ->
            if (!liveExamAnalytics.isNullOrEmpty()){
                // The three mark values are formatted to two decimals with the default locale, so
                // 72.456 shows as "72.46", or "72,46" in locales with a comma separator.
                val item = liveExamAnalytics[0]
                //total exam/live exam
                b?.tvLiveExamCountHome?.text = item.totalExam.toString()
                // total pass exam
                b?.tvPassedExamCountHome?.text = item.passCount.toString()
                // total fail exam
                b?.tvFailedExamCountHome?.text = item.failCount.toString()
                // maximum
                b?.tvHighestMarkCountHome?.text = "%.2f".format(item.maxMarks)
                // minimum
                b?.tvLowestMarkHome?.text = "%.2f".format(item.minMark)
                // point avg
                b?.tvAvgMarkCountHome?.text = "%.2f".format(item.avgMarks)
                // obtained marks/total marks
                b?.tvTotalMarksObtained?.text = getString(R.string.exam_total_marks_obtained, item.totalMarksObtained.toString(), item.totalMarks.toString())
            }
        }

        // Each emission hands the whole stored list to the adapter. An empty or null list hides
        // the results section rather than showing an empty list.
        db.allExamResultsAnalytics.observe(viewLifecycleOwner){ examResultAnalyticsList ->
            if (!examResultAnalyticsList.isNullOrEmpty()) {
                b?.llExamResult?.visibility = View.VISIBLE
                homeFragmentAdapter.addData(examResultAnalyticsList)
            }
            else{
                b?.llExamResult?.visibility = View.GONE
            }
        }

        // The colour comes from the app's primary colour resource, so the spinner follows the app
        // theme.
        b?.swipeRefresh?.setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.colorPrimary))

        // Pulling to refresh reloads the profile through the view model and re-runs the scoreboard
        // sync. The spinner is turned off inside the sync's response callback.
        b?.swipeRefresh?.setOnRefreshListener {
            vm.getProfile(requireContext())

            // sync live exam Scoreboard
            syncScoreCard()
        }

        // Only SUCCESS emissions with non-null data replace the map, so a loading or error state
        // keeps the last good map.
        vm.getSubjectHashMap().observe(viewLifecycleOwner){
            if (it?.status == Resource.Status.SUCCESS){
                it.data?.let { hashMap ->
                    subjectHashMap = hashMap
                }
            }
        }
    }

    /**
     * Runs the scoreboard request in the fragment's lifecycleScope. The first lambda receives the
     * result code, response and headers; the second lambda is empty.
     */
    private fun syncScoreCard(){
        lifecycleScope.launch {
            Rester.execute(Rester.API.SYNC_SCOREBOARD, arrayOf(100000), Rester.ResterPack(requireContext(),
                { resultCode, response, headers ->
                    b?.swipeRefresh?.isRefreshing = false
                    when(resultCode){
                        HttpURLConnection.HTTP_OK -> {
                                // Walks the response from data to analitycs to liveExam, using the
                                // server's key names as spelled, and builds one LiveExamAnalytics
                                // from that object.
                                val jo = U.getJSONObjectJ(response, "data")
                                val analitycs = U.getJSONObjectJ(jo, "analitycs")
                                val liveExam = U.getJSONObjectJ(analitycs, "liveExam")
                                val liveExamAnalytics = LiveExamAnalytics(liveExam)

                                // The old snapshot is deleted before the new one is inserted. The
                                // liveExamAnalytics observer then redraws the scoreboard cards
                                // from the table.
                                DbRepo.REPO.getInstance(requireContext()).deleteLiveExamAnalytics()
                                DbRepo.REPO.getInstance(requireContext()).insertLiveExamAnalytics(liveExamAnalytics)
                            // Results are read from the same data object. If any parse, the
                            // non-practice ones are stored for the list, while the print HTML is
                            // generated from the full list, practice exams included.
                            val examResultAnalyticsList = parseExamResults(jo)
                            if (examResultAnalyticsList.isNotEmpty()){
                                insertExamResults(examResultAnalyticsList)
                                val html = HtmlPageGenerator.generate(examResultAnalyticsList)
                                // Loaded with a null base URL as UTF-8 HTML into the WebView that
                                // the print button reads from.
                                b?.wvPrint?.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
                            }
                        }

                        else -> {

                        }
                    }
                }, {

                })
            )
        }

    }

    /**
     * Fetches the next page of results after lastExamId. Unlike syncScoreCard, it leaves the
     * live-exam analytics and the print HTML untouched and only adds results to the database.
     */
    private fun syncMoreExamResults(){
        lifecycleScope.launch {
            Rester.execute(Rester.API.SYNC_MORE_SCOREBOARD, arrayOf(lastExamId), Rester.ResterPack(requireContext(),
                { resultCode, response, headers ->
                    b?.swipeRefresh?.isRefreshing = false
                    when(resultCode){
                        HttpURLConnection.HTTP_OK -> {
                            val jo = U.getJSONObjectJ(response, "data")

                            val examResultAnalyticsList = parseExamResults(jo)
                            if (examResultAnalyticsList.isNotEmpty()){
                                insertExamResults(examResultAnalyticsList)

                                // Advances the cursor to the last item of the page. For a page
                                // with ids a, b and c the next call asks after c; an empty page
                                // leaves the cursor unchanged.
                                lastExamId = examResultAnalyticsList[examResultAnalyticsList.size - 1]._id
                            }
                        }

                        else -> {

                        }
                    }
                }, {

                })
            )
        }
    }

    /**
     * Reads the array at results.examResult and builds one ExamResultAnalytics per element from
     * the element and its nested examId object. An element that throws is logged and skipped, so
     * one bad entry does not drop the rest; order follows the array.
     */
    fun parseExamResults(joData: JSONObject): List<ExamResultAnalytics>{
        val mutableList = mutableListOf<ExamResultAnalytics>()
        val jaResults = U.getJSONArrayJ(U.getJSONObjectJ(joData, "results"), "examResult")
        for (i in 0 until jaResults.length()){
            try {
                val joExamResult = jaResults.getJSONObject(i)
                val exam = U.getJSONObjectJ(joExamResult, "examId")
                val examResult = ExamResultAnalytics(joExamResult, exam)
                Log.e(TAG, "syncScoreCard: ${examResult}" )
                mutableList.add(examResult)
            }
            catch (e: Exception){
                Log.e(TAG, "syncScoreCard: ${e.message}"  )
            }

        }
        // Returned as a read-only copy of the working list.
        return mutableList.toList()
    }

    /**
     * Practice exams are filtered out before storing. For example, 5 parsed results with 2
     * practice exams store 3 rows, which are what the results list observer displays.
     */
    fun insertExamResults(examResults: List<ExamResultAnalytics>){
        val resultList = examResults.filter { it.isPracticeExam.not() }
        DbRepo.REPO.getInstance(requireContext()).insertExamResultsAnalyticsList(resultList)

    }

    /**
     * Fetches one full exam result for the tapped row, using the trimmed exam id and the group id,
     * and converts the answers plus the exam's question list into an ExamResult. That result is
     * opened in QuestionActivity, or a message is shown if it has no answers.
     */
    override fun proceedWithExamResultAnalytics(examResultAnalytics: ExamResultAnalytics){
        Lg.i(ExamFragment.TAG, " ${ExamFragment.TAG} viewExamResult ${examResultAnalytics.examId_id} ")
        lifecycleScope.launch {
            Rester.execute(Rester.API.VIEW_RESULT, arrayOf(examResultAnalytics.examId_id.trim().toString(), examResultAnalytics.groupId), Rester.ResterPack(requireContext(),
                { resultCode, response, _ ->
                    when {
                        // A 200 response with a null body does not match this branch and falls
                        // through to the generic error branch.
                        resultCode == HttpURLConnection.HTTP_OK && response != null -> {
                                // The result's own fields come from data.examResult. Exam-wide
                                // settings and the full question list come from data.exam, read
                                // below.
                                val joExamResult = U.getJSONObjectJ(U.getJSONObjectJ(response, "data"), "examResult")
                                val id = U.getStringJ(joExamResult, "_id")
                                val marksObtained = U.getDoubleJ(joExamResult, "marksObtained")
                                val negativeMarks = U.getDoubleJ(joExamResult, "negativeMarks")
                                val studentId = U.getStringJ(joExamResult, "studentId")
                                val examId = U.getStringJ(joExamResult, "examId")
                                val groupId = U.getStringJ(joExamResult, "groupId")
                                val startAt = U.getLongJ(joExamResult, "startsAt")
                                val submittedAt = U.getLongJ(joExamResult, "submittedAt")
                                val rank = U.getIntJ(joExamResult, "rank")

                                val joExam = U.getJSONObjectJ(U.getJSONObjectJ(response, "data"), "exam")
                                val isPracticeExam = U.getBooleanJ(joExam, "isPracticeExam")
                                val title = U.getStringJ(joExam, "title")
                                val passMark = U.getDoubleJ(joExam, "passMark")
                                val globalPoint = U.getDoubleJ(joExam, "globalPoint")
                                val negativeMarkPerQuestion = U.getDoubleJ(joExam, "negativeMarkPerQuestion")
                                val totalMarks = U.getDoubleJ(joExam, "totalMarks")
                                // One entry per submitted question. The loop turns each into a
                                // Question carrying the student's answers, extras and marks, and
                                // updates the correct and incorrect counts.
                                val jaAnswers = U.getJSONArrayJ(joExamResult, "answers")
                                val questions = mutableListOf<Question>()
                                val submittedQuestions = mutableListOf<String>()
                                var totalMarksObtained = 0.0
                                var totalNoOfCorrectAnswer = 0
                                var totalNoOfIncorrectAnswer = 0
                                var totalNoOfUnAttemptedAnswer = 0
                                for (i in 0 until jaAnswers.length()){
                                    val joAnswer = jaAnswers.get(i) as JSONObject
                                    val answers = mutableListOf<String>()
                                    val jaAnswerList = U.getJSONArrayJ(joAnswer, "answer")
                                    // The answer field may be an array or a single string.
                                    // ["A","C"] gives [A, C]; when the array is empty or absent,
                                    // the field is read as one string, so "B" gives [B].
                                    if (jaAnswerList.length() == 0){
                                        answers.add(U.getStringJ(joAnswer, "answer"))
                                    }
                                    else{
                                        for (it in 0 until jaAnswerList.length()){
                                            answers.add(jaAnswerList.getString(it))
                                        }
                                    }

                                    val extras = mutableListOf<Extra>()
                                    val jaExtra = U.getJSONArrayJ(joAnswer, "extra")
                                    // Each extra is read as name, type, key and evaluatedKey, but
                                    // Extra takes them in the order name, key, evaluatedKey, type.
                                    for (j in 0 until jaExtra.length()){
                                        val jo = jaExtra[j] as JSONObject
                                        val name = U.getStringJ(jo, "name")
                                        val type = U.getStringJ(jo, "type")
                                        val key = U.getStringJ(jo, "key")
                                        val evaluatedKey = U.getStringJ(jo, "evaluatedKey")
                                        val extra = Extra(name, key, evaluatedKey, type)
                                        extras.add(extra)
                                    }

                                    val marks = U.getDoubleJ(joAnswer, "marks")
                                    // Positive marks count as correct. Anything else that has
                                    // answers counts as incorrect, and only in that branch are the
                                    // marks added to totalMarksObtained. So marks 1, -0.25 and 0
                                    // give 1 correct, 2 incorrect and a total of -0.25.
                                    when {
                                        answers.isEmpty() -> {
                                            totalNoOfUnAttemptedAnswer += 1
                                        }
                                        marks > 0.0 -> {
                                            totalNoOfCorrectAnswer += 1
                                        }
                                        else -> {
                                            totalNoOfIncorrectAnswer += 1

                                            totalMarksObtained += marks
                                        }
                                    }

                                    // Question details come from the questionId object nested
                                    // inside the answer, not from the exam's question list.
                                    val joQuestion = U.getJSONObjectJ(joAnswer, "questionId")
                                    val questionTitle = U.getStringJ(joQuestion, "title")
                                    val questionStatus = U.getStringJ(joQuestion, "status")
                                    val questionOptions = U.getStringListFromJSONArrayJ(joQuestion, "options")
                                    val questionURL = U.getStringListFromJSONArrayJ(joQuestion, "URL")
                                    val questionImage = U.getStringListFromJSONArrayJ(joQuestion, "image")
                                    val imageFile = U.getStringListFromJSONArrayJ(joQuestion, "file")
                                    val questionType = U.getStringJ(joQuestion, "type")

                                    val questionId = U.getStringJ(joQuestion, "_id")
                                    val questionSubjectId = U.getStringJ(joQuestion, "subjectId")
                                    val questionExplanation = U.getStringJ(joQuestion, "explanation")
                                    val questionExplanationExt = U.getStringListFromJSONArrayJ(joQuestion, "explanationExt")

                                    val answerList = mutableListOf<String>()
                                    // Collects the question's answer key. Entries that are not
                                    // strings throw ClassCastException on the cast and are
                                    // skipped, so only string entries are kept.
                                    val jaQuestionAnswer = U.getJSONArrayJ(joQuestion, "answer")

                                    for (j in 0 until jaQuestionAnswer.length()) {
                                        try {
                                            val item = jaQuestionAnswer.get(j) as String

                                            answerList.add(item)
                                        }
                                        catch (e: ClassCastException){
                                            continue
                                        }
                                    }
                                    // optionType is taken from the first "{" to the last "}"
                                    // inclusive and parsed into a map from option to type. Only
                                    // options with an entry in that map are kept. A missing key,
                                    // missing braces or bad JSON raises JSONException and uses the
                                    // extension fallback instead.
                                    val options = try {
                                        val optionType = joQuestion.get("optionType") as String
                                        // Throws when there is no "{" or the last "}" comes before
                                        // the first "{", so the substring below always has a valid
                                        // range.
                                        if (optionType.indexOf("{") < 0 || optionType.lastIndexOf("}") < optionType.indexOf("{")) throw JSONException("optionType")
                                        val optionTypeBody = optionType.substring(optionType.indexOf("{"), optionType.lastIndexOf("}")+1)
                                        val joOptionType = JSONObject(optionTypeBody)
                                        // Gson turns the parsed object into a plain HashMap, which
                                        // is cast unchecked to String keys and values for the
                                        // lookup below.
                                        val hashMap = Gson().fromJson(joOptionType.toString(), HashMap::class.java) as HashMap<String, String>

                                        val optionsList = mutableListOf<Option>()
                                        questionOptions.forEach { questionOption ->
                                            val opt = hashMap[questionOption]
                                            opt?.let {
                                                optionsList.add(Option(questionOption, it))
                                            }
                                        }
                                        optionsList
                                    }
                                    catch (ex: JSONException){
                                        Lg.i(ExamFragment.TAG, " ${ExamFragment.TAG} optionType parse exception ${ex.stackTrace} ")
                                        // Fallback typing by file name: an option ending in ".png"
                                        // or ".jpeg" becomes "image", and anything else, including
                                        // ".jpg", becomes "text".
                                        val optionsList = mutableListOf<Option>()
                                        questionOptions.forEach { questionOption ->
                                            if (questionOption.endsWith(".png") || questionOption.endsWith(".jpeg"))
                                                optionsList.add(Option(questionOption, "image"))
                                            else
                                                optionsList.add(Option(questionOption, "text"))
                                        }
                                        optionsList
                                    }
                                    // Records the ids of answered questions, so the pass over the
                                    // exam's questions below adds only the ones the student did
                                    // not submit.
                                    submittedQuestions.add(questionId)
                                    questions.add(
                                        Question(
                                            questionTitle,
                                            questionStatus,
                                            options,
                                            questionURL,
                                            questionImage,
                                            imageFile,
                                            questionType,
                                            marks,
                                            questionId,
                                            questionSubjectId,
                                            examId,
                                            groupId,
                                            isPracticeExam,
                                            answers,
                                            extras,
                                            answerList,
                                            questionExplanation,
                                            questionExplanationExt
                                        )
                                    )
                                }
                                // Second pass over every question of the exam. Each id missing
                                // from submittedQuestions adds one to the unattempted count and a
                                // Question with 0.0 marks and empty answers and extras. An exam
                                // with 10 questions and 7 answers adds 3.
                                val jaQuestions = U.getJSONArrayJ(joExam, "questions")
                                for (i in 0 until jaQuestions.length()){
                                    val question = jaQuestions.get(i)
                                    // In the exam's list, each entry wraps its question object
                                    // under the key "question".
                                    val joQuestion = U.getJSONObjectJ(question as JSONObject, "question")
                                    val questionId = U.getStringJ(joQuestion, "_id")

                                    if (submittedQuestions.contains(questionId).not()){
                                        totalNoOfUnAttemptedAnswer += 1
                                        val questionTitle = U.getStringJ(joQuestion, "title")
                                        val questionStatus = U.getStringJ(joQuestion, "status")
                                        val questionOptions = U.getStringListFromJSONArrayJ(joQuestion, "options")
                                        val questionURL = U.getStringListFromJSONArrayJ(joQuestion, "URL")
                                        val questionImage = U.getStringListFromJSONArrayJ(joQuestion, "image")
                                        val imageFile = U.getStringListFromJSONArrayJ(joQuestion, "file")
                                        val questionType = U.getStringJ(joQuestion, "type")

                                        val questionSubjectId = U.getStringJ(joQuestion, "subjectId")
                                        val questionExplanation = U.getStringJ(joQuestion, "explanation")
                                        val questionExplanationExt = U.getStringListFromJSONArrayJ(joQuestion, "explanationExt")
                                        val answerList = mutableListOf<String>()
                                        val jaQuestionAnswer = U.getJSONArrayJ(joQuestion, "answer")

                                        for (j in 0 until jaQuestionAnswer.length()) {
                                            try {
                                                val item = jaQuestionAnswer.get(j) as String

                                                answerList.add(item)
                                            }
                                            catch (e: ClassCastException){
                                                continue
                                            }
                                        }
                                        // Same optionType parsing as above, except that an option
                                        // missing from the map is typed by its extension instead
                                        // of being dropped, so unanswered questions keep every
                                        // option.
                                        val options = try {
                                            val optionType = joQuestion.get("optionType") as String
                                            if (optionType.indexOf("{") < 0 || optionType.lastIndexOf("}") < optionType.indexOf("{")) throw JSONException("optionType")
                                            val optionTypeBody = optionType.substring(optionType.indexOf("{"), optionType.lastIndexOf("}")+1)
                                            val joOptionType = JSONObject(optionTypeBody)
                                            val hashMap = Gson().fromJson(joOptionType.toString(), HashMap::class.java) as HashMap<String, String>

                                            val optionsList = mutableListOf<Option>()
                                            questionOptions.forEach { questionOption ->
                                                val opt = hashMap[questionOption]
                                                opt?.let {
                                                    optionsList.add(Option(questionOption, it))
                                                }
                                                    ?: run {
                                                        if (questionOption.endsWith(".png") || questionOption.endsWith(".jpeg"))
                                                            optionsList.add(Option(questionOption, "image"))
                                                        else
                                                            optionsList.add(Option(questionOption, "text"))
                                                    }
                                            }
                                            optionsList
                                        }
                                        catch (ex: JSONException){
                                            Lg.i(ExamFragment.TAG, " ${ExamFragment.TAG} optionType parse exception ${ex.stackTrace} ")
                                            val optionsList = mutableListOf<Option>()
                                            questionOptions.forEach { questionOption ->
                                                if (questionOption.endsWith(".png") || questionOption.endsWith(".jpeg"))
                                                    optionsList.add(Option(questionOption, "image"))
                                                else
                                                    optionsList.add(Option(questionOption, "text"))
                                            }
                                            optionsList
                                        }

                                        questions.add(
                                            Question(
                                                questionTitle,
                                                questionStatus,
                                                options,
                                                questionURL,
                                                questionImage,
                                                imageFile,
                                                questionType,
                                                0.0,
                                                questionId,
                                                questionSubjectId,
                                                examId,
                                                groupId,
                                                isPracticeExam,
                                                emptyList(),
                                                emptyList(),
                                                answerList,
                                                questionExplanation,
                                                questionExplanationExt
                                            )
                                        )
                                    }
                                }

                                // Passes the server's negativeMarks unless it equals 0.0, in which
                                // case the locally summed totalMarksObtained is used. A server
                                // value of 0.0 with local marks of -0.5 passes -0.5.
                                val examResult = ExamResult(id,
                                    title,
                                    marksObtained,
                                    if (negativeMarks == 0.0) totalMarksObtained else negativeMarks,
                                    studentId,
                                    examId,
                                    groupId,
                                    startAt,
                                    submittedAt,
                                    questions,
                                    rank,
                                    isPracticeExam,
                                    passMark,
                                    globalPoint,
                                    negativeMarkPerQuestion,
                                    totalMarks,
                                    totalNoOfCorrectAnswer,
                                    totalNoOfIncorrectAnswer,
                                    totalNoOfUnAttemptedAnswer,
                                    "")

                                // When the built result has no answers, a long toast shows the
                                // view_result_not_publishe message instead of opening the question
                                // screen.
                                if (examResult.answers.isNullOrEmpty().not()){
                                    val bundle = Bundle()
                                    // The result goes in as a Parcelable under "exam_result" and
                                    // the subject map as a Serializable under "subject-hash-map",
                                    // passed through gotoActivity with the intent.
                                    bundle.putParcelable("exam_result", examResult)
                                    bundle.putSerializable("subject-hash-map", subjectHashMap)

                                    val intent = Intent().putExtras(bundle)
                                    (requireActivity() as HomeActivity).gotoActivity(QuestionActivity::class.java, intent)
                                }
                                else{
                                    D.showToastLong(requireContext(), getString(R.string.view_result_not_publishe))
                                }
                        }
                        // A 401 shows an auth error dialog. Its login button dismisses the dialog
                        // and asks HomeActivity to log the user out.
                        resultCode == HttpURLConnection.HTTP_UNAUTHORIZED -> {
                            D.showDialog(requireContext(), getString(R.string.auth_error_title), getString(R.string.auth_error_message), getString(R.string.login),
                                null, {
                                    it.dismiss()
                                    (activity as HomeActivity).logoutApp()
                                }, null, false)
                        }
                        else -> {
                            // Any other outcome reads errors.title from the response and toasts
                            // it, or the view_result_failed message when the title is empty.
                            val jo = U.getJSONObjectJ(response, "errors")
                            val title = U.getStringJ(jo, "title")

                            D.showToastLong(requireContext(), title.ifEmpty { getString(R.string.view_result_failed) })
                        }
                    }
                }, {

                })
            )
        }
    }


}
