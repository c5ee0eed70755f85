/*
 * Shows a list of exams from the activity-wide HomeActivityViewModel. The user can switch between
 * live and practice lists, between upcoming and previous live exams, and across subjects. The
 * fragment keeps only the selection state, which is two flags and a subject id. Each change goes
 * through updateExamDataByExamType, which styles the live/practice buttons, passes the flags to
 * ExamAdapter and then reapplies the subject filter. Exam and subject data arrive through LiveData
 * observers set up after the views are initialised, and a time-tick receiver registered between
 * onStart and onStop redraws the list each minute.
 */
package com.torratro.exam

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torratro.R
import com.torratro.databinding.ExamFragmentBinding
import com.torratro.home.HomeActivityViewModel
import com.torratro.model.Exam
import com.torratro.model.Resource
import com.torratro.model.Subject
import com.torratro.utils.Lg
import kotlinx.coroutines.launch

class ExamFragment : Fragment() ,ExamAdapter.ExamInteractionListener{

    companion object {
        val TAG: String = "ExamFragment"
        val IS_PRACTICE_EXAM: String = "IS_PRACTICE_EXAM"
        val IS_PREVIOUS_EXAM: String = "IS_PREVIOUS_EXAM"
        /**
         * Stores both flags in the argument bundle. setArguments inverts them, so
         * newInstance(false, false) gives a live list of upcoming exams.
         */
        fun newInstance(
            isPracticeExam: Boolean,
            isPreviousExam: Boolean
        ): ExamFragment {
            Lg.i(TAG," $TAG newInstance ")
            val args = Bundle().apply {
                putBoolean(IS_PRACTICE_EXAM, isPracticeExam)
                putBoolean(IS_PREVIOUS_EXAM, isPreviousExam)
            }
            return ExamFragment().apply {
                arguments = args
            }
        }
    }

    /**
     * One adapter is kept for the fragment's whole life and is attached again to each new
     * RecyclerView in initComponents.
     */
    private val examAdapter = ExamAdapter(this)
    /**
     * True shows live exams and false shows practice exams. It is set from the arguments and by
     * the live/practice buttons.
     */
    private var isCurrentExamListIsLive = true
    /**
     * True matches time spinner position 0 ("Upcoming") and false matches position 1 ("Previous").
     */
    private var isCurrentExamUpcoming = true

    private lateinit var b: ExamFragmentBinding
    private lateinit var vm: HomeActivityViewModel
    /**
     * Keeps setArguments from touching the lateinit binding before onViewCreated has run.
     */
    private var isViewCreated = false
    /**
     * Holds either a key of subjectHashMap or the all_exam_subjects string, which
     * filterListBySubject treats as no subject restriction.
     */
    private var currentExamListSubjectId = ""
    private var broadcastReceiver: BroadcastReceiver?=null
    private var subjectHashMap: HashMap<String, Subject> = HashMap()
    private var subjectNameList: ArrayList<String> = ArrayList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Scoped to the activity, so this fragment reads the same exam and subject LiveData as
        // anything else using the activity's provider.
        vm = ViewModelProvider(requireActivity()).get(HomeActivityViewModel::class.java)
        b = ExamFragmentBinding.inflate(layoutInflater, container, false)
        return b.root
    }

     /**
      * A fragment given new arguments updates its flags here. When its view exists and is visible,
      * it also updates the spinner, the time container and the list at once; otherwise
      * initComponents reads the flags later.
      */
     override fun setArguments(args: Bundle?) {
         super.setArguments(args)
         // A missing key reads as false, so each flag then becomes true.
         args?.let {
             isCurrentExamListIsLive = !it.getBoolean(IS_PRACTICE_EXAM)
         }
         args?.let {
             isCurrentExamUpcoming = !it.getBoolean(IS_PREVIOUS_EXAM)
         }
         if (isViewCreated && isVisible){
             b.spTimeContainer.isVisible = isCurrentExamListIsLive
             // Changing the spinner position can also fire the time spinner's listener, which
             // calls updateExamDataByExamType as well.
             if (isCurrentExamUpcoming){
                 b.spExamTime.setSelection(0)
             }else{
                 b.spExamTime.setSelection(1)
             }
             updateExamDataByExamType()
         }
     }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initComponents()
        observeComponents()
        isViewCreated = true
    }

    override fun onStart() {
        super.onStart()
        // Redraw the list every minute so exam times stay current
        broadcastReceiver =  object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent) {
                when(intent.action!!){
                    // notifyDataSetChanged rebinds every visible row, so any time-based text is
                    // worked out again.
                    Intent.ACTION_TIME_TICK->examAdapter.notifyDataSetChanged()
                }
            }
        }
        // ACTION_TIME_TICK reaches only receivers registered at runtime. A new receiver is made on
        // each start and unregistered in onStop, so registration follows the started state.
        requireContext().registerReceiver(broadcastReceiver, IntentFilter(Intent.ACTION_TIME_TICK))
    }
    override fun onStop() {
        super.onStop()
        broadcastReceiver ?.let {
            requireContext().unregisterReceiver(it)
        }
    }
    private fun initComponents() {
        b.spExamSubject.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Subjects are found by display name. If two subjects share a name, the first key
                // filterValues yields is used.
                val spinnerString = parent?.adapter?.getItem(position).toString()
                if (spinnerString == getString(R.string.all_exam_subjects)) {
                    currentExamListSubjectId = getString(R.string.all_exam_subjects)
                    filterListBySubject()
                } else {
                    subjectHashMap.filterValues { it.name == spinnerString }
                        .takeIf { it.keys.isNotEmpty() }
                        ?.let {
                            // Selecting the same subject again leaves the filter alone. The
                            // all-subjects branch refilters every time.
                            if (currentExamListSubjectId != it.keys.first()) {
                                currentExamListSubjectId = it.keys.first()
                                filterListBySubject()
                            }
                        }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

        }
        // The order of these two labels is what gives positions 0 and 1 their meaning in
        // isCurrentExamUpcoming and in setArguments.
        b.spExamTime.adapter = ArrayAdapter(
            requireContext(),
            R.layout.spinner_text,
            listOf("Upcoming","Previous")
        )
        if (isCurrentExamUpcoming){
            b.spExamTime.setSelection(0)
        }else{
            b.spExamTime.setSelection(1)
        }
        b.spExamTime.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                isCurrentExamUpcoming = position == 0
                updateExamDataByExamType()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}

        }
        // The upcoming/previous choice applies only to live exams, so the time spinner is hidden
        // for practice.
        b.spTimeContainer.isVisible = isCurrentExamListIsLive
        b.examList.layoutManager =
            LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        b.examList.adapter = examAdapter
        b.live.setOnClickListener {
            b.spTimeContainer.isVisible = true
            isCurrentExamListIsLive = true
            updateExamDataByExamType()
        }
        b.practice.setOnClickListener {
            b.spTimeContainer.isVisible = false
            isCurrentExamListIsLive = false
            updateExamDataByExamType()
        }
        b.swiperefresh.setColorSchemeColors(
            ContextCompat.getColor(
                requireContext(),
                R.color.colorPrimary
            )
        )
        // The refresh indicator is cleared in the exam observer on its next emission, whatever its
        // status.
        b.swiperefresh.setOnRefreshListener {
            vm.getProfile(requireContext())
        }
    }

    private fun observeComponents() {
        // A null resource or status matches no branch and leaves the progress bar and empty
        // message unchanged.
        vm.exam.observe(viewLifecycleOwner, Observer { allExams ->
            b.swiperefresh.isRefreshing = false
            when (allExams?.status) {
                Resource.Status.SUCCESS -> {
                    b.pb.isVisible = false
                    allExams.data?.let { examList ->
                        if (examList.isEmpty()){
                            b.tvEmptyExam.isVisible = true
                        }else{
                            // Exams are sorted newest first by createdAt. updateExamDataByExamType
                            // then reapplies the current list type and subject filter to the new
                            // data.
                            examAdapter.addData(examList.sortedByDescending { it.createdAt })
                            updateExamDataByExamType()
                            b.tvEmptyExam.isVisible = false
                        }
                    }
                }
                Resource.Status.ERROR -> {
                    b.tvEmptyExam.isVisible = true
                    b.pb.isVisible = false
                }
                Resource.Status.LOADING -> {
                    b.tvEmptyExam.isVisible = false
                    b.pb.isVisible = true
                }
            }
        })
        // Only SUCCESS with data is handled. It replaces the local map, rebuilds the subject
        // spinner with the all-subjects label first and the names in map iteration order, and then
        // shares the map with the adapter.
        vm.subjectHashMap.observe(viewLifecycleOwner, Observer { subjectsRes ->
            when (subjectsRes?.status) {
                Resource.Status.SUCCESS -> {
                    subjectsRes.data?.let {
                        subjectHashMap = it
                        subjectNameList.clear()
                        subjectNameList.add(getString(R.string.all_exam_subjects))
                        subjectHashMap.values.iterator().forEach { subject->subjectNameList.add(subject.name) }
                        b.spExamSubject.adapter = ArrayAdapter(
                            requireContext(),
                            R.layout.spinner_text,
                            subjectNameList
                        )
                        // Position 0 is the all-subjects label, so once the listener fires the
                        // subject filter is cleared.
                        b.spExamSubject.setSelection(0)
                        examAdapter.updateSubjectNameIdMap(subjectHashMap)
                    }
                }
            }
        })
    }

    /**
     * The button styling and the adapter flags are set before filterListBySubject, so the filter
     * runs after the adapter has received the new list type.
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
        examAdapter.setExamListType(isCurrentExamListIsLive,isCurrentExamUpcoming)
        filterListBySubject()
    }

    private fun filterListBySubject() {
        // The all-subjects label becomes an empty constraint. Any other value is passed on as the
        // subject id.
        if (currentExamListSubjectId == getString(R.string.all_exam_subjects)) {
            examAdapter.filter.filter("")
        } else {
            examAdapter.filter.filter(currentExamListSubjectId)
        }
    }

    /**
     * Runs in the fragment's lifecycleScope, so the coroutine is cancelled if the fragment is
     * destroyed first.
     */
    override fun startExam(exam: Exam) {
        Lg.i(TAG," $TAG startExam ${exam._id} ")
        lifecycleScope.launch {
            startExamAction(exam,this@ExamFragment)
        }
    }

    /**
     * Runs the same way as startExam, in a coroutine tied to this fragment's lifecycle.
     */
    override fun viewExamResult(exam: Exam) {
        Lg.i(TAG," $TAG viewExamResult ${exam._id} ")
        lifecycleScope.launch {
            viewExamResultAction(exam,this@ExamFragment)
        }
    }

    /**
     * Also launched in lifecycleScope, with this fragment passed on to retakeExamAction.
     */
    override fun retakeExam(exam: Exam) {
        Lg.i(TAG," $TAG retakeExam ${exam._id} ")
        lifecycleScope.launch {
            retakeExamAction(exam,this@ExamFragment)
        }
    }



}
