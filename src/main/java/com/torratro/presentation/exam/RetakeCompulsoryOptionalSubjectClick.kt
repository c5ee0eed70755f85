/*
 * Handles a tap on a compulsory-optional subject row: it either refuses the tap with a toast or
 * flips that subject's selection flag and redraws the list. The limit check counts selections
 * across all three subject lists the fragment holds, so the optional-list handler changes the same
 * totals.
 */
package com.torratro.presentation.exam

import android.view.View
import android.widget.Toast
import com.torratro.domain.models.old.Exam
import com.torratro.domain.models.old.SubjectMetaData
import com.torratro.domain.utils.Lg
import kotlin.jvm.internal.Ref

internal class RetakeCompulsoryOptionalSubjectClick(
    private val fragment: ExamFragment,
    private val hasPreviousSelection: Ref.BooleanRef,
    private val exam: Exam,
) : Function2<View?, SubjectMetaData, Unit> {
    override fun invoke(view: View?, item: SubjectMetaData) {
        if (fragment.isCurrentExamListIsLive && hasPreviousSelection.element) {
            Toast
                .makeText(
                    fragment.requireContext(),
                    "Can not select already selected Subject",
                    Toast.LENGTH_LONG,
                ).show()
        } else if (exam.segmentedExamDetails!!.totalSubjects <= fragment.rvCompulsory.differ.currentList.size + fragment.rvCompulsoryOptional.selectedCount + fragment.rvOptional.selectedCount &&
            !item.isSelected
        ) {
            // Only unselected rows hit this limit. With totalSubjects 5, three compulsory rows and
            // one pick in each other list, 5 <= 5 blocks the tap, yet tapping an already selected
            // row still reaches the toggle and deselects it.
            Toast
                .makeText(
                    fragment.requireContext(),
                    "Can not select more then " + exam.segmentedExamDetails!!.totalSubjects,
                    Toast.LENGTH_LONG,
                ).show()
        } else {
            val compulsoryOptionalMutableList = fragment.rvCompulsoryOptional.differ.currentList
            compulsoryOptionalMutableList.forEach {
                if (item.subjectId == it.subjectId) {
                    // Rows are matched by subjectId and mutated in place, so every row sharing
                    // that id toggles together.
                    it.isSelected = !it.isSelected
                }
            }
            fragment.rvCompulsoryOptional.differ.submitList(compulsoryOptionalMutableList)
            // Rebinding the rows here is what makes the in-place flag change visible.
            fragment.rvCompulsoryOptional.notifyDataSetChanged()
        }
        Lg.d("HUNT_SUB++__", "isSelected=" + item.isSelected + "  rvCompulsoryOptional -> " + item.subjectName)
    }
}
