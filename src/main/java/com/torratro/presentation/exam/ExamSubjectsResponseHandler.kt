/*
 * Handles the server reply to a subject request for one exam: it fills the fragment's shared
 * subject id-to-name map, builds compulsory, compulsory-optional and optional subject lists from
 * the exam's segmented details, and shows them in three new adapters on the fragment. The map must
 * be filled before the lists are built, because only subjects found in it are kept. Earlier
 * choices are marked as selected only when a previous selection response exists. The start button
 * checks the chosen counts against the exam's rules and then submits the selection in a coroutine.
 */
package com.torratro.presentation.exam

import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.torratro.domain.models.old.Exam
import com.torratro.domain.models.old.SubjectMetaData
import com.torratro.domain.utils.Lg
import com.torratro.domain.utils.P
import com.torratro.domain.utils.U
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import okhttp3.Headers
import org.json.JSONObject

internal class ExamSubjectsResponseHandler(
    private val fragment: ExamFragment,
    private val exam: Exam,
    private val selectionResponse: Ref.ObjectRef<SelectionResponse?>,
    private val selectedSubIds: java.util.ArrayList<String>,
    private val hasPreviousSelection: Ref.BooleanRef
) : (Int, JSONObject?, Headers?) -> Unit {
    override fun invoke(status: Int, response: JSONObject?, headers: Headers?) {
        // Any other status returns without touching the views. For 200 or 409 the response is
        // force-unwrapped, so a null body throws.
        if (status != 200 && status != 409) return
        val courses = U.getJSONArrayJ(response!!, "data").toListOfExamCourseDto().map { it.toExamCourse() }
        
        // Populate subjectMap: subject id -> subject name
        fragment.subjectMap.clear()
        // If the same subject id appears in several courses, the last name seen overwrites the
        // earlier ones.
        courses.forEach { c -> c.subjects.forEach { s -> fragment.subjectMap.put(s.id, s.name) } }
        
        // Hide exam list and show subject selection
        fragment.b.examList.visibility = View.GONE
        fragment.b.subjectSelectionLayout.visibility = View.VISIBLE
        
        val parsedCompulsory = java.util.ArrayList<SubjectMetaData>()
        val parsedCompOpt = java.util.ArrayList<SubjectMetaData>()
        val parsedOptional = java.util.ArrayList<SubjectMetaData>()
        
        // Subjects missing from the map are dropped silently. Compulsory entries are built with
        // both boolean flags true, while the other two groups pass their selection state and
        // false.
        exam.segmentedExamDetails!!.mandatorySubjects.forEach { s ->
            if (fragment.subjectMap.containsKey(s.subjectId)) 
                parsedCompulsory.add(SubjectMetaData(s.subjectId, fragment.subjectMap[s.subjectId]!!, s.count, true, true))
        }
        
        exam.segmentedExamDetails!!.compulsoryOptionalSubjects.forEach { s ->
            if (fragment.subjectMap.containsKey(s.subjectId)) {
                // selectedSubIds only counts when the selection response is set. For example, if
                // the ids contain "7" but the response element is null, subject 7 starts
                // unselected.
                val isSel = if (selectionResponse.element != null) selectedSubIds.contains(s.subjectId) else false
                parsedCompOpt.add(SubjectMetaData(s.subjectId, fragment.subjectMap[s.subjectId]!!, s.count, isSel, false))
                Lg.d("__isSelected__", "Sub(${fragment.subjectMap[s.subjectId]!!}), isSelected(${selectedSubIds.contains(s.subjectId)})")
            }
        }
        
        exam.segmentedExamDetails!!.optionalSubjects.forEach { s ->
            if (fragment.subjectMap.containsKey(s.subjectId)) {
                val isSel = if (selectionResponse.element != null) selectedSubIds.contains(s.subjectId) else false
                parsedOptional.add(SubjectMetaData(s.subjectId, fragment.subjectMap[s.subjectId]!!, s.count, isSel, false))
                Lg.d("__isSelected__", "Sub(${fragment.subjectMap[s.subjectId]!!}), isSelected(${selectedSubIds.contains(s.subjectId)})")
            }
        }
        
        // Each response creates fresh adapters that replace any earlier ones on the fragment. That
        // is why the click listeners are attached again further down.
        fragment.rvOptional = SubjectSelectionAdapter()
        fragment.b.rvOptional.layoutManager = LinearLayoutManager(fragment.requireContext())
        fragment.b.rvOptional.adapter = fragment.rvOptional
        
        fragment.rvCompulsory = SubjectSelectionAdapter()
        fragment.b.rvCompulsory.layoutManager = LinearLayoutManager(fragment.requireContext())
        fragment.b.rvCompulsory.adapter = fragment.rvCompulsory
        
        fragment.rvCompulsoryOptional = SubjectSelectionAdapter()
        fragment.b.rvCompulsoryOptional.layoutManager = LinearLayoutManager(fragment.requireContext())
        fragment.b.rvCompulsoryOptional.adapter = fragment.rvCompulsoryOptional
        
        // An empty section hides both its header and its list. The compulsory list is always
        // submitted, even when it is empty.
        if (parsedOptional.size > 0) {
            fragment.b.txtOptional.visibility = View.VISIBLE
            fragment.b.rvOptional.visibility = View.VISIBLE
            fragment.rvOptional.differ.submitList(parsedOptional)
            fragment.rvOptional.notifyDataSetChanged()
        } else {
            fragment.b.txtOptional.visibility = View.GONE
            fragment.b.rvOptional.visibility = View.GONE
        }
        
        if (parsedCompOpt.size > 0) {
            fragment.b.txtCompulsoryAndOptional.visibility = View.VISIBLE
            fragment.b.rvCompulsoryOptional.visibility = View.VISIBLE
            fragment.rvCompulsoryOptional.differ.submitList(parsedCompOpt)
            fragment.rvCompulsoryOptional.notifyDataSetChanged()
        } else {
            fragment.b.txtCompulsoryAndOptional.visibility = View.GONE
            fragment.b.rvCompulsoryOptional.visibility = View.GONE
        }
        
        fragment.rvCompulsory.differ.submitList(parsedCompulsory)
        fragment.rvCompulsory.notifyDataSetChanged()
        
        // Both click handlers receive the same hasPreviousSelection reference and the exam, so
        // they can read or change that shared flag.
        fragment.rvOptional.setOnItemClickListener(RetakeOptionalSubjectClick(fragment, hasPreviousSelection, exam))
        fragment.rvCompulsoryOptional.setOnItemClickListener(RetakeCompulsoryOptionalSubjectClick(fragment, hasPreviousSelection, exam))
        
        fragment.b.btnStartNow.setOnClickListener { 
            // All compulsory subjects count, plus the selections in the other two groups. For
            // example, 2 compulsory + 1 compulsory-optional + 2 optional = 5, and this must equal
            // totalSubjects exactly.
            val total = fragment.rvCompulsory.differ.currentList.size + fragment.rvCompulsoryOptional.selectedCount + fragment.rvOptional.selectedCount
            
            if (exam.segmentedExamDetails!!.totalSubjects != total) {
                Toast.makeText(fragment.requireContext(), "Please select total ${exam.segmentedExamDetails!!.totalSubjects} subjects", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            
            // This check runs only after the total matches. For example, with a total of 5 and a
            // minimum of 2, picking 1 compulsory-optional and 2 optional subjects still fails
            // here.
            if (exam.segmentedExamDetails!!.minimumCompulsoryOptionalSubjects > fragment.rvCompulsoryOptional.selectedCount) {
                Toast.makeText(fragment.requireContext(), "Please select at lease ${exam.segmentedExamDetails!!.minimumCompulsoryOptionalSubjects} subjects form \"Compulsory & Optional\"", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            
            // Display entries come from the isSelected flags on the parsed objects, formatted as
            // id and name joined by an underscore, for example "12_Physics". Their order is
            // compulsory, then compulsory-optional, then optional.
            val displayList = java.util.ArrayList<String>()
            parsedCompulsory.forEach { s -> displayList.add("${s.subjectId}_${s.subjectName}") }
            parsedCompOpt.forEach { s -> if (s.isSelected) displayList.add("${s.subjectId}_${s.subjectName}") }
            parsedOptional.forEach { s -> if (s.isSelected) displayList.add("${s.subjectId}_${s.subjectName}") }
            
            // The submitted id lists come from each adapter's selectedList, not from the parsed
            // lists used for display. The user id is trimmed first.
            val selection = SegmentedExamSelection(
                exam.examId,
                P.getUserId(fragment.requireContext()).trim(),
                fragment.rvCompulsory.selectedList,
                fragment.rvCompulsoryOptional.selectedList,
                fragment.rvOptional.selectedList
            )
            
            // The submission runs in the fragment's lifecycleScope, so it is cancelled when that
            // lifecycle is destroyed.
            fragment.lifecycleScope.launch {
                submitSegmentedExamSelection(selection, fragment, exam, displayList)
            }
        }
    }
}
