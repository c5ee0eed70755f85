/*
 * Toggles a subject's selection in the fragment's compulsory-optional list when called as a
 * (View?, SubjectMetaData) callback. Changes are refused while the fragment's exam list is live
 * and the shared previous-selection flag is set. New selections are also refused once the exam's
 * subject cap is reached. Otherwise the matching entry is flipped and the list is refreshed.
 */
package com.torratro.presentation.exam

import android.view.View
import android.widget.Toast
import com.torratro.domain.models.old.Exam
import com.torratro.domain.models.old.SubjectMetaData
import com.torratro.domain.utils.Lg
import kotlin.jvm.internal.Ref

class CompulsoryOptionalSubjectSelection(
    private val fragment: ExamFragment,
    private val hasPreviousSelection: Ref.BooleanRef,
    private val exam: Exam
) : (View?, SubjectMetaData) -> Unit {
    override fun invoke(view: View?, item: SubjectMetaData) {
        if (fragment.isCurrentExamListIsLive && hasPreviousSelection.element) {
            Toast.makeText(
                fragment.requireContext(),
                "Can not select already selected Subject", Toast.LENGTH_LONG
            )
                .show()
        } else {
            // The cap counts every compulsory subject plus the selected ones in both optional
            // lists. Example: a cap of 5, with 3 compulsory, 1 compulsory-optional and 1 optional
            // selected, gives 5 <= 5, so an unselected item is refused. Deselecting passes because
            // !item.isSelected is false.
            if (exam.segmentedExamDetails!!.totalSubjects <= fragment.rvCompulsory.differ.currentList.size + fragment.rvCompulsoryOptional.selectedCount + fragment.rvOptional.selectedCount && !item.isSelected
            ) {
                Toast.makeText(
                    fragment.requireContext(),
                    "Can not select more then ${exam.segmentedExamDetails!!.totalSubjects}", Toast.LENGTH_LONG
                ).show()
            } else {
                // Entries are matched by subjectId, not by reference, and the flag is flipped on
                // the list's own objects.
                val dataSet = fragment.rvCompulsoryOptional.differ.currentList
                dataSet.forEach {
                    if (item.subjectId == it.subjectId) {
                        it.isSelected = !it.isSelected
                    }
                }
                fragment.rvCompulsoryOptional.differ.submitList(dataSet)
                // A full notify follows so that rows are redrawn even though the same list
                // instance was resubmitted.
                fragment.rvCompulsoryOptional.notifyDataSetChanged()
            }
        }
        Lg.d(
            "HUNT_SUB++__",
            "isSelected=${item.isSelected}  rvCompulsoryOptional -> ${item.subjectName}"
        )
    }
}
