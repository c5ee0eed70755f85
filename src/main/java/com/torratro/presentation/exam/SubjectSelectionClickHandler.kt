/*
 * Handles a tap on a subject in the exam fragment's subject selection. It refuses the tap with a
 * toast when the live list already has a selection or the subject limit is reached, and otherwise
 * flips the subject's selected flag. After each accepted toggle it rechecks two instructions
 * against the exam's limits, striking through each one that is met. All state is read from and
 * written to the fragment's three adapters, rvCompulsory, rvCompulsoryOptional and rvOptional.
 */
package com.torratro.presentation.exam

import android.view.View
import android.widget.Toast
import com.torratro.domain.models.old.Exam
import com.torratro.domain.models.old.SubjectMetaData
import com.torratro.domain.utils.Lg
import kotlin.jvm.internal.Ref

/**
 * hasPreviousSelection is a shared Ref, so changes its creator makes after construction are seen
 * on each tap.
 */
internal class SubjectSelectionClickHandler(
    private val fragment: ExamFragment,
    private val hasPreviousSelection: Ref.BooleanRef,
    private val exam: Exam
) : (View?, SubjectMetaData) -> Unit {

    override fun invoke(p1: View?, item: SubjectMetaData) {
        // Rejects any tap while the fragment's current exam list is live and a selection already
        // exists.
        if (fragment.isCurrentExamListIsLive && hasPreviousSelection.element) {
            Toast.makeText(
                fragment.requireContext(),
                "Can not select already selected Subject",
                Toast.LENGTH_LONG
            ).show()
        } else if (exam.segmentedExamDetails!!.totalSubjects <= fragment.rvCompulsory.differ.currentList.size + fragment.rvCompulsoryOptional.selectedCount + fragment.rvOptional.selectedCount && !item.isSelected) {
            // The cap counts the whole rvCompulsory list plus the selected counts of the other two
            // adapters, and deselecting is still allowed; e.g. totalSubjects 5 with three
            // compulsory and one selected in each other adapter gives 5 <= 5, so an unselected
            // subject is refused.
            Toast.makeText(
                fragment.requireContext(),
                "Can not select more then " + exam.segmentedExamDetails!!.totalSubjects,
                Toast.LENGTH_LONG
            ).show()
        } else {
            // Every optional entry whose subjectId matches flips, so entries sharing that id
            // toggle together.
            fragment.rvOptional.differ.currentList.forEach { subjectMetaData ->
                if (item.subjectId == subjectMetaData.subjectId) {
                    subjectMetaData.isSelected = !subjectMetaData.isSelected
                }
            }
            // Resubmitting the same list instance gives the differ no new list, so
            // notifyDataSetChanged is what redraws the toggled rows.
            fragment.rvOptional.differ.submitList(fragment.rvOptional.differ.currentList)
            fragment.rvOptional.notifyDataSetChanged()
            // number of fulfilled selection instructions (subject count and question count)
            var n: Int
            // Instruction 0 is met only when the three selected counts sum exactly to
            // totalSubjects.
            if (fragment.rvOptional.selectedCount + fragment.rvCompulsory.selectedCount + fragment.rvCompulsoryOptional.selectedCount == exam.segmentedExamDetails!!.totalSubjects) {
                fragment.makeStrikeThrough(fragment.b.ivInstruction0, fragment.b.ivInstruction0S)
                n = 1
            } else {
                fragment.removeStrikeThrough(fragment.b.ivInstruction0, fragment.b.ivInstruction0S)
                n = 0
            }
            // e.g. selection counts 2, 3 and 1 meet a totalQuestions of 6 and bring n to 2.
            if (fragment.rvOptional.subjectCountFromSelection + fragment.rvCompulsory.subjectCountFromSelection + fragment.rvCompulsoryOptional.subjectCountFromSelection == exam.segmentedExamDetails!!.totalQuestions) {
                fragment.makeStrikeThrough(fragment.b.ivInstruction2, fragment.b.ivInstruction2S)
                n++
            } else {
                fragment.removeStrikeThrough(fragment.b.ivInstruction2, fragment.b.ivInstruction2S)
            }
            // Completion also needs at least minimumCompulsoryOptionalSubjects selected; every row
            // in both lists is then flagged complete.
            if (n == 2 && fragment.rvCompulsoryOptional.selectedCount >= exam.segmentedExamDetails!!.minimumCompulsoryOptionalSubjects) {
                fragment.rvOptional.differ.currentList.forEach { it.isSelectionComplete = true }
                fragment.rvOptional.differ.submitList(fragment.rvOptional.differ.currentList)
                fragment.rvOptional.notifyDataSetChanged()
                fragment.rvCompulsoryOptional.differ.currentList.forEach { it.isSelectionComplete = true }
                fragment.rvCompulsoryOptional.differ.submitList(fragment.rvCompulsoryOptional.differ.currentList)
                fragment.rvCompulsoryOptional.notifyDataSetChanged()
                // Once complete, the rvCompulsoryOptional header shows only if something in it is
                // selected.
                if (fragment.rvCompulsoryOptional.selectedCount == 0) {
                    fragment.b.txtCompulsoryAndOptional.setVisibility(View.GONE)
                } else {
                    fragment.b.txtCompulsoryAndOptional.setVisibility(View.VISIBLE)
                }
            } else {
                // Otherwise every row is flagged incomplete, and the header shows whenever that
                // list has any entries.
                fragment.rvOptional.differ.currentList.forEach { it.isSelectionComplete = false }
                fragment.rvOptional.differ.submitList(fragment.rvOptional.differ.currentList)
                fragment.rvOptional.notifyDataSetChanged()
                fragment.rvCompulsoryOptional.differ.currentList.forEach { it.isSelectionComplete = false }
                fragment.rvCompulsoryOptional.differ.submitList(fragment.rvCompulsoryOptional.differ.currentList)
                fragment.rvCompulsoryOptional.notifyDataSetChanged()
                if (fragment.rvCompulsoryOptional.differ.currentList.size > 0) {
                    fragment.b.txtCompulsoryAndOptional.setVisibility(View.VISIBLE)
                } else {
                    fragment.b.txtCompulsoryAndOptional.setVisibility(View.GONE)
                }
            }
        }
        // Runs on every tap, including refused ones, logging the item's flag after any toggle.
        Lg.d(
            "HUNT_SUB++__",
            " isSelected=" + item.isSelected + "  rvOptional -> " + item.subjectName
        )
    }
}
