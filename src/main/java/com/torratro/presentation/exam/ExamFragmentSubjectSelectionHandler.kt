/*
 * Handles a tap on a subject from the exam screen. It refuses the tap when a live exam list
 * already has a selection, or when a new pick would go over the subject limit. Otherwise it
 * toggles the matching item in the optional list and rechecks two instructions against counts
 * summed over the fragment's three lists, striking through each one that is met. When both are met
 * and enough compulsory-optional subjects are chosen, it marks every optional and
 * compulsory-optional item as selection-complete; otherwise it clears that mark.
 */
package com.torratro.presentation.exam

import android.view.View
import android.widget.Toast
import com.torratro.domain.models.old.Exam
import com.torratro.domain.models.old.SubjectMetaData
import com.torratro.domain.utils.Lg
import kotlin.jvm.internal.Ref

/**
 * Implementing the function type lets an instance be passed wherever a (View, SubjectMetaData) ->
 * Unit callback is expected. hasPreviousSelection is a shared Ref, so its current value is read on
 * each tap rather than fixed when the handler is built.
 */
class ExamFragmentSubjectSelectionHandler(
    private val fragment: ExamFragment,
    private val hasPreviousSelection: Ref.BooleanRef,
    private val exam: Exam
): (View, SubjectMetaData) -> Unit {

    override fun invoke(itemView: View, subjectMetaData: SubjectMetaData) {

        // In a live exam list with an earlier selection, every tap is refused and nothing is
        // toggled.
        if(fragment.isCurrentExamListIsLive && hasPreviousSelection.element){

            Toast.makeText(fragment.requireContext(),"Can not select already selected Subject",Toast.LENGTH_LONG).show()

        }else{

            // The limit counts every compulsory item plus the selected items of the other two
            // lists. A tap on an already selected subject passes, so it can still be deselected.
            // Example: totalSubjects 5 with 2 compulsory, 2 compulsory-optional and 1 optional
            // selected sums to 5, so a new pick is refused.
            if (exam.segmentedExamDetails!!.totalSubjects <= ((fragment.rvCompulsory!!.differ.currentList.size + fragment.rvCompulsoryOptional!!.selectedCount + fragment.rvOptional!!.selectedCount)) && !subjectMetaData.isSelected)
            {
                Toast.makeText(fragment.requireContext(),"Can not select more then ${exam.segmentedExamDetails!!.totalSubjects}",Toast.LENGTH_LONG).show()
            }
            else
            {

                val list4Optional = fragment.rvOptional!!.differ.currentList

                // The matching item is flipped in place, and the same list object is resubmitted,
                // so notifyDataSetChanged is what makes the rows redraw.
                for (e in list4Optional) {
                    if (subjectMetaData.subjectId == e.subjectId) {
                        e.isSelected = !e.isSelected
                    }
                }

                fragment.rvOptional!!.differ.submitList(list4Optional)
                fragment.rvOptional!!.notifyDataSetChanged()


                // Number of instructions currently satisfied (subject count and question count)
                var flag = 0

                // Only an exact match with totalSubjects counts as met. This check uses
                // rvCompulsory.selectedCount, while the limit above used the full compulsory list
                // size.
                if ((fragment.rvOptional!!.selectedCount + fragment.rvCompulsory!!.selectedCount + fragment.rvCompulsoryOptional!!.selectedCount) == exam.segmentedExamDetails!!.totalSubjects){

                    fragment.makeStrikeThrough(fragment.b!!.ivInstruction0,fragment.b!!.ivInstruction0S)
                    flag++

                }else{
                    fragment.removeStrikeThrough(fragment.b!!.ivInstruction0,fragment.b!!.ivInstruction0S)
                }
                // The second instruction compares the summed subjectCountFromSelection values with
                // totalQuestions, again requiring equality.
                if ((fragment.rvOptional!!.subjectCountFromSelection + fragment.rvCompulsory!!.subjectCountFromSelection + fragment.rvCompulsoryOptional!!.subjectCountFromSelection) == exam.segmentedExamDetails!!.totalQuestions){

                    fragment.makeStrikeThrough(fragment.b!!.ivInstruction2,fragment.b!!.ivInstruction2S)
                    flag++

                }else{
                    fragment.removeStrikeThrough(fragment.b!!.ivInstruction2,fragment.b!!.ivInstruction2S)
                }


                // Both instructions must be met and the compulsory-optional selections must reach
                // the minimum; anything less unlocks the lists again.
                if(flag == 2 && (fragment.rvCompulsoryOptional!!.selectedCount >= exam.segmentedExamDetails!!.minimumCompulsoryOptionalSubjects))
                {
                    val listToMakeDisableOptional = fragment.rvOptional!!.differ.currentList
                    for(e in listToMakeDisableOptional)
                        e.isSelectionComplete = true
                    fragment.rvOptional!!.differ.submitList(listToMakeDisableOptional)
                    fragment.rvOptional!!.notifyDataSetChanged()

                    val listToMakeDisableComAndOpt = fragment.rvCompulsoryOptional!!.differ.currentList
                    for(e in listToMakeDisableComAndOpt)
                        e.isSelectionComplete = true
                    fragment.rvCompulsoryOptional!!.differ.submitList(listToMakeDisableComAndOpt)
                    fragment.rvCompulsoryOptional!!.notifyDataSetChanged()

                    // Once the lists are locked, the compulsory-optional header shows only if
                    // something in it is selected.
                    if(fragment.rvCompulsoryOptional!!.selectedCount == 0)
                        fragment.b!!.txtCompulsoryAndOptional.visibility = View.GONE
                    else
                        fragment.b!!.txtCompulsoryAndOptional.visibility = View.VISIBLE

                }else
                {
                    val listToMakeEnableOptional = fragment.rvOptional!!.differ.currentList
                    for(e in listToMakeEnableOptional)
                        e.isSelectionComplete = false
                    fragment.rvOptional!!.differ.submitList(listToMakeEnableOptional)
                    fragment.rvOptional!!.notifyDataSetChanged()

                    val listToMakeEnableComAndOpt = fragment.rvCompulsoryOptional!!.differ.currentList
                    for(e in listToMakeEnableComAndOpt)
                        e.isSelectionComplete = false
                    fragment.rvCompulsoryOptional!!.differ.submitList(listToMakeEnableComAndOpt)
                    fragment.rvCompulsoryOptional!!.notifyDataSetChanged()

                    // While the lists are unlocked, the header shows whenever that list has any
                    // items.
                    if(fragment.rvCompulsoryOptional!!.differ.currentList.size > 0)
                        fragment.b!!.txtCompulsoryAndOptional.visibility = View.VISIBLE
                    else
                        fragment.b!!.txtCompulsoryAndOptional.visibility = View.GONE

                }


            }
        }

        // This runs for refused taps too, logging the subject's selection state as it stands after
        // handling.
        Lg.d(
            "HUNT_SUB++__", " isSelected=" + subjectMetaData.isSelected + "  rvOptional -> " + subjectMetaData.subjectName
        )

    }
}
