/*
 * Runs a timed exam one question at a time, or replays a finished exam's answers with a score
 * summary. The mode depends on whether the launching intent carries an "exam_result" extra.
 * onCreate copies the extras into the retained Vm and, when a subject map is passed, regroups the
 * questions by subject. initComponents then builds the horizontal track list and one
 * QuestionDetailsFragment, which setFragments points at a new question on every move. Answers come
 * in through submitAnswer, are kept in C.EXAM.EXAM_QUESTION_ANSWER_MAP, and are either posted or
 * saved offline. A default network callback resends the offline answers when the connection
 * returns. finishExam drains the offline answers first and then calls the finish API.
 */
package com.torratro.presentation.exam.question

import com.torratro.presentation.BaseActivity
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Network
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.torratro.R
import com.torratro.data.api.Rester
import com.torratro.databinding.ActivityQuestionBinding
import com.torratro.domain.models.Subject
import com.torratro.domain.models.old.Exam
import com.torratro.domain.models.old.ExamResult
import com.torratro.domain.models.old.Question
import com.torratro.domain.models.old.SubScore
import com.torratro.domain.models.old.SubmittedAnswer
import com.torratro.domain.utils.C
import com.torratro.domain.utils.D
import com.torratro.domain.utils.Lg
import com.torratro.domain.utils.P
import com.torratro.domain.utils.U
import com.torratro.presentation.exam.ExamFragment
import com.torratro.presentation.exam.SubjectWiseAdapter
import com.torratro.presentation.home.HomeActivity
import com.torratro.presentation.views.ProgressDialogFragment
import com.torratro.services.NetworkWorker
import dagger.hilt.android.AndroidEntryPoint
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlinx.coroutines.launch

/**
 * Implements the three listener interfaces, so the track adapter, the quick-view dialog and the
 * details fragment all call back into this activity. The mutable exam state is kept in Vm, which
 * ViewModelProvider keeps across configuration changes.
 */
@AndroidEntryPoint(BaseActivity::class)
class QuestionActivity : Hilt_QuestionActivity(),
        QuestionAdapter.QuestionInteractionListener,
        QuestionQuickViewAdapter.QuestionQuickInteractionListener,
        QuestionDetailsFragment.QuestionAnswerSubmissionListener {

    /**
     * Inside the class, an unqualified TAG resolves to this instance property, not to the
     * companion constant of the same name.
     */
    internal val TAG: String = QuestionActivity::class.java.simpleName
    /**
     * Built when the activity is constructed, with this activity as its listener. It is attached
     * to questionTrackList only in initComponents.
     */
    internal val questionAdapter = QuestionAdapter(this)
    /**
     * Cached details fragment. When it is null, setFragments looks it up by tag, so after
     * recreation the restored instance is reused instead of a second one being added.
     */
    private var questionDetailsFragment: QuestionDetailsFragment? = null
    private var questionQuickViewDialog: QuestionQuickViewDialog? = null
    private lateinit var adapter: SubjectWiseAdapter
    /**
     * Becomes true only when initComponents starts the overrun auto-submit. tickUpCounter checks
     * it so that its own time-up dialog is skipped.
     */
    private var isAuto = false

    internal lateinit var binding: ActivityQuestionBinding
    lateinit var vm: Vm

    companion object {
        const val TAG = "QuestionActivity"

        /**
         * Holds the state that must survive recreation. onCreate still reassigns exam, examResult
         * and questionList from the intent on every creation, while currentQuestionPosition and
         * remainingTime carry over.
         */
        class Vm : ViewModel() {
            lateinit var exam: Exam
            lateinit var examResult: ExamResult
            var questionList: List<Question> = emptyList()
            var isViewResultMode: Boolean = false

            /**
             * Index into questionList. Only setFragments writes it, and the previous/next buttons
             * read it to find their neighbour.
             */
            var currentQuestionPosition: Int = 0
            /**
             * Epoch milliseconds that the countdown is measured from, chosen in initComponents.
             */
            var startedAt: Long = 0
            /**
             * Seconds left. A value of 0 means "not computed yet", so initComponents fills it only
             * in that case and keeps a running countdown after rotation.
             */
            var remainingTime: Int = 0
            /**
             * Exam length in milliseconds, derived from exam.duration in minutes; for example 30
             * minutes gives 1,800,000.
             */
            var duration: Int = 0

            lateinit var subjectHashMap: HashMap<String, Subject>

            /**
             * In result mode only examResult is assigned. setFragments calls this before reading
             * exam.multipleTimesSubmission, so that the lateinit exam is not accessed
             * uninitialised.
             */
            fun isExamInitialized(): Boolean = this::exam.isInitialized
        }
    }

    /**
     * Reads binding, so onCreate has to assign binding before calling super.onCreate.
     */
    override fun getLayoutResId(): CoordinatorLayout = binding.root
    override fun getPageTitle(): String = ""
    override fun getDisplayHomeAsUpEnabled(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // Binding and Vm are set up before super.onCreate, because the overrides above read
        // binding.
        binding = ActivityQuestionBinding.inflate(layoutInflater)
        vm = ViewModelProvider(this)[Vm::class.java]

        super.onCreate(savedInstanceState)

        // The mode is decided from the mere presence of the extra, before any parcelable is read.
        vm.isViewResultMode = intent.hasExtra("exam_result")

        // Both snackbars are created once and anchored above the question container. The network
        // callback shows them on loss and on return of the connection.
        offlineSnackbar = Snackbar.make(binding.root, "Connection lost! Your answers are being saved offline.", Snackbar.LENGTH_LONG)
            .setAnchorView(binding.clExamQuestionContainer)
            .setBackgroundTint(Color.parseColor("#ff9900"))

        onlineSnackbar = Snackbar.make(binding.root, "Connection is back! Syncing offline saved answers.", Snackbar.LENGTH_LONG)
            .setAnchorView(binding.clExamQuestionContainer)
            .setBackgroundTint(Color.parseColor("#2EAC61"))

        // Exam extra: questions whose _id is blank after trimming are dropped, so every later
        // position refers to the filtered list.
        intent.extras?.let {
            it.getParcelable<Exam>("exam")?.let { exam ->
                isExam = true

                vm.exam = exam
                vm.exam.questions?.let { questions ->
                    vm.questionList = questions.filter { it._id.trim().isNotEmpty() }
                }

                Lg.i(TAG, " $TAG Received vm.exam ${vm.exam._id} ")
                Lg.i(TAG, " -EXAM_OBJ- ${vm.questionList.size} ")
            }
        }

        intent.extras?.let {
            // When both extras are present, this block runs second, so isExam ends up false and
            // questionList is replaced by the result's answers.
            it.getParcelable<ExamResult>("exam_result")?.let { examResult ->
                isExam = false

                vm.examResult = examResult
                // Precondition: a passed ExamResult must carry non-null answers, because the !!
                // throws otherwise.
                vm.questionList = vm.examResult.answers!!

                Lg.i(TAG, " $TAG Received vm.exam ${vm.examResult._id} ")
                Lg.i(TAG, " -EXAM_RESULT_OBJ- ${vm.questionList.size} ")

                examResult.answers?.forEach { r ->
                    Lg.d("*_ALONE_*", r.toString())
                }

                // score per subject, grouped by subject name
                val subjectWiseScoreArrayList = arrayListOf<SubScore>()
                // Counts answers per subjectName; for example, answers in subjects A, A, B give
                // {A=2, B=1}. Each count becomes the second SubScore argument.
                val groupBySubject = examResult.answers?.groupingBy { it.subjectName }?.eachCount()

                // For every subject, all answers are scanned again. An empty submission is counted
                // as skipped. Equal sizes with every correct item present count as correct, so
                // order does not matter: correct [1,3] with submitted [3,1] is correct. Any other
                // submission is incorrect and adds negativeMarkPerQuestion.
                groupBySubject?.entries?.forEach { subj ->
                    val subScore = SubScore(subj.key, subj.value, 0, 0, 0, 0.0)
                    examResult.answers?.forEach { question ->
                        if (question.subjectName == subj.key) {

                            if (question.submittedAnswer.isEmpty()) {
                                subScore.skipped++
                            } else {
                                // A size mismatch is incorrect without checking the items; for
                                // example, correct [1,3] with submitted [1] falls into the else
                                // branch below.
                                if (question.correctAnswer.size == question.submittedAnswer.size) {
                                    var isMatched = true
                                    question.correctAnswer.forEach { item ->
                                        if (!question.submittedAnswer.contains(item)) {
                                            isMatched = false
                                        }
                                    }
                                    if (isMatched) {
                                        subScore.correct++
                                    } else {
                                        subScore.incorrect++
                                        subScore.negMark += examResult.negativeMarkPerQuestion
                                    }
                                } else {
                                    subScore.incorrect++
                                    subScore.negMark += examResult.negativeMarkPerQuestion
                                }

                            }
                        }
                    }
                    subjectWiseScoreArrayList.add(subScore)
                }

                // The per-subject scores are stored on the result and listed in rvSubjects through
                // SubjectWiseAdapter.
                vm.examResult.subWiseScore = subjectWiseScoreArrayList
                adapter = SubjectWiseAdapter()
                adapter.differ.submitList(subjectWiseScoreArrayList)
                binding.rvSubjects.layoutManager = LinearLayoutManager(this)
                binding.rvSubjects.adapter = adapter
            }
        }

        // The map is keyed by subjectId. It is used to fill in blank subject names and to build
        // the exam title.
        if (intent.hasExtra("subject-hash-map")) {
            vm.subjectHashMap = intent.extras?.getSerializable("subject-hash-map") as HashMap<String, Subject>
            setSubjects()

            val subjectWiseQuestionArrayList = arrayListOf<Question>()
            // Precondition: one of the two extras must have set isExam, because the !! throws when
            // neither did.
            if (isExam!!) {
                val list = vm.questionList
                // Questions are regrouped by subjectId in order of first appearance, keeping their
                // original order within each subject. Questions with an empty subjectId are
                // appended after the grouped ones below.
                val result = list.filter { question -> question.subjectId.isNotEmpty() }.map { it.subjectId }
                    .distinct().associate { subjectId ->
                        subjectId to list.filter { it.subjectId == subjectId }
                    }
                // Each question gets a label of its 1-based position within its subject. For
                // example, three questions of "Physics" become "Physics(1/3)", "Physics(2/3)" and
                // "Physics(3/3)". A blank subjectName is filled from the map only when the map has
                // that subjectId.
                result.entries.forEach { entry ->
                    entry.value.forEachIndexed { index, question ->
                        if (question.subjectName.trim().isBlank()) {
                            if (vm.subjectHashMap.containsKey(question.subjectId)) {
                                question.subjectName = vm.subjectHashMap[question.subjectId]!!.name
                            }
                        }
                        question.subjectWiseCount = "${question.subjectName}(${index + 1}/${entry.value.size})"
                        subjectWiseQuestionArrayList.add(question)
                        Lg.d("seriAL", "_isExam_subjectWiseCount = ${question.subjectWiseCount}")
                    }
                }

            } else {
                // Result-mode regrouping, identical to the exam branch above apart from the log
                // tag.
                val list = vm.questionList
                val result = list.filter { question -> question.subjectId.isNotEmpty() }.map { it.subjectId }
                    .distinct().associate { subjectId ->
                        subjectId to list.filter { it.subjectId == subjectId }
                    }
                result.entries.forEach { entry ->
                    entry.value.forEachIndexed { index, question ->
                        if (question.subjectName.trim().isBlank()) {
                            if (vm.subjectHashMap.containsKey(question.subjectId)) {
                                question.subjectName = vm.subjectHashMap[question.subjectId]!!.name
                            }
                        }
                        question.subjectWiseCount = "${question.subjectName}(${index + 1}/${entry.value.size})"
                        subjectWiseQuestionArrayList.add(question)
                        Lg.d("seriAL", "_Result_subjectWiseCount = ${question.subjectWiseCount}")
                    }
                }
            }
            // The subjectId-less questions keep their relative order. For example, the order [A1,
            // none, B1, A2] becomes [A1, A2, B1, none]. These questions get no subjectWiseCount
            // here.
            subjectWiseQuestionArrayList.addAll(vm.questionList.filter { it.subjectId.isEmpty() })
            // Replaces the list before initComponents hands it to the adapters and the first
            // question, so every position refers to the regrouped list.
            vm.questionList = subjectWiseQuestionArrayList

            Lg.d("seriAL", "serving serial")
            vm.questionList.forEach { q ->
                Lg.d("seriAL", "_Result_subjectWiseCount = ${q.subjectWiseCount}")
            }
        }

        // initComponents runs only when an extra set isExam. The network callback is registered in
        // either case.
        isExam?.let { initComponents() }
        setNetworkConnectivityCallback()
    }

    /**
     * Builds the title from the distinct subjectIds, in order of first appearance; ids missing
     * from the map are skipped. It reads the unfiltered exam.questions or answers, not
     * vm.questionList.
     */
    private fun setSubjects() {
        isExam?.let {
            var subjectNames: String? = null
            val allSubjects: List<String>? = if (it) {
                vm.exam.questions?.map { question -> question.subjectId }
            } else {
                vm.examResult.answers?.map { question -> question.subjectId }
            }

            Lg.d("7p3n", "is size > 0=${allSubjects?.size ?: -222}")
            // subjectNames stays null only when the list is null or empty. If the list has ids but
            // none are in the map, the result is an empty string, not null.
            if (!allSubjects.isNullOrEmpty()) {
                val uniqueSubjects = allSubjects.distinct()
                Lg.d("7p3n", "is size > 0=${allSubjects.size}")
                val names = uniqueSubjects.mapNotNull { subjectId ->
                    if (vm.subjectHashMap.containsKey(subjectId)) {
                        vm.subjectHashMap[subjectId]!!.name
                    } else {
                        null
                    }
                }
                subjectNames = names.joinToString(",")
                Lg.d("7p3n", "name_=${subjectNames}")
            }

            // Exam mode falls back to exam.subjectName only when subjectNames is null.
            if (it) {
                binding.tvExamTitle.text = "Sub: ${subjectNames ?: vm.exam.subjectName}"
            } else {
                binding.tvExamTitle.text = "Sub: $subjectNames"
            }
        }
    }

    /**
     * Outside result mode, every stop passes the in-memory answer map to P.setExamAnswers.
     * initComponents reads it back through P.getExamAnswers when P.getExamId matches this exam.
     */
    override fun onStop() {
        super.onStop()
        if (!vm.isViewResultMode) {
            P.setExamAnswers(this, C.EXAM.EXAM_QUESTION_ANSWER_MAP)
        }
    }

    /**
     * Two separate setups. Result mode builds a read-only review with a score summary. Exam mode
     * checks the start time, restores earlier answers, starts the countdown and wires up
     * submission.
     */
    private fun initComponents() {
        if (vm.isViewResultMode) {
            binding.durationLayout.visibility = View.GONE
            binding.counterLayout.visibility = View.GONE
            if (!vm.questionList.isEmpty()) {
                binding.clViewResultSummary.visibility = View.VISIBLE
                // The computed value is compared directly with passMark, so passMark is treated as
                // a percentage here.
                val percentage = vm.examResult.marksObtained / vm.examResult.totalMarks * 100
                if (percentage < vm.examResult.passMark) {
                    binding.tvExamResult.text = getString(R.string.exam_failed)
                    binding.tvExamResult.setBackgroundResource(R.drawable.pill_red)
                } else {
                    binding.tvExamResult.text = getString(R.string.exam_passed)
                    binding.tvExamResult.setBackgroundResource(R.drawable.pill_green)
                }

                binding.tvExamSubject.text = vm.examResult.title

                val totalMarks = getString(R.string.view_result_total_marks, vm.examResult.marksObtained.toString(), vm.examResult.totalMarks.toString())
                val totalMarksSpannable = SpannableStringBuilder(totalMarks)
                // The red span begins at a fixed character offset. The formatted text must be at
                // least that long, or setSpan throws IndexOutOfBoundsException.
                totalMarksSpannable.setSpan(ForegroundColorSpan(Color.RED), 22, totalMarks.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                binding.tvTotalMarksObtained.text = totalMarksSpannable

                val positionString = getString(R.string.view_result_position, vm.examResult.rank.toString())
                // The position string is parsed as HTML, so markup in the string resource is
                // rendered, not shown as text.
                binding.tvMeritValue.text = HtmlCompat.fromHtml(positionString, HtmlCompat.FROM_HTML_MODE_LEGACY)

                binding.tvCorrectValue.text = getString(R.string.view_result_correct_answer, vm.examResult.correctAnswer.toString())
                binding.tvIncorrectValue.text = getString(R.string.view_result_incorrect_answer, vm.examResult.incorrectAnswer.toString())
                binding.tvSkippedValue.text = getString(R.string.view_result_skipped_answer, vm.examResult.skippedAnswer.toString())
                binding.tvNegativeValue.text = getString(R.string.view_result_negative_answer, vm.examResult.negativeMarks.toString())

                // Elapsed seconds, whichever timestamp is larger; for example, a 90,000 ms gap
                // gives 90. The millisecond difference is narrowed to Int before dividing.
                val time = abs(vm.examResult.submittedAt - vm.examResult.startsAt).toInt() / 1000
                binding.tvCompletionValue.text = getString(R.string.view_result_completion, U.getSmallFormattedTime(time))

                binding.questionTrackList.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
                binding.questionTrackList.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL))
                binding.questionTrackList.adapter = questionAdapter
                questionAdapter.addData(vm.questionList)
                // The restored currentQuestionPosition is used, so a rotation keeps the same
                // question highlighted and shown.
                questionAdapter.updateSelectedItemPosition(vm.currentQuestionPosition)

                val currentQuestion = vm.questionList[vm.currentQuestionPosition]
                setFragments(currentQuestion, vm.currentQuestionPosition)

                binding.ivShowTrackList.setOnClickListener {
                    // The cast requires questionList to be an ArrayList at runtime, as the
                    // regrouped list built in onCreate is.
                    questionQuickViewDialog = QuestionQuickViewDialog.newInstance(this, vm.questionList as ArrayList<Question>)
                    questionQuickViewDialog?.show(supportFragmentManager, TAG)
                }

                binding.fabLeft.setOnClickListener { goToPreviousQuestion() }
                binding.fabRight.setOnClickListener { goToNextQuestion() }

                getExamSubject()

            } else {
                // An empty result hides the summary and the question container and shows the
                // empty-state text.
                binding.clViewResultSummary.visibility = View.GONE
                binding.tvExamResult.visibility = View.GONE
                binding.tvExamTitle.visibility = View.GONE
                binding.tvExamSubject.visibility = View.GONE
                binding.clExamQuestionContainer.visibility = View.GONE
                binding.tvEmptyQuestion.visibility = View.VISIBLE
                binding.tvEmptyQuestion.text = getString(R.string.view_result_empty)
            }
            // Toggles the summary values and swaps the arrow icon to match the new visibility.
            binding.ivDropDown.setOnClickListener {
                if (binding.valuesLayout.visibility == View.VISIBLE) {
                    binding.valuesLayout.visibility = View.GONE
                    binding.ivDropDown.setImageResource(R.drawable.ic_baseline_arrow_drop_down_24)
                } else {
                    binding.valuesLayout.visibility = View.VISIBLE
                    binding.ivDropDown.setImageResource(R.drawable.ic_baseline_arrow_drop_up_24)
                }
            }

            // In result mode the submit button becomes a Done button that only closes the screen.
            binding.btnSubmitExam.text = getString(R.string.view_result_done)
            binding.btnSubmitExam.setOnClickListener {finish() }

        } else {

            binding.titleLayout.visibility = View.GONE

            binding.clViewResultSummary.visibility = View.GONE
            vm.exam.studentStartsAt?.let { startsAt ->
                binding.tvStartTime.text = "Start Time: ${U.getStartTime(startsAt)}"
                binding.tvEndTime.text = "End Time: ${U.getEndTime(startsAt, vm.exam.duration)}"
            }
            // With no questions only the empty view is shown. No timer, counter or button
            // listeners are set up.
            if (vm.exam.questions == null || vm.exam.questions!!.isEmpty()) {
                binding.clExamQuestionContainer.visibility = View.GONE
                binding.tvEmptyQuestion.visibility = View.VISIBLE
            } else {
                // A missing studentStartsAt stops setup. The action passed to the dialog dismisses
                // it and finishes the activity, and the return leaves the timer unstarted.
                if (vm.exam.studentStartsAt == null) {
                    D.showDialog(this, getString(R.string.exam_error), getString(R.string.start_exam_failed), getString(R.string.exam_time_up_action), null, object : D.DialogActor {
                        override fun onAction(dialog: Dialog) {
                            dialog.dismiss()
                            finish()
                        }
                    }, null, false)
                    return
                }

                // Same stored exam id: saved answers replace the shared map and each one is sent
                // again. A different exam clears the map, so answers from another exam are not
                // counted.
                if (P.getExamId(this) == vm.exam.examId) {
                    val answers = P.getExamAnswers(this)
                    answers?.let {
                        C.EXAM.EXAM_QUESTION_ANSWER_MAP = it
                        reSubmitOldAnswers()
                    }
                } else {
                    C.EXAM.EXAM_QUESTION_ANSWER_MAP.clear()
                }

                // Shows the answered count against questionList.size, plus the size of the offline
                // store.
                setCounter()

                Lg.d("_CH_TI", "P.getExamStartTime(this) ${P.getExamStartTime(this)}" +
                        "\nsaveExamStartedLocally ${P.getExamsStartedLocally(this)}")

                // The stored start time is reused only for the same exam and when it is non-zero;
                // finishExam writes 0 there. Otherwise studentStartsAt is used and passed to
                // P.setExamStartTime with the exam and group ids. Before that,
                // P.localExamSubmitted is called when P.ifExamStartedLocally is true for this
                // exam.
                vm.startedAt =
                    if (P.getExamId(this) == vm.exam.examId && P.getExamStartTime(this) != 0L) {
                        P.getExamStartTime(this)
                    } else {
                        P.setExamStartTime(this, vm.exam.studentStartsAt!!)
                        if(P.ifExamStartedLocally(this, vm.exam.examId)){
                            P.localExamSubmitted(this, vm.exam.examId)
                        }
                        P.setExamId(this, vm.exam.examId)
                        P.saveExamStartedLocally(this, vm.exam.examId)
                        P.setExamGroupId(this,vm.exam.groupId)
                        vm.exam.studentStartsAt!!
                    }
                Lg.d("_CH_TI", vm.startedAt.toString())

                binding.tvExamSubject.text = vm.exam.title

                binding.questionTrackList.layoutManager = LinearLayoutManager(
                    this,
                    RecyclerView.HORIZONTAL,
                    false
                )
                binding.questionTrackList.addItemDecoration(
                    DividerItemDecoration(
                        this,
                        DividerItemDecoration.HORIZONTAL
                    )
                )
                binding.questionTrackList.adapter = questionAdapter
                questionAdapter.addData(vm.questionList)
                questionAdapter.updateSelectedItemPosition(vm.currentQuestionPosition)

                binding.ivShowTrackList.setOnClickListener {
                    questionQuickViewDialog = QuestionQuickViewDialog.newInstance(this, vm.questionList as ArrayList<Question>)
                    questionQuickViewDialog?.show(supportFragmentManager, TAG)
                }

                val firstQuestion = vm.questionList[vm.currentQuestionPosition]
                setFragments(firstQuestion, vm.currentQuestionPosition)

                val currentTime = System.currentTimeMillis()

                // Clamped at zero, so a start time later than the device clock does not produce a
                // negative running time.
                var examRunningTime = currentTime - vm.startedAt

                if (examRunningTime < 0) examRunningTime = 0

                vm.duration = vm.exam.duration * 60000

                // On overrun with a local start recorded, the exam is submitted through the dialog
                // action and setup stops. Without a local start, execution continues:
                // remainingTime turns negative, and the first tick of tickUpCounter raises the
                // time-up dialog.
                if (examRunningTime > vm.duration) {
                    if (P.ifExamStartedLocally(this, vm.exam.examId)) {
                        isAuto = true

                        D.showDialogForSubmit(
                            this, getString(R.string.exam_time_up_title),
                            "You had started this exam originally at ${P.getLocalStartedTime(this, vm.exam.examId).toLong().toReadableTime()}, and you are supposed to submit answer within ${vm.duration / 60000L} minutes but, after you have passed ${((System.currentTimeMillis()
                                .minus(P.getLocalStartedTime(this, vm.exam.examId).toLong())) / 60000L)
                                .toInt()
                                .toReadableTime()}, there is no time left. Submitting Exam now...",
                            object : D.DialogActor {
                                override fun onAction(dialog: Dialog) {
                                    dialog.dismiss()
                                    finishExam(true)
                                }
                            }
                        )
                        return
                    }
                }

                // Computed only on first setup. For example, a 1,800,000 ms duration with 600,000
                // ms already run gives 1200 seconds.
                if (vm.remainingTime == 0) {
                    vm.remainingTime = ((vm.duration - examRunningTime) / 1000).toInt()
                }

                // t is the planned end, startedAt plus the duration in minutes. A result of 0 from
                // U.getLongFromTZ is treated as no limit. When endsAt comes earlier than t, the
                // countdown is reset to the seconds left until endsAt, even if a value was carried
                // over.
                val t = Date(vm.startedAt + TimeUnit.MINUTES.toMillis(vm.exam.duration.toLong())).time
                val timeLimit = U.getLongFromTZ(vm.exam.endsAt)
                if (timeLimit != 0L && t > timeLimit) {
                    vm.remainingTime = ((timeLimit - System.currentTimeMillis()) / 1000).toInt()
                }
                // Starts the self-rescheduling one-second loop, which runs until time is up.
                tickUpCounter()

                // A manual submit uses the defaults: no time-over, no retry.
                binding.btnSubmitExam.setOnClickListener { finishExam() }

                binding.fabLeft.setOnClickListener { goToPreviousQuestion() }
                binding.fabRight.setOnClickListener { goToNextQuestion() }

                binding.infoImageView.setOnClickListener {
                    // Shows the exam metadata. The exam goes through fragment arguments, so the
                    // dialog can be rebuilt after recreation.
                    TitleDialog.newInstance(vm.exam).show(supportFragmentManager, "TitleDialog")
                }
            }
        }
    }

    /**
     * A nested (not inner) class, so it holds no activity reference. All of its data comes from
     * the "exam" argument set by newInstance.
     */
    class TitleDialog : DialogFragment() {
        companion object {
            fun newInstance(exam: Exam): TitleDialog {
                val bundle = Bundle().apply { putParcelable("exam", exam) }
                return TitleDialog().apply { arguments = bundle }
            }
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // The style is set in onCreate, before the dialog is created, so it applies to the
            // dialog window.
            setStyle(STYLE_NORMAL, R.style.CustomDialog)
        }

        override fun onStart() {
            super.onStart()
            // The width is set in onStart because the dialog window exists by then. It fills the
            // screen width while the height wraps the content.
            dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val view = inflater.inflate(R.layout.layout_title_dialog, container, false)
            val tvExamTitle = view.findViewById<TextView>(R.id.tvExamTitle)
            val ivClose = view.findViewById<ImageView>(R.id.ivClose)
            val tvQuestionsValue = view.findViewById<TextView>(R.id.tvQuestionsValue)
            val tvMarksValue = view.findViewById<TextView>(R.id.tvMarksValue)
            val tvDurationValue = view.findViewById<TextView>(R.id.tvDurationValue)
            val tvSubjectValue = view.findViewById<TextView>(R.id.tvSubjectValue)

            ivClose.setOnClickListener { dismiss() }

            // A null argument leaves exam null. The text templates below then render the literal
            // "null".
            val exam = arguments?.getParcelable<Exam>("exam")
            dialog?.setTitle(exam?.title)
            tvExamTitle.text = exam?.title
            tvQuestionsValue.text = "${exam?.questionCount}"
            tvMarksValue.text = "${exam?.totalMarks}"
            tvDurationValue.text = "${exam?.duration} Mins"
            tvSubjectValue.text = exam?.subjectName ?: null

            return view
        }
    }

    /**
     * Passes through to the base class's gotoPage with the same arguments.
     */
    fun gotoActivity(activityName: Class<out Activity>, extras: Intent) {
        gotoPage(activityName, extras)
    }

    /**
     * Called from the track list. Unlike proceedQuickWithQuestion, it does not call
     * updateSelectedItemPosition itself.
     */
    override fun proceedWithQuestion(question: Question, position: Int) {
        Lg.i(TAG, " $TAG proceedWithQuestion $question ")
        setFragments(question, position)
    }

    /**
     * Called from the quick-view dialog. The dialog is dismissed only if visible, then the track
     * highlight and the shown question are both moved to the position.
     */
    override fun proceedQuickWithQuestion(question: Question, position: Int) {
        Lg.i(TAG, " $TAG proceedQuickWithQuestion $question ")
        questionQuickViewDialog?.let {
            if (it.isVisible) {
                it.dismiss()
            }
        }
        questionAdapter.updateSelectedItemPosition(position)
        setFragments(question, position)
    }

    /**
     * The position is saved first, so the previous/next buttons step from the question now shown.
     */
    private fun setFragments(question: Question, questionTrack: Int) {
        vm.currentQuestionPosition = questionTrack
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out)
            .apply {
                // The details fragment is created and added once (or restored with the activity).
                // Later moves only replace its arguments with the new question and position.
                questionDetailsFragment = questionDetailsFragment ?: supportFragmentManager.findFragmentByTag(QuestionDetailsFragment.TAG) as QuestionDetailsFragment?
                if (questionDetailsFragment == null) {

                    // In result mode exam is never assigned, so multiple submission is reported as
                    // false.
                    val isMultipleTimesSubmission: Boolean = if (!vm.isExamInitialized()) {
                        false
                    } else {
                        vm.exam.multipleTimesSubmission
                    }

                    questionDetailsFragment = QuestionDetailsFragment.newInstance(question, questionTrack, this@QuestionActivity, vm.isViewResultMode, isMultipleTimesSubmission).apply {
                        add(R.id.flFragQuestion, this, QuestionDetailsFragment.TAG)
                    }
                } else {
                    // Copies the existing arguments so that other keys, such as the result-mode
                    // flag, are kept; only the question and its position are replaced.
                    val args = Bundle(questionDetailsFragment!!.requireArguments()).apply {
                        putParcelable(QuestionDetailsFragment.QUESTION_OBJ, question)
                        putInt(QuestionDetailsFragment.QUESTION_TRACK, questionTrack)
                    }
                    questionDetailsFragment!!.arguments = args
                }
            }.commit()
    }

    /**
     * Each call posts one runnable to run after 1000 ms. It shows the current value and then
     * decrements it. For example, starting from 2 it shows 2, 1 and 0, and the fourth tick reaches
     * -1, which raises the dialog instead of scheduling again.
     */
    private fun tickUpCounter() {
        binding.tvTimer.postDelayed({
            binding.tvTimer.text = U.getSmallFormattedTime(vm.remainingTime--)
            // Integer division by vm.duration, so an exam duration of 0 minutes throws
            // ArithmeticException here.
            val percentTimeRem = (vm.remainingTime*100000)/vm.duration
            Lg.i(TAG,"tickUpCounter: percentTimeRem=$percentTimeRem, vm.remainingTime=${vm.remainingTime}, vm.duration=${vm.duration}, vm.exam.duration=${vm.exam.duration}")

            // The loop ends only through this branch. While isAuto is true it keeps rescheduling.
            if (vm.remainingTime < 0 && !isAuto) {
                D.showDialog(
                    this,
                    getString(R.string.exam_time_up_title),
                    getString(R.string.exam_time_up_message),
                    getString(R.string.exam_time_up_action),
                    null,
                    object : D.DialogActor {
                        override fun onAction(dialog: Dialog) {
                            dialog.dismiss()
                            finishExam(true)
                        }
                    },
                    null,
                    false
                )
            } else {
                tickUpCounter()
            }
        }, 1000)
    }

    /**
     * The mutable side stays internal, and outside code sees only the read-only LiveData view of
     * the same object.
     */
    internal val hook: MutableLiveData<SubmittedAnswer> = MutableLiveData()
    val shouldUpdateData: LiveData<SubmittedAnswer> = hook

    /**
     * Called by the details fragment. A newer answer to the same questionId replaces the older one
     * in the shared map before it is sent.
     */
    override fun submitAnswer(submittedAnswer: SubmittedAnswer) {
        C.EXAM.EXAM_QUESTION_ANSWER_MAP[submittedAnswer.questionId] = submittedAnswer
        addAnswer(submittedAnswer)
    }

    /**
     * Builds the JSON body. True/false answers carry answerIndex and answer. Other answers carry
     * answerData as "answer", their extras as "extra" objects with name, key and type, and the
     * timestamp.
     */
    private fun addAnswer(submittedAnswer: SubmittedAnswer) {
        val examAnswerJson = JsonObject()
        if (submittedAnswer.isTrueFalse) {
            with(submittedAnswer) {
                examAnswerJson.addProperty("questionId", questionId)
                examAnswerJson.addProperty("timestamp", timestamp)
                examAnswerJson.addProperty("answerIndex", answerIndex)
                val sb2 = JsonArray()
                answer.forEach { sb2.add(it) }
                examAnswerJson.add("answer", sb2)
            }
        } else {
            with(submittedAnswer) {
                examAnswerJson.addProperty("questionId", questionId)
                val sb2 = JsonArray()
                answerData.forEach { sb2.add(it) }
                examAnswerJson.add("answer", sb2)
                val dataExtras = JsonArray()
                extras.forEach {
                    val obj = JsonObject()
                    obj.addProperty("name", it.name)
                    obj.addProperty("key", it.key)
                    obj.addProperty("type", it.type)
                    dataExtras.add(obj)
                }
                examAnswerJson.add("extra", dataExtras)
                examAnswerJson.addProperty("timestamp", timestamp)
            }
        }
        // If U.isNetConnected returns true, the request runs in lifecycleScope, which is cancelled
        // when the activity is destroyed. Otherwise the answer is stored offline and the counters
        // are refreshed.
        if (U.isNetConnected(this)) lifecycleScope.launch { addAnswerCoroutine(submittedAnswer, examAnswerJson,this@QuestionActivity) }
        else {
            saveAnswerOffline(submittedAnswer)
            setCounter()
        }
    }

    /**
     * Read, modify, write: the offline store is keyed by questionId, so only the latest answer per
     * question is kept. A null store starts as an empty map.
     */
    private fun saveAnswerOffline(submittedAnswer: SubmittedAnswer) {
        val offlineAnswerList = P.getOfflineAnswers(this) ?: HashMap()
        offlineAnswerList[submittedAnswer.questionId] = submittedAnswer
        P.setOfflineAnswers(this, offlineAnswerList)
    }

    /**
     * Writes back only when the question was actually present in the store.
     */
    internal fun removeOfflineAnswer(submittedAnswer: SubmittedAnswer) {
        val offlineAnswerList = P.getOfflineAnswers(this) ?: HashMap()
        if (offlineAnswerList.containsKey(submittedAnswer.questionId)) {
            offlineAnswerList.remove(submittedAnswer.questionId)
            P.setOfflineAnswers(this, offlineAnswerList)
        }
    }

    /**
     * Resends only the answers flagged isDirty. Each one goes through addAnswer, so it is either
     * posted or stored offline.
     */
    private fun submitDirtyAnswers() {
        C.EXAM.EXAM_QUESTION_ANSWER_MAP.values.forEach { if (it.isDirty) addAnswer(it) }
    }

    /**
     * Resends every restored answer, so answers saved before recreation or a restart are submitted
     * again.
     */
    private fun reSubmitOldAnswers() {
        C.EXAM.EXAM_QUESTION_ANSWER_MAP.values.forEach { addAnswer(it) }
    }

    /**
     * With a connection, the indexed map is cleared and the stored start time is reset to 0 before
     * any confirmation. Time-over or retry goes straight to syncing. Otherwise, no answers gives
     * an error snackbar, and a count below questionCount asks for confirmation; for example, 15 of
     * 20 answered shows the warning.
     */
    internal fun finishExam(isTimeOver: Boolean = false, isRetry: Boolean = false) {
        if (U.isNetConnected(this)) {
            C.EXAM.EXAM_INDEXED_ANSWER_MAP.clear()
            P.setExamStartTime(this, 0)
            if (isTimeOver || isRetry) {
                syncAndFinish(isTimeOver)
                return
            }
            val examAnswerMapisNotEmpty = C.EXAM.EXAM_QUESTION_ANSWER_MAP.isNotEmpty()
            val examAnswerMapSize = C.EXAM.EXAM_QUESTION_ANSWER_MAP.size
            if (examAnswerMapisNotEmpty) {
                if(examAnswerMapSize != vm.exam.questionCount){
                    D.showDialog(this, "Warning!", "Are you sure you want to submit your answers? Once submitted you cannot edit your answers.", getString(R.string.submit_exam), getString(R.string.cancel_submit_exam), object : D.DialogActor {
                        override fun onAction(dialog: Dialog) {
                            dialog.dismiss()
                            syncAndFinish()
                        }
                    }, object : D.DialogActor {
                        override fun onAction(dialog: Dialog) {
                            dialog.dismiss()
                        }
                    }, false)
                }else{
                    syncAndFinish()
                }
            } else {
                D.showShortErrorSnackBar(binding.coordinatorLayout, getString(R.string.submit_answer_not_found))
            }

        } else {
            // Marks a pending submit, so the reconnect callback does not start its own sync.
            // Confirming calls finishExam again with isRetry true, which skips the answer-count
            // checks once online.
            isSubmitClicked = true
            hideProgress()
            // On time-over the cancel label is empty, and the cancel action leaves the dialog
            // open, so the user can only choose submit.
            D.showDialog(this, "Warning!", "You are currently offline! Please ensure stable internet connection before submitting the exam.", "SUBMIT EXAM", if (isTimeOver) "" else "CANCEL", object : D.DialogActor {
                override fun onAction(dialog: Dialog) {
                    dialog.dismiss()
                    finishExam(isTimeOver, true)
                }
            }, object : D.DialogActor {
                override fun onAction(dialog: Dialog) {
                    isSubmitClicked = false
                    if (!isTimeOver) dialog.dismiss()
                }
            },false)
        }
    }

    /**
     * A null offline store counts as empty and goes straight to the finish API.
     */
    private fun syncAndFinish(isTimeOver: Boolean = false) {
        val answers = P.getOfflineAnswers(this) ?: HashMap()

        // offline answers are synced first, the finish call follows once they are sent
        if (answers.size > 0) {
            val syncMessage = getString(R.string.syncing_offline_answers)
            showProgress(syncMessage)
            submitOfflineAnswers(true, answers, isTimeOver)
        } else {
            val submitExamMessage = getString(R.string.finishing_exam_please_wait)
            showProgress(submitExamMessage)
            callFinishExamApi()
        }
    }

    /**
     * The JSON is built from the first map value only. HashMap order is unspecified, so which
     * answer that is cannot be predicted, and callers must pass a non-empty map. The coroutine
     * receives the full list.
     */
    private fun submitOfflineAnswers(isFinishExam: Boolean, offlineAnswers: HashMap<String, SubmittedAnswer>, isTimeOver: Boolean = false) {
        val answers = offlineAnswers.values.toMutableList()
        val offlineAnswerJson = JsonObject()
        with(offlineAnswerJson) {
            addProperty("questionId", answers[0].questionId)
            val sb2 = JsonArray()
            answers[0].answerData.forEach { sb2.add(it) }
            add("answer", sb2)
            val dataExtras = JsonArray()
            answers[0].extras.forEach {
                val obj = JsonObject()
                obj.addProperty("name", it.name)
                obj.addProperty("key", it.key)
                obj.addProperty("type", it.type)
                dataExtras.add(obj)
            }
            add("extra", dataExtras)
            addProperty("timestamp", answers[0].timestamp)
        }

        if (isTimeOver) {
            lifecycleScope.launch { submitOfflineAnswersCoroutine(answers, offlineAnswerJson, this@QuestionActivity, isFinishExam, isTimeOver) }
        } else {
            lifecycleScope.launch { submitOfflineAnswersCoroutine(answers, offlineAnswerJson, this@QuestionActivity, isFinishExam, isTimeOver) }
        }

    }

    /**
     * FinishExamCallback handles success. The error lambda only hides the progress dialog.
     */
    private fun callFinishExamApi() {
        lifecycleScope.launch {
            Rester.execute(
                Rester.API.FINISH_EXAM, arrayOf(vm.exam.examId, vm.exam.groupId),
                Rester.ResterPack(this@QuestionActivity, FinishExamCallback(this@QuestionActivity), { _ -> hideProgress() }, false)
            )
        }
    }

    /**
     * The first back press during an exam asks for confirmation. Confirming clears the offline
     * answers, sets leftBackPress and re-enters this method, which then takes the else branch: it
     * sends the profile update broadcast and closes. In result mode back closes at once.
     */
    override fun onBackPressed() {
        if (!vm.isViewResultMode && !leftBackPress) {
            D.showDialog(this, getString(R.string.exam_in_progress_title), getString(R.string.exam_in_progress_message), getString(R.string.exam_in_progress_action_yes), getString(R.string.exam_in_progress_action_no), object : D.DialogActor {
                override fun onAction(dialog: Dialog) {
                    dialog.dismiss()
                    leftBackPress = true
                    P.clearOfflineAnswers()
                    onBackPressed()
                }
            },  object : D.DialogActor{
                override fun onAction(dialog: Dialog) {
                    dialog.dismiss()
                }
            }, false)

        } else {
            if (leftBackPress) {
                sendProfileUpdateBroadcast()
            }
            super.onBackPressed()
        }
    }

    /**
     * ViewExamResultRequest is passed as the coroutine block, so it runs within lifecycleScope.
     */
    internal fun viewExamResult(exam: Exam) {
        Lg.i(ExamFragment.TAG, " ${ExamFragment.TAG} viewExamResult ${exam._id} ")
        lifecycleScope.launch(block = ViewExamResultRequest(exam, this@QuestionActivity))
    }
    /**
     * Lets the re-entrant onBackPressed call skip the confirmation dialog and send the profile
     * broadcast.
     */
    private var leftBackPress = false

    /**
     * null means neither extra was parsed. true means exam mode and false means result mode.
     */
    var isExam: Boolean? = null
    private var isSubmitClicked = false
    /**
     * Only the most recently displayed progress dialog is kept, so hideProgress can reach only
     * that one.
     */
    private var progressDialogFragment: ProgressDialogFragment? = null

    /**
     * Sent in-process through LocalBroadcastManager, using HomeActivity's receiver action string.
     */
    internal fun sendProfileUpdateBroadcast() {
        val intent = Intent(HomeActivity.profileUpdateBroadcastReceiverTag)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    /**
     * Does nothing on the last question.
     */
    fun goToNextQuestion() {
        if (vm.currentQuestionPosition < vm.questionList.size - 1) goToQuestion(vm.questionList[vm.currentQuestionPosition + 1],
            vm.currentQuestionPosition + 1
        )
    }

    /**
     * Does nothing on the first question.
     */
    fun goToPreviousQuestion() {
        if (vm.currentQuestionPosition > 0) goToQuestion(vm.questionList[vm.currentQuestionPosition - 1],
            vm.currentQuestionPosition - 1
        )
    }

    /**
     * Moves the track highlight and the shown question together, so the two stay in step.
     */
    private fun goToQuestion(question: Question, position: Int) {
        questionAdapter.updateSelectedItemPosition(position)
        setFragments(question, position)
    }

    private fun getExamSubject() {
        lifecycleScope.launch {
            Rester.execute(
                Rester.API.GET_EXAM,
                arrayOf(vm.examResult.examId, vm.examResult.groupId),
                Rester.ResterPack(this@QuestionActivity, { _, _, _ -> }, { _ -> })
            )
        }
    }

    private lateinit var offlineSnackbar: Snackbar
    private lateinit var onlineSnackbar: Snackbar

    /**
     * Starts true, so an onAvailable call at registration is ignored. Only a loss followed by a
     * return triggers the snackbars and the sync.
     */
    private var isConnectionAvailable = true
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    /**
     * The answered count is the size of the in-memory map. The offline count is the stored map's
     * size, or 0 when it is null.
     */
    internal fun setCounter() {
        binding.answeredCounterTextView.text =
            "Answered Questions: ${C.EXAM.EXAM_QUESTION_ANSWER_MAP.size}/${vm.questionList.size}"
        binding.offlineCounterTextView.text =
            "Offline Saved: ${P.getOfflineAnswers(this)?.size ?: 0}"
    }

    /**
     * Registration happens once, in onCreate. Network callbacks arrive off the main thread, so the
     * view visibility changes are posted with runOnUiThread.
     */
    private fun setNetworkConnectivityCallback() {
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        cm.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                if (!isConnectionAvailable) {
                    isConnectionAvailable = true
                    if (offlineSnackbar.isShown) offlineSnackbar.dismiss()
                    onlineSnackbar.show()
                    runOnUiThread { binding.tvOffline.visibility = View.GONE }
                    // The sync is skipped while an offline submit is pending, because that path
                    // syncs during finishing.
                    if (!isSubmitClicked) syncOfflineAnswers()
                }
            }

            override fun onLost(network: Network) {
                if (isConnectionAvailable) {
                    isConnectionAvailable = false
                    runOnUiThread { binding.tvOffline.visibility = View.VISIBLE }
                    offlineSnackbar.show()
                }
            }
        }.also { networkCallback = it })
    }

    /**
     * Unregisters the callback saved in setNetworkConnectivityCallback, so no network events reach
     * the destroyed activity.
     */
    override fun onDestroy() {
        networkCallback?.let { (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).unregisterNetworkCallback(it) }
        super.onDestroy()
    }

    /**
     * Syncs without finishing the exam (isFinishExam false). With nothing stored, it only hides
     * any progress dialog.
     */
    internal fun syncOfflineAnswers() {
        val answers = P.getOfflineAnswers(this) ?: HashMap()
        if (answers.size > 0) {
            submitOfflineAnswers(false, answers)
        } else {
            hideProgress()
            hideProgress()
        }
    }

    private fun showProgress(message: String) {
        progressDialogFragment = ProgressDialogFragment.display(supportFragmentManager, message)
    }

    internal fun hideProgress() {
        // Dismisses only a visible dialog, so calling it with nothing shown does nothing.
        progressDialogFragment?.let { if (it.isVisible) it.dismiss() }
    }

    /**
     * Takes a minute count, with 1440 minutes per day. For example, 1505 gives d=1, h=65/60=1,
     * m=5, which reads "1 day(s), 1 hour(s) and 5 minute(s)". Zero or negative input gives "0
     * minutes".
     */
    fun Int.toReadableTime(): String {
        val d = this / 1440
        val h = this % 1440 / 60
        val m = this % 60

        return when {
            (d > 0 && h > 0 && m > 0) -> "$d day(s), $h hour(s) and $m minute(s)"
            (d > 0 && h > 0) -> "$d day(s) and $h hour(s)"
            (d > 0 && m > 0) -> "$d day(s) and $m minute(s)"
            (h > 0 && m > 0) -> "$h hour(s) and $m minute(s)"
            (d > 0) -> "$d day(s)"
            (h > 0) -> "$h hour(s)"
            (m > 0) -> "$m minute(s)"
            else -> "0 minutes"
        }
    }

    /**
     * Formats epoch milliseconds as a 12-hour date-time with AM/PM in the default locale. A new
     * formatter is created on every call.
     */
    fun Long.toReadableTime(): String {
        return SimpleDateFormat("yyyy-MM-dd hh:mm:ss a", Locale.getDefault()).format(Date(this))
    }

    /**
     * Builds a one-time NetworkWorker request that runs only on a connected network. Its input is
     * "retina_data" set to the exam id and group id joined by "_", and it uses exponential backoff
     * starting at 15 minutes. Earlier work stored for this exam is cancelled before the new
     * request is saved, observed and enqueued.
     */
    fun handleIssue(examID: String, groupID: String) {

        val constraints =
            Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()

        val data =
            workDataOf("retina_data" to "${examID}_${groupID}")

        val uploadWorkRequest = OneTimeWorkRequest.Builder(NetworkWorker::class.java)
            .setConstraints(constraints)
            .setInputData(data)
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 15, TimeUnit.MINUTES)
            .build()

        // With an empty store there is nothing to cancel, so the request is recorded directly.
        if (P.isWorkRequestWithDetailsEmpty(this)) {
            P.saveWorkRequestWithDetails(this, uploadWorkRequest.id.toString(), examID, groupID)
        } else {
            val allWork = P.getWorkRequestWithDetails(this)
            // Stored entries whose exam id field equals this exam id are read as "_"-separated, with the work
            // UUID third. Their queued work is cancelled and the retry count is reset before the
            // new request is recorded.
            allWork.forEach { work ->
                if (work.substringBefore("_") == examID) {
                    // The entry must have at least three "_"-separated parts with a valid UUID
                    // third, or the index or UUID.fromString throws. An examID that itself
                    // contains "_" never matches substringBefore.
                    val splitted_work = work.split("_")

                    WorkManager.getInstance(this@QuestionActivity)
                        .cancelWorkById(UUID.fromString(splitted_work[2]))

                    P.setRetryNumber(applicationContext, "WR_" + examID, 0)
                    Lg.d(
                        "__SUCWORK__",
                        "1720->Killed work examID = $examID"
                    )
                }
            }
            P.saveWorkRequestWithDetails(this, uploadWorkRequest.id.toString(), examID, groupID)
        }

        // Observed with this activity as lifecycle owner, so updates arrive only while it is
        // started and stop when it is destroyed. The null checks cover emissions before the work
        // exists. Success and failure both remove the stored entry and reset the retry count.
        WorkManager.getInstance(this).getWorkInfoByIdLiveData(uploadWorkRequest.id)
            .observe(this, Observer {
                if (it != null && it.state == WorkInfo.State.SUCCEEDED) {
                    Lg.d(
                        "__SUCWORK__",
                        "1723->WorkManager.getInstance(this) -> WorkInfo.State.SUCCEEDED"
                    )
                    P.removeWork(this, examID)
                    P.setRetryNumber(applicationContext, "WR_" + examID, 0)
                } else if (it != null && it.state == WorkInfo.State.FAILED) {
                    Lg.d(
                        "__SUCWORK__",
                        "1728->WorkManager.getInstance(this) -> WorkInfo.State.FALSE"
                    )
                    P.setRetryNumber(applicationContext, "WR_" + examID, 0)
                    P.removeWork(this, examID)
                }
            })

        // Enqueued after the observer is attached, so the observer is in place before the work is
        // queued.
        WorkManager.getInstance(this@QuestionActivity).enqueue(uploadWorkRequest)
    }

}
