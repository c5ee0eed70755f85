/*
 * Handles the reply to an exam-start request. On code 200 or 409 it builds a subject id-to-name
 * map from the response's "data" array. It then sorts the exam's segmented subjects into
 * mandatory, compulsory-optional and optional lists and shows each list in its own RecyclerView on
 * the fragment. It writes into shared fragment state (subjectMap, the three adapters and the view
 * binding) and touches views, so it has to run on the main thread while the fragment is attached.
 * The start button checks the picked counts against the exam's rules and, if they pass, launches
 * addSegmentedExamSubjects with the chosen subjects.
 */
package com.torratro.presentation.exam

import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.torratro.domain.models.old.Exam
import com.torratro.domain.models.old.SubjectMetaData
import com.torratro.domain.utils.Lg
import com.torratro.domain.utils.U
import com.torratro.domain.utils.P
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import okhttp3.Headers
import org.json.JSONArray
import org.json.JSONObject

/**
 * Used as a three-argument callback taking status code, JSON body and headers. selectionResponse
 * and hasPreviousSelection are Ref holders, so values the caller sets after construction are still
 * seen here.
 */
class ExamStartResponseHandler(
    private val fragment: ExamFragment,
    private val exam: Exam,
    private val selectionResponse: Ref.ObjectRef<SelectionResponse?>,
    private val selectedSubIds: ArrayList<String>,
    private val hasPreviousSelection: Ref.BooleanRef
) : Function3<Int, JSONObject?, Headers?, Unit> {
    override fun invoke(code: Int, response: JSONObject?, headers: Headers?) {
        // Any other code is ignored with no UI change. For 200 and 409 the body must be non-null,
        // or the !! throws.
        if (code == 200 || code == 409) {
            val responseObj: JSONObject = response!!

            val dataArray: JSONArray = U.getJSONArrayJ(responseObj, "data")

            val examCourseList = dataArray.toListOfExamCourseDto().map { it.toExamCourse() }

            //Create Hash-Map
            fragment.subjectMap.clear()
            // The map is cleared first so names from an earlier response do not linger. If two
            // courses share a subject id, the later course's name wins.
            for (course in examCourseList) {
                for (sub in course.subjects) {
                    fragment.subjectMap[sub.id] = sub.name
                }
            }

            fragment.b.examList.visibility = View.GONE
            fragment.b.subjectSelectionLayout.visibility = View.VISIBLE

            val compulsoryModelList = mutableListOf<SubjectMetaData>()
            val compulsoryOptionalModelList = mutableListOf<SubjectMetaData>()
            val optionalModelList = mutableListOf<SubjectMetaData>()

            // Subjects whose id is missing from the map are dropped silently. Every mandatory
            // subject that is kept starts selected.
            for (sub in exam.segmentedExamDetails!!.mandatorySubjects) {
                if (fragment.subjectMap.containsKey(sub.subjectId)) {
                    compulsoryModelList.add(SubjectMetaData(sub.subjectId, fragment.subjectMap[sub.subjectId]!!, sub.count, true, isMandatory = true))
                }
            }

            for (sub in exam.segmentedExamDetails!!.compulsoryOptionalSubjects) {
                if (fragment.subjectMap.containsKey(sub.subjectId)) {
                    // A subject starts selected only when selectionResponse holds a value. For
                    // example, with element null, a subject listed in selectedSubIds still starts
                    // unselected, though the log line below would print isSelected(true).
                    compulsoryOptionalModelList.add(SubjectMetaData(sub.subjectId, fragment.subjectMap[sub.subjectId]!!, sub.count, if (selectionResponse.element == null) false else selectedSubIds.contains(sub.subjectId), isMandatory = false))
                    Lg.d("__isSelected__", "Sub(${fragment.subjectMap[sub.subjectId]!!}), isSelected(${selectedSubIds.contains(sub.subjectId)})")
                }
            }

            for (sub in exam.segmentedExamDetails!!.optionalSubjects) {
                if (fragment.subjectMap.containsKey(sub.subjectId)) {
                    optionalModelList.add(SubjectMetaData(sub.subjectId, fragment.subjectMap[sub.subjectId]!!, sub.count, if (selectionResponse.element == null) false else selectedSubIds.contains(sub.subjectId), isMandatory = false))
                    Lg.d("__isSelected__", "Sub(${fragment.subjectMap[sub.subjectId]!!}), isSelected(${selectedSubIds.contains(sub.subjectId)})")
                }
            }


            //RecyclerView Implementations
            fragment.rvOptional = SubjectSelectionAdapter()
            fragment.b.rvOptional.layoutManager = LinearLayoutManager(fragment.requireContext())
            fragment.b.rvOptional.adapter = fragment.rvOptional

            fragment.rvCompulsory = SubjectSelectionAdapter()
            fragment.b.rvCompulsory.layoutManager = LinearLayoutManager(fragment.requireContext())
            fragment.b.rvCompulsory.adapter = fragment.rvCompulsory

            fragment.rvCompulsoryOptional = SubjectSelectionAdapter()
            fragment.b.rvCompulsoryOptional.layoutManager = LinearLayoutManager(fragment.requireContext())
            fragment.b.rvCompulsoryOptional.adapter = fragment.rvCompulsoryOptional


            // An empty list hides both its heading and its RecyclerView, so that group never shows
            // up for the user.
            if (optionalModelList.size > 0) {
                fragment.b.txtOptional.visibility = View.VISIBLE
                fragment.b.rvOptional.visibility = View.VISIBLE
                fragment.rvOptional.differ.submitList(optionalModelList)
                fragment.rvOptional.notifyDataSetChanged()
            } else {
                fragment.b.txtOptional.visibility = View.GONE
                fragment.b.rvOptional.visibility = View.GONE
            }


            if (compulsoryOptionalModelList.size > 0) {
                fragment.b.txtCompulsoryAndOptional.visibility = View.VISIBLE
                fragment.b.rvCompulsoryOptional.visibility = View.VISIBLE
                fragment.rvCompulsoryOptional.differ.submitList(compulsoryOptionalModelList)
                fragment.rvCompulsoryOptional.notifyDataSetChanged()
            } else {
                fragment.b.txtCompulsoryAndOptional.visibility = View.GONE
                fragment.b.rvCompulsoryOptional.visibility = View.GONE
            }

            // Unlike the other two groups, the compulsory list is submitted and left visible even
            // when it is empty.
            fragment.rvCompulsory.differ.submitList(compulsoryModelList)
            fragment.rvCompulsory.notifyDataSetChanged()


            //Set Click Listener...
            fragment.rvOptional.setOnItemClickListener(OptionalSubjectSelection(fragment, hasPreviousSelection, exam))
            fragment.rvCompulsoryOptional.setOnItemClickListener(CompulsoryOptionalSubjectSelection(fragment, hasPreviousSelection, exam))


            fragment.b.btnStartNow.setOnClickListener {
                // Mandatory subjects count by list size, since all are selected. For example,
                // totalSubjects 5 with 2 mandatory needs exactly 3 picked across the other two
                // lists.
                if (exam.segmentedExamDetails!!.totalSubjects != (fragment.rvCompulsory.differ.currentList.size + fragment.rvCompulsoryOptional.selectedCount + fragment.rvOptional.selectedCount)) {
                    Toast.makeText(fragment.requireContext(), "Please select total ${exam.segmentedExamDetails!!.totalSubjects} subjects", Toast.LENGTH_LONG).show()
                } else if (exam.segmentedExamDetails!!.minimumCompulsoryOptionalSubjects > fragment.rvCompulsoryOptional.selectedCount) {
                    // This check runs only once the total matches. For example, a minimum of 2
                    // fails if all 3 extra picks came from the optional list.
                    Toast.makeText(fragment.requireContext(), "Please select at lease ${exam.segmentedExamDetails!!.minimumCompulsoryOptionalSubjects} subjects form \"Compulsory & Optional\"", Toast.LENGTH_LONG).show()
                } else {
                    // Entries take the form "id_name". Mandatory subjects are added
                    // unconditionally, while the other two lists contribute only models whose
                    // isSelected flag is set. finalSelection, by contrast, takes each adapter's
                    // selectedList.
                    var completeSelectedList = mutableListOf<String>()

                    compulsoryModelList.map { subject ->
                        completeSelectedList.add("${subject.subjectId}_${subject.subjectName}")
                    }
                    compulsoryOptionalModelList.map { subject ->
                        if (subject.isSelected) {
                            completeSelectedList.add("${subject.subjectId}_${subject.subjectName}")
                        }
                    }
                    optionalModelList.map { subject ->
                        if (subject.isSelected) {
                            completeSelectedList.add("${subject.subjectId}_${subject.subjectName}")
                        }
                    }

                    // The stored user id is trimmed before it is sent.
                    val finalSelection = SegmentedExamSelection(exam.examId, P.getUserId(fragment.requireContext()).trim(), fragment.rvCompulsory.selectedList, fragment.rvCompulsoryOptional.selectedList, fragment.rvOptional.selectedList)

                    // Runs in the fragment's lifecycleScope, so the call is cancelled if the
                    // fragment's lifecycle is destroyed.
                    fragment.lifecycleScope.launch {
                        fragment.addSegmentedExamSubjects(finalSelection, exam, completeSelectedList)
                    }
                }
            }
        }
    }
}
