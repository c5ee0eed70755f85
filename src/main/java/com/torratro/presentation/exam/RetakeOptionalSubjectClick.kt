/*
 * Handles a tap on an optional subject row: it either refuses the tap with a toast or flips that
 * subject's selection flag and redraws the optional list. The limit check counts selections in the
 * compulsory, compulsory-optional and optional lists, the same totals the compulsory-optional
 * handler uses.
 */
package com.torratro.presentation.exam

import android.view.View
import android.widget.Toast
import com.torratro.domain.models.old.Exam
import com.torratro.domain.models.old.SubjectMetaData
import com.torratro.domain.utils.Lg
import kotlin.jvm.internal.Ref

internal class RetakeOptionalSubjectClick(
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
            // This fires only for an unselected row. With totalSubjects 4, two compulsory rows and
            // one pick in each other list, 4 <= 4 blocks the tap, while a selected row still
            // passes through and is deselected.
            Toast
                .makeText(
                    fragment.requireContext(),
                    "Can not select more then " + exam.segmentedExamDetails!!.totalSubjects,
                    Toast.LENGTH_LONG,
                ).show()
        } else {
            val optionalMutableList = fragment.rvOptional.differ.currentList
            optionalMutableList.forEach {
                if (item.subjectId == it.subjectId) {
                    // The match is by subjectId and the existing objects are mutated, so each row
                    // with that id toggles.
                    it.isSelected = !it.isSelected
                }
            }
            fragment.rvOptional.differ.submitList(optionalMutableList)
            fragment.rvOptional.notifyDataSetChanged()
        }
        Lg.d("HUNT_SUB++__", " isSelected=" + item.isSelected + "  rvOptional -> " + item.subjectName)
    }
}
