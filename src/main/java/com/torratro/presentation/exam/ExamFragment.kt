/*
 * Shows the user's exams in a list that can be narrowed by live or practice, upcoming or previous,
 * and subject, and sends a tapped exam to start, retake or result actions. Exams arrive through
 * the shared view model's exam LiveData, are sorted newest-created first into ExamAdapter, and are
 * then narrowed by updateExamDataByExamType and filterListBySubject. The two list-type flags come
 * from the fragment arguments, the tabs and the time spinner, and the subject filter comes from a
 * spinner filled by the subject LiveData. Half a second after each narrowing, checkLiveExamEmpty
 * swaps the list for a no-live-exam message when needed. The class also has helpers that label
 * questions with per-subject "Name(i/n)" counters and that update instruction text and
 * strike-through marks.
 */
package com.torratro.presentation.exam

import androidx.fragment.app.Fragment
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.anggrayudi.storage.extension.launchOnUiThread
import com.torratro.R
import com.torratro.data.api.Rester
import com.torratro.databinding.ExamFragmentBinding
import com.torratro.domain.models.Subject
import com.torratro.domain.models.old.Exam
import com.torratro.domain.models.old.Question
import com.torratro.domain.models.old.Resource
import com.torratro.domain.utils.Lg
import com.torratro.presentation.home.HomeActivityViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * The generated Hilt_ExamFragment base supplies injection, and the fragment acts as ExamAdapter's
 * listener, so taps on rows arrive in startExam, viewExamResult and retakeExam.
 */
@AndroidEntryPoint(Fragment::class)
class ExamFragment : Hilt_ExamFragment(), ExamAdapter.ExamInteractionListener {

    lateinit var b: ExamFragmentBinding
    internal var isSelectionVisible = false
    internal lateinit var rvCompulsoryOptional: SubjectSelectionAdapter
    internal lateinit var rvCompulsory: SubjectSelectionAdapter
    internal lateinit var rvOptional: SubjectSelectionAdapter
    internal var hasSubjectNames: Boolean = false

    private lateinit var vm: HomeActivityViewModel
    /**
     * Created with the fragment rather than the view, so it outlives each view; onDestroyView
     * detaches and empties it.
     */
    private val examAdapter = ExamAdapter(this)
    /**
     * True for the live tab, false for practice; setArguments derives it as the inverse of
     * IS_PRACTICE_EXAM.
     */
    internal var isCurrentExamListIsLive = true
    private var isCurrentExamUpcoming = true
    /**
     * Starts empty until the subject spinner sets it to either a subjectHashMap key or the
     * all_exam_subjects label, which filterListBySubject treats as "no subject filter".
     */
    private var currentExamListSubjectId = ""
    /**
     * Set only after onViewCreated, so setArguments leaves the views alone when called before they
     * exist.
     */
    private var isViewCreated = false

    /**
     * Keyed by subject id; the subject observer replaces the whole map on each successful load.
     */
    internal var subjectHashMap: HashMap<String, Subject> = hashMapOf()
    private val subjectNameList = arrayListOf<String>()

    private var broadcastReceiver: BroadcastReceiver? = null
    /**
     * Subject id to name, consulted before subjectHashMap when filterQuestionList labels
     * questions, and the only source filterQuestionsForRetake uses for blank names.
     */
    internal var subjectMap: MutableMap<String, String> = mutableMapOf()

    companion object {
        val TAG = "ExamFragment"
        val IS_PRACTICE_EXAM = "IS_PRACTICE_EXAM"
        val IS_PREVIOUS_EXAM = "IS_PREVIOUS_EXAM"

        // The flags go into the arguments Bundle, and the setArguments override turns them into
        // fields at once, e.g. newInstance(true, false) gives the practice list with upcoming
        // still set.
        fun newInstance(isPracticeExam: Boolean, isPreviousExam: Boolean): ExamFragment {
            Lg.i(TAG, " $TAG newInstance ")
            val args = Bundle()
            args.putBoolean(IS_PRACTICE_EXAM, isPracticeExam)
            args.putBoolean(IS_PREVIOUS_EXAM, isPreviousExam)
            val fragment = ExamFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Scoped to the activity, so this fragment shares one view model instance with the
        // activity and its other fragments.
        vm =  ViewModelProvider(requireActivity()).get(HomeActivityViewModel::class.java)
        b = ExamFragmentBinding.inflate(layoutInflater, container, false)
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initComponents()
        observeComponents()
        isViewCreated = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Because examAdapter outlives the view, it is detached and emptied here; the next view
        // starts blank until the exam observer delivers data again.
        b.examList.adapter = null
        examAdapter.addData(emptyList())
        examAdapter.notifyDataSetChanged()
    }

    override fun onStart() {
        super.onStart()
        // Redraws the list every minute so time-dependent exam states stay current.
        broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(ctx: Context?, intent: Intent) {
                if (intent.action!!.compareTo(Intent.ACTION_TIME_TICK) == 0) {
                    examAdapter.notifyDataSetChanged()
                }
            }
        }
        // Registered in onStart and unregistered in onStop, so the per-minute redraw runs only
        // while the fragment is started.
        requireContext().registerReceiver(broadcastReceiver, IntentFilter(Intent.ACTION_TIME_TICK))
    }

    override fun onStop() {
        super.onStop()
        if (broadcastReceiver != null) {
            requireContext().unregisterReceiver(broadcastReceiver)
        }
    }

    /**
     * A missing key reads as false, so empty arguments leave both flags true: live and upcoming.
     */
    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        if (args != null) {
            isCurrentExamListIsLive = !args.getBoolean(IS_PRACTICE_EXAM)
        }
        if (args != null) {
            isCurrentExamUpcoming = !args.getBoolean(IS_PREVIOUS_EXAM)
        }

        // When called again on a shown fragment, it also brings the time spinner and tab state in
        // line with the new flags and reapplies the filters.
        if (isViewCreated && isVisible) {

            b.spTimeContainer.visibility = if (isCurrentExamListIsLive) View.VISIBLE else View.GONE
            when (isCurrentExamUpcoming) {
                // Positions follow the spinner list built in initComponents: 0 is "Upcoming", 1 is
                // "Previous".
                true -> b.spExamTime.setSelection(0)
                false -> b.spExamTime.setSelection(1)
            }
            updateExamDataByExamType()
        }
    }

    private fun initComponents() {
        b.ivExit.setOnClickListener {
            b.tvInstruction0.paintFlags
            b.tvInstruction1.paintFlags
            b.tvInstruction2.paintFlags

            // Closing the subject-selection panel brings the exam list back.
            b.subjectSelectionLayout.visibility = View.GONE
            b.examList.visibility = View.VISIBLE
        }
        b.spExamSubject.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The spinner shows subject names, so the selection is matched by name and not by
                // id.
                val selectedItem = parent?.adapter?.getItem(position).toString()
                // In case "All Subjects" is selected...
                if (selectedItem == getString(R.string.all_exam_subjects)) {
                    currentExamListSubjectId = getString(R.string.all_exam_subjects)
                    filterListBySubject()
                } else {
                    // In case a subject is selected....
                    val updatedSubjectsMap = mutableMapOf<String, Subject>()
                    // Reverse lookup from name to id; if two subjects share a name, the first key
                    // in HashMap iteration order wins.
                    subjectHashMap.forEach { (id, value) ->
                        if (value.name == selectedItem) {
                            updatedSubjectsMap[id] = value
                        }
                    }

                    // Refilters only when the id changes; a name with no matching subject is
                    // ignored and the current filter stays.
                    if (updatedSubjectsMap.isNotEmpty() && currentExamListSubjectId != updatedSubjectsMap.keys.first()) {
                        currentExamListSubjectId = updatedSubjectsMap.keys.first()
                        filterListBySubject()
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        // This order defines the position mapping used by the listener below and by both
        // setSelection blocks.
        b.spExamTime.adapter = ArrayAdapter(requireContext(), R.layout.spinner_text, listOf("Upcoming", "Previous"))
        when (isCurrentExamUpcoming) {
            true -> b.spExamTime.setSelection(0)
            false -> b.spExamTime.setSelection(1)
        }
        b.spExamTime.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Any position other than 0 means previous exams.
                isCurrentExamUpcoming = position == 0
                updateExamDataByExamType()
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // The upcoming/previous choice applies only to live exams, so the practice tab hides it.
        b.spTimeContainer.visibility = if (isCurrentExamListIsLive) View.VISIBLE else View.GONE
        b.examList.layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        b.examList.adapter = examAdapter

        b.live.setOnClickListener {
            b.spTimeContainer.visibility = View.VISIBLE
            isCurrentExamListIsLive = true
            updateExamDataByExamType()
        }

        b.practice.setOnClickListener {
            b.spTimeContainer.visibility = View.GONE
            isCurrentExamListIsLive = false
            updateExamDataByExamType()
        }

        b.swiperefresh.setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
        b.swiperefresh.setOnRefreshListener {
            // The exam observer stops the refresh indicator.
            vm.getProfile(requireContext())
        }
    }

    private fun observeComponents() {
        // Bound to viewLifecycleOwner, so the observer ends with the view and is attached again
        // for each new view.
        vm.exam.observe(viewLifecycleOwner) {
            // Cleared on every status, LOADING included, which is what ends a swipe refresh.
            b.swiperefresh.isRefreshing = false
            when (it?.status) {
                Resource.Status.SUCCESS -> {
                    b.pb.visibility = View.GONE
                    // A SUCCESS with null data leaves the list as it was.
                    it.data?.let { response ->
                        if (response.isEmpty()) {
                            // Refiltering after clearing keeps the filtered view empty too; this
                            // branch schedules no checkLiveExamEmpty.
                            examAdapter.addData(emptyList())
                            filterListBySubject()
                            b.tvEmptyExam.visibility = View.VISIBLE
                        } else {

                            // The exam list is sorted with ExamCreatedAtDescendingComparator before it
                            // reaches the adapter; updateExamDataByExamType then reapplies type
                            // and subject filters to the new data.
                            examAdapter.addData(response.sortedWith(ExamCreatedAtDescendingComparator()))
                            updateExamDataByExamType()

                            b.tvEmptyExam.visibility = View.GONE
                        }
                    }
                }
                // The adapter keeps whatever it already holds; only the progress bar and empty
                // text change.
                Resource.Status.ERROR -> {
                    b.tvEmptyExam.visibility = View.VISIBLE
                    b.pb.visibility = View.GONE
                }
                Resource.Status.LOADING -> {
                    b.tvEmptyExam.visibility = View.GONE
                    b.pb.visibility = View.VISIBLE
                }
                else -> Unit
            }
        }

        // On each successful load the subject spinner is rebuilt and reset to all subjects.
        vm.subjectHashMap.observe(viewLifecycleOwner) { resource ->
            when (resource?.status) {
                Resource.Status.SUCCESS -> {
                    resource.data?.also {response ->
                        subjectHashMap = response
                        subjectNameList.clear()
                        // The all-subjects label is always entry 0, so setSelection(0) below
                        // clears any subject filter; the other names follow HashMap iteration
                        // order.
                        subjectNameList.add(getString(R.string.all_exam_subjects))
                        subjectHashMap.values.forEach {
                            subjectNameList.add(it.name)
                        }
                        b.spExamSubject.adapter = ArrayAdapter(requireContext(), R.layout.spinner_text, subjectNameList)
                        b.spExamSubject.setSelection(0)
                        examAdapter.updateSubjectNameIdMap(subjectHashMap)
                    }
                }
                else -> Unit
            }
        }
    }


    /**
     * setExamListType runs before filterListBySubject so the subject filter works on the newly
     * chosen type; the tab styling is only visual.
     */
    private fun updateExamDataByExamType() {

        if (isCurrentExamListIsLive) {
            b.live.isSelected = true
            b.live.setTextColor(resources.getColor(R.color.top_tab_button_selected_text_color))
            b.practice.isSelected = false
            b.practice.setTextColor(resources.getColor(R.color.top_tab_button_not_selected_text_color))
        } else {
            b.live.isSelected = false
            b.live.setTextColor(resources.getColor(R.color.top_tab_button_not_selected_text_color))
            b.practice.isSelected = true
            b.practice.setTextColor(resources.getColor(R.color.top_tab_button_selected_text_color))
        }

        examAdapter.setExamListType(isCurrentExamListIsLive, isCurrentExamUpcoming)
        filterListBySubject()

        // The emptiness check is deferred 500 ms on the main looper rather than run straight after
        // filtering, so it reads the item count after the filter pass.
        val mainHandler = Handler(Looper.getMainLooper())

        mainHandler.postDelayed({
            checkLiveExamEmpty()
        }, 500)
    }

    /**
     * The all-subjects label becomes an empty constraint; any other value is passed as a subject
     * id, e.g. id "s1" gives filter("s1").
     */
    private fun filterListBySubject() {
        if (currentExamListSubjectId == getString(R.string.all_exam_subjects)) {
            examAdapter.filter.filter("")
        } else {
            examAdapter.filter.filter(currentExamListSubjectId)
        }
    }

    /**
     * Segmented exams go through startExamSubject with a new empty list and fresh Ref holders; all
     * others start directly.
     */
    override fun startExam(exam: Exam) {
        Lg.i(TAG, " $TAG startExam ${exam._id} ")

        if (exam.isSegmentedExam) {
            lifecycleScope.launch { startExamSubject(exam, arrayListOf(), Ref.BooleanRef(), Ref.ObjectRef()) }
        } else {
            startExamination(exam)
        }
    }

    /**
     * Writes the three instruction lines inside launchOnUiThread.
     */
    fun updateText(line1: String, line2: String, line3: String){
        Lg.d("dBBBB__","$line1\n$line2\n$line3")
        launchOnUiThread {
            b.tvInstruction0.text = line1
            b.tvInstruction1.text = line2
            b.tvInstruction2.text = line3
        }
    }
    /**
     * OR-ing the flag adds strike-through and keeps the view's other paint flags; views that are
     * not TextViews only get the check icon.
     */
    fun makeStrikeThrough(tv: ImageView, view: View) {
        launchOnUiThread {
            if (view is TextView) view.paintFlags = view.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            tv.setImageDrawable(ContextCompat.getDrawable(tv.context, R.drawable.ic_check))
        }
    }
    fun removeStrikeThrough(tv: ImageView, view: View) {
        launchOnUiThread {
            // AND with the inverted flag clears only the strike-through bit.
            if (view is TextView) view.paintFlags = view.paintFlags.and(Paint.STRIKE_THRU_TEXT_FLAG.inv())
            tv.setImageDrawable(ContextCompat.getDrawable(tv.context, R.drawable.ic_downward_arrow))
        }
    }

    override fun viewExamResult(exam: Exam) {
        Lg.i(TAG, " $TAG viewExamResult ${exam._id} ")
        // Runs ViewExamResultAction in lifecycleScope, so the work is cancelled if the fragment's
        // lifecycle is destroyed.
        lifecycleScope.launch { ViewExamResultAction(exam, this@ExamFragment).invoke() }
    }

    override fun retakeExam(exam: Exam) {
        Lg.i(TAG, " $TAG retakeExam ${exam._id} ")
        // Mirrors startExam: segmented exams first load their subjects, the others are retaken
        // directly.
        if (exam.isSegmentedExam) {
            lifecycleScope.launch { loadSegmentedExamSubjects(exam, arrayListOf(), Ref.BooleanRef(), Ref.ObjectRef()) }
        } else {
            retakeSelectedExam(exam)
        }
    }

    fun retakeSelectedExam(selectedExam: Exam) {

        lifecycleScope.launch {
            // The action is invoked with the launched coroutine's scope.
            RetakeSelectedExamAction(selectedExam, this@ExamFragment)(this)
        }
    }

    /**
     * Returns a new list grouped by subject and labels each question in place, e.g. subjects A, B,
     * A named Math and Physics give Math(1/2), Math(2/2), Physics(1/1).
     */
    fun filterQuestionList(selectedExam: Exam, questionList: ArrayList<Question>): ArrayList<Question>{
        val resultList = ArrayList<Question>()
        // Segmented exams follow the order of metaSelectedSubjects, and questions whose subject is
        // not listed are dropped.
        if (selectedExam.isSegmentedExam){
            // Each entry is "<subjectId>_<subjectName>".
            selectedExam.metaSelectedSubjects.forEach {  subject ->

                val splittedSub = subject.split("_")

                val subjectQuesByArrangement = questionList.filter { question ->
                    question.subjectId == splittedSub[0]
                }
                subjectQuesByArrangement.forEachIndexed { index, element ->
                    element.subjectName = "${splittedSub[1]}"
                    element.subjectWiseCount = "${element.subjectName}(${index + 1}/${subjectQuesByArrangement.size})"
                }
                resultList.addAll(subjectQuesByArrangement)
            }
        } else {

            // Other exams keep every question, grouped by subject in order of first appearance.
            questionList.map {
                it.subjectId
            }.distinct().forEach { subject ->
                val subjectQuesByArrangement = questionList.filter { question ->
                    question.subjectId == subject
                }

                subjectQuesByArrangement.forEachIndexed { index, element ->

                    if (subjectMap.containsKey(element.subjectId)) {
                        element.subjectName = "${subjectMap[element.subjectId]!!}"
                        element.subjectWiseCount = "${subjectMap[element.subjectId]!!}(${index + 1}/${subjectQuesByArrangement.size})"
                    } else {
                        if (subjectHashMap.containsKey(element.subjectId)) {
                            element.subjectName = "${subjectHashMap[element.subjectId]!!.name}"
                            element.subjectWiseCount = "${subjectHashMap[element.subjectId]!!.name}(${index + 1}/${subjectQuesByArrangement.size})"
                        }
                    }

                }
                resultList.addAll(subjectQuesByArrangement)
            }
        }
        resultList.forEach {
            Lg.d("QUESTION_TWEEK", "subjectName -> ${it.subjectName} subjectWiseCount -> ${it.subjectWiseCount}  ")
        }

        return resultList
    }

    /**
     * Labels the exam's own question objects in place and returns the same Exam; a null question
     * list leaves it unchanged.
     */
    fun filterQuestionsForRetake(selectedExam: Exam): Exam {

        // Next position to show per subject; the first question of a subject gets 1.
        val questionCountBySub = mutableMapOf<String, Int>()
        var counter: Int
        val questionData = selectedExam.questions

        if (questionData != null) {
            // Total questions per subject id, the "n" in each "(i/n)" label.
            val questions = questionData.groupingBy { it.subjectId }.eachCount()
            questionData.sortedWith(QuestionSubjectIdComparator())
            for (question in questionData) {

                // Blank names are filled only from subjectMap; if the id is missing there, the
                // label starts with the blank name.
                if (question.subjectName.trim().isBlank()) {
                    if (subjectMap.containsKey(question.subjectId)) {
                        question.subjectName = "${subjectMap[question.subjectId]!!}"
                    }
                }

                // E.g. for subjects A, B, A the counters give A(1/2), B(1/1), A(2/2); the stored
                // value is always the position of the next question in that subject.
                if (questionCountBySub.containsKey(question.subjectId)) {
                    question.subjectWiseCount = "${question.subjectName}(${questionCountBySub[question.subjectId]}/${questions[question.subjectId]})"
                    counter = questionCountBySub[question.subjectId]!!
                    counter++
                    questionCountBySub[question.subjectId] = counter
                } else {
                    question.subjectWiseCount = "${question.subjectName}(1/${questions[question.subjectId]})"
                    // The first question of a subject took position 1, so the next one will be 2.
                    questionCountBySub[question.subjectId] = 2
                }
            }
        }
        return selectedExam
    }

    /**
     * Non-segmented exams start here, from startExam.
     */
    fun startExamination(selectedExam: Exam) {

        lifecycleScope.launch {
           StartExaminationAction(selectedExam, this@ExamFragment).invoke()
        }
    }

    override fun onResume() {
        super.onResume()
        // Rechecks the empty state at once and requests course and subject names again on every
        // resume, with ExamSubjectNamesCallback receiving this fragment.
        checkLiveExamEmpty()
        lifecycleScope.launch {
            Rester.execute(
                Rester.API.GET_STUDENT_COURSE_AND_SUBJECT, arrayOf(), Rester.ResterPack(requireContext(), ExamSubjectNamesCallback(this@ExamFragment))
            )
        }
    }

    /**
     * Only the live and upcoming pair can show the no-live-exam message; every other combination
     * always shows the list, even when empty.
     */
    private fun checkLiveExamEmpty() {

        Lg.d("isLIVEEXAM","isCurrentExamListIsLive -> $isCurrentExamListIsLive  examAdapter.isEmpty() -> ${examAdapter.isEmpty()}")
        if (isCurrentExamListIsLive && isCurrentExamUpcoming){
            if (examAdapter.itemCount == 0){
                b.examList.visibility = View.GONE
                b.tvNoLiveExam.visibility = View.VISIBLE
            } else {
                b.examList.visibility = View.VISIBLE
                b.tvNoLiveExam.visibility = View.GONE
            }
        } else {
            b.examList.visibility = View.VISIBLE
            b.tvNoLiveExam.visibility = View.GONE
        }
    }
}
