/*
 * Gives the optional-subject list the same selection toggling that the compulsory-optional
 * callback gives its list. Both callbacks check the same live-exam flag and the same subject cap,
 * summed over all three lists of the fragment. The only difference is that this one flips and
 * refreshes entries in rvOptional.
 */
package com.torratro.presentation.exam

import android.view.View
import android.widget.Toast
import com.torratro.domain.models.old.Exam
import com.torratro.domain.models.old.SubjectMetaData
import com.torratro.domain.utils.Lg
import kotlin.jvm.internal.Ref

class OptionalSubjectSelection(
    private val fragment: ExamFragment,
    private val hasPreviousSelection: Ref.BooleanRef,
    private val exam: Exam
) : (View?, SubjectMetaData) -> Unit {
    override fun invoke(view: View?, item: SubjectMetaData) {
        // When the exam list is live and a previous selection is flagged, every toggle is refused,
        // deselection included.
        if (fragment.isCurrentExamListIsLive && hasPreviousSelection.element) {
            Toast.makeText(
                fragment.requireContext(),
                "Can not select already selected Subject",
                Toast.LENGTH_LONG
            )
                .show()
        } else {
            // This check only blocks adding a subject, and only when the running total already
            // equals or exceeds totalSubjects. Removing a selected subject always reaches the
            // toggle below.
            if (exam.segmentedExamDetails!!.totalSubjects <= fragment.rvCompulsory.differ.currentList.size + fragment.rvCompulsoryOptional.selectedCount + fragment.rvOptional.selectedCount && !item.isSelected
            ) {
                Toast.makeText(
                    fragment.requireContext(),
                    "Can not select more then ${exam.segmentedExamDetails!!.totalSubjects}",
                    Toast.LENGTH_LONG
                )
                    .show()
            } else {
                // Every entry whose subjectId equals the tapped item's is flipped in place, so
                // duplicates by id would all change together.
                val dataSet = fragment.rvOptional.differ.currentList
                dataSet.forEach {
                    if (item.subjectId == it.subjectId) {
                        it.isSelected = !it.isSelected
                    }
                }
                fragment.rvOptional.differ.submitList(dataSet)
                fragment.rvOptional.notifyDataSetChanged()
            }
        }
        // The log is written on every path, refused ones included.
        Lg.d(
            "HUNT_SUB++__",
            " isSelected=${item.isSelected}  rvOptional -> ${item.subjectName}"
        )
    }
}
