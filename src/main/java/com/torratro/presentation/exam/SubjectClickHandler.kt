/*
 * Reacts to a tap on a subject in ExamFragment's compulsory-optional list. The tap is refused
 * under the live-exam lock or when the subject limit is full; otherwise the matching item's
 * selection is toggled in place. Three instruction rows are then struck through or cleared, one
 * per rule. The optional and compulsory-optional items are flagged selection-complete only when
 * all three rules hold. Every count comes from the fragment's three list adapters.
 */
package com.torratro.presentation.exam

import android.view.View
import android.widget.Toast
import com.torratro.domain.models.old.Exam
import com.torratro.domain.models.old.SubjectMetaData
import com.torratro.domain.utils.Lg
import kotlin.jvm.internal.Ref

/**
 * Handles per-subject selection in the compulsory-optional RecyclerView.
 */
internal class SubjectClickHandler(
    private val fragment: ExamFragment,
    private val hasPreviousSelection: Ref.BooleanRef,
    private val exam: Exam,
) : (View?, SubjectMetaData) -> Unit {
    override fun invoke(view: View?, item: SubjectMetaData) {
        // A live exam list with an earlier selection rejects every tap, deselections included;
        // hasPreviousSelection is only read here, never changed.
        if (fragment.isCurrentExamListIsLive && hasPreviousSelection.element) {
            Toast.makeText(
                fragment.requireContext(),
                "Can not select already selected Subject",
                Toast.LENGTH_LONG
            ).show()
        } else if (exam.segmentedExamDetails!!.totalSubjects <= fragment.rvCompulsory.differ.currentList.size + fragment.rvCompulsoryOptional.selectedCount + fragment.rvOptional.selectedCount
            && !item.isSelected
        ) {
            // Reached when the limit is full and the tapped item is not yet selected. For example,
            // totalSubjects 5 with 2 compulsory rows, 2 compulsory-optional picks and 1 optional
            // pick gives 5 <= 5, so a new pick is refused while deselecting still passes.
            Toast.makeText(
                fragment.requireContext(),
                "Can not select more then ${exam.segmentedExamDetails!!.totalSubjects}",
                Toast.LENGTH_LONG
            ).show()
        } else {
            val currentList = fragment.rvCompulsoryOptional.differ.currentList
            currentList.forEach {
                if (item.subjectId == it.subjectId) {
                    // Every entry with the same subjectId is toggled, so entries sharing an id
                    // flip together.
                    it.isSelected = !it.isSelected
                }
            }
            fragment.rvCompulsoryOptional.differ.submitList(currentList)
            // Items are changed in place and the same list is resubmitted, so this call is what
            // rebinds the rows.
            fragment.rvCompulsoryOptional.notifyDataSetChanged()

            // Counts how many of the three instruction rules below are met; 3 means all are met.
            var visitedPoint = 0

            // Rule 0: the selected counts of all three lists must add up exactly to totalSubjects,
            // so going over or under clears the strike.
            if (fragment.rvOptional.selectedCount + fragment.rvCompulsory.selectedCount + fragment.rvCompulsoryOptional.selectedCount == exam.segmentedExamDetails!!.totalSubjects) {
                visitedPoint++
                fragment.makeStrikeThrough(fragment.b.ivInstruction0,fragment.b.ivInstruction0S)
            } else {
                fragment.removeStrikeThrough(fragment.b.ivInstruction0,fragment.b.ivInstruction0S)
            }

            Lg.d(
                "__EF__",
                "546" + "rvCompulsoryOptional.getSelectedCount()${fragment.rvCompulsoryOptional.selectedCount} >= ${exam.segmentedExamDetails!!.minimumCompulsoryOptionalSubjects}" + "exam.segmentedExamDetails!!.minimumCompulsoryOptionalSubjects"
            )
            // Rule 1: at least the minimum number of compulsory-optional subjects is selected.
            if (fragment.rvCompulsoryOptional.selectedCount >= exam.segmentedExamDetails!!.minimumCompulsoryOptionalSubjects) {
                Lg.d("__EF__", "546" + "makeStrikeThrough(b.tvInstruction1)")
                visitedPoint++
                fragment.makeStrikeThrough(fragment.b.ivInstruction1,fragment.b.ivInstruction1S)
            } else {
                Lg.d("__EF__", "549" + "removeStrikeThrough(b.tvInstruction1)")
                fragment.removeStrikeThrough(fragment.b.ivInstruction1,fragment.b.ivInstruction1S)
            }
            // Rule 2: the summed subjectCountFromSelection must equal totalQuestions; for example,
            // 40 + 30 + 30 meets 100.
            if (fragment.rvOptional.subjectCountFromSelection + fragment.rvCompulsory.subjectCountFromSelection + fragment.rvCompulsoryOptional.subjectCountFromSelection == exam.segmentedExamDetails!!.totalQuestions) {
                visitedPoint++
                fragment.makeStrikeThrough(fragment.b.ivInstruction2,fragment.b.ivInstruction2S)
            } else {
                fragment.removeStrikeThrough(fragment.b.ivInstruction2,fragment.b.ivInstruction2S)
            }

            // Only the optional and compulsory-optional items get the flag; the compulsory list is
            // left as it is.
            if (visitedPoint == 3) {
                fragment.rvOptional.differ.currentList.forEach {
                    it.isSelectionComplete = true
                }
                fragment.rvOptional.differ.submitList(fragment.rvOptional.differ.currentList)
                fragment.rvOptional.notifyDataSetChanged()

                fragment.rvCompulsoryOptional.differ.currentList.forEach {
                    it.isSelectionComplete = true
                }
                fragment.rvCompulsoryOptional.differ.submitList(fragment.rvCompulsoryOptional.differ.currentList)
                fragment.rvCompulsoryOptional.notifyDataSetChanged()
                // With the selection complete, the optional label shows only if some optional
                // subject is picked.
                if (fragment.rvOptional.selectedCount == 0) {
                    fragment.b.txtOptional.visibility = View.GONE
                } else {
                    fragment.b.txtOptional.visibility = View.VISIBLE
                }
            } else {
                fragment.rvOptional.differ.currentList.forEach {
                    it.isSelectionComplete = false
                }
                fragment.rvOptional.differ.submitList(fragment.rvOptional.differ.currentList)
                fragment.rvOptional.notifyDataSetChanged()

                fragment.rvCompulsoryOptional.differ.currentList.forEach {
                    it.isSelectionComplete = false
                }
                fragment.rvCompulsoryOptional.differ.submitList(fragment.rvCompulsoryOptional.differ.currentList)
                fragment.rvCompulsoryOptional.notifyDataSetChanged()
                // While the selection is incomplete, the label shows whenever the optional list
                // has any items.
                if (fragment.rvOptional.differ.currentList.isNotEmpty()) {
                    fragment.b.txtOptional.visibility = View.VISIBLE
                } else {
                    fragment.b.txtOptional.visibility = View.GONE
                }
            }


        }
        // Logged on every path, rejected taps included.
        Lg.d(
            "HUNT_SUB++__",
            "isSelected=${item.isSelected}  rvCompulsoryOptional -> ${item.subjectName}"
        )
    }
}
