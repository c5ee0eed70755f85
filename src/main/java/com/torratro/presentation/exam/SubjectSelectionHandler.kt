/*
 * Reacts to a tap on a compulsory-optional subject. It refuses the tap with a toast when a live
 * exam already has a selection, or when the subject cap is reached. Otherwise it toggles the
 * subject and re-checks three rules, striking through one pair of instruction views for each rule
 * that passes. When all three pass, every optional and compulsory-optional row gets
 * isSelectionComplete set to true; otherwise the flag is cleared. State lives in the fragment's
 * three adapters and in exam.segmentedExamDetails, which is force-unwrapped and so must be
 * non-null.
 */
package com.torratro.presentation.exam

import android.view.View
import android.widget.Toast
import com.torratro.domain.models.old.Exam
import com.torratro.domain.models.old.SubjectMetaData
import com.torratro.domain.utils.Lg
import kotlin.jvm.internal.Ref

class SubjectSelectionHandler(
    private val fragment: ExamFragment,
    private val hasPreviousSelection: Ref.BooleanRef,
    private val exam: Exam
) : Function2<View?, SubjectMetaData, Unit> {
    override fun invoke(view: View?, data: SubjectMetaData) {
        // Because hasPreviousSelection is a Ref, its element is read on each tap, so a change made
        // by whoever holds the Ref takes effect without rebuilding the handler.
        if (fragment.isCurrentExamListIsLive && hasPreviousSelection.element) {
            Toast.makeText(fragment.requireContext(), "Can not select already selected Subject", Toast.LENGTH_LONG)
                .show()
        } else if (exam.segmentedExamDetails!!.totalSubjects <= fragment.rvCompulsory.differ.currentList.size + fragment.rvCompulsoryOptional.selectedCount + fragment.rvOptional.selectedCount && !data.isSelected) {
            Toast.makeText(
                fragment.requireContext(),
                "Can not select more then " + exam.segmentedExamDetails!!.totalSubjects,
                Toast.LENGTH_LONG
            ).show()
        } else {
            // Flips isSelected in place on every row whose subjectId matches the tapped subject,
            // so rows with a duplicate id all toggle.
            val copyOfList: List<SubjectMetaData> = fragment.rvCompulsoryOptional.differ.currentList
            for (i in copyOfList.indices) {
                if (data.subjectId == copyOfList[i].subjectId) {
                    copyOfList[i].isSelected = !copyOfList[i].isSelected
                }
            }
            // notifyDataSetChanged follows the resubmit because the rows were changed in place and
            // the list holds the same items, which a diff alone may not report.
            fragment.rvCompulsoryOptional.differ.submitList(copyOfList)
            fragment.rvCompulsoryOptional.notifyDataSetChanged()

            // validation logic
            var receivedSelectedSubjectCount = 0

            // check for subjects
            if (fragment.rvOptional.selectedCount + fragment.rvCompulsory.selectedCount + fragment.rvCompulsoryOptional.selectedCount == exam.segmentedExamDetails!!.totalSubjects) {
                fragment.makeStrikeThrough(fragment.b.ivInstruction0, fragment.b.ivInstruction0S)
                receivedSelectedSubjectCount++
            } else {
                fragment.removeStrikeThrough(fragment.b.ivInstruction0, fragment.b.ivInstruction0S)
            }

            // check for COMPULSORY_OPTIONAL
            Lg.d(
                "__EF__",
                "1471rvCompulsoryOptional.getSelectedCount()" + fragment.rvCompulsoryOptional.selectedCount
                    .toString() + " >= " + exam.segmentedExamDetails!!.minimumCompulsoryOptionalSubjects.toString() + "exam.segmentedExamDetails!!.minimumCompulsoryOptionalSubjects"
            )
            // Rule two: at least minimumCompulsoryOptionalSubjects compulsory-optional rows must
            // be selected, so a minimum of 0 always passes.
            if (fragment.rvCompulsoryOptional.selectedCount >= exam.segmentedExamDetails!!.minimumCompulsoryOptionalSubjects) {
                Lg.d("__EF__", "1470makeStrikeThrough(b.tvInstruction1)")
                fragment.makeStrikeThrough(fragment.b.ivInstruction1, fragment.b.ivInstruction1S)
                receivedSelectedSubjectCount++
            } else {
                Lg.d("__EF__", "1474removeStrikeThrough(b.tvInstruction1)")
                fragment.removeStrikeThrough(fragment.b.ivInstruction1, fragment.b.ivInstruction1S)
            }

            // check for total questions selected
            if (fragment.rvOptional.subjectCountFromSelection + fragment.rvCompulsory.subjectCountFromSelection + fragment.rvCompulsoryOptional.subjectCountFromSelection == exam.segmentedExamDetails!!.totalQuestions) {
                fragment.makeStrikeThrough(fragment.b.ivInstruction2, fragment.b.ivInstruction2S)
                receivedSelectedSubjectCount++
            } else {
                fragment.removeStrikeThrough(fragment.b.ivInstruction2, fragment.b.ivInstruction2S)
            }

            // check if all the requirements are satisfied and mark the selection as complete
            if (receivedSelectedSubjectCount == 3) {
                val rvOptionalUpdatedListOfOptionalSub: List<SubjectMetaData> = fragment.rvOptional.differ.currentList
                for (i in rvOptionalUpdatedListOfOptionalSub.indices) {
                    rvOptionalUpdatedListOfOptionalSub[i].isSelectionComplete = true
                }
                fragment.rvOptional.differ.submitList(rvOptionalUpdatedListOfOptionalSub)
                fragment.rvOptional.notifyDataSetChanged()


                // COMPULSORY_OPTIONAL
                val rvCompulsoryOptionalUpdatedList: List<SubjectMetaData> =
                    fragment.rvCompulsoryOptional.differ.currentList
                for (i in rvCompulsoryOptionalUpdatedList.indices) {
                    rvCompulsoryOptionalUpdatedList[i].isSelectionComplete = true
                }
                fragment.rvCompulsoryOptional.differ.submitList(rvCompulsoryOptionalUpdatedList)
                fragment.rvCompulsoryOptional.notifyDataSetChanged()

                // Once the selection is complete, the optional header shows only if some optional
                // subject is selected. In the other branch it shows whenever optional rows exist.
                if (fragment.rvOptional.selectedCount == 0) {
                    fragment.b.txtOptional.setVisibility(View.GONE)
                } else {
                    fragment.b.txtOptional.setVisibility(View.VISIBLE)
                }
            } else {
                // update optional list
                val listEditor: List<SubjectMetaData> = fragment.rvOptional.differ.currentList
                for (i in listEditor.indices) {
                    listEditor[i].isSelectionComplete = false
                }
                fragment.rvOptional.differ.submitList(listEditor)
                fragment.rvOptional.notifyDataSetChanged()


                // update compulsory optional list
                val listEditor2: List<SubjectMetaData> =
                    fragment.rvCompulsoryOptional.differ.currentList
                for (i in listEditor2.indices) {
                    listEditor2[i].isSelectionComplete = false
                }
                fragment.rvCompulsoryOptional.differ.submitList(listEditor2)
                fragment.rvCompulsoryOptional.notifyDataSetChanged()

                // show optional instruction only when there are optional subjects
                if (fragment.rvOptional.differ.currentList.size > 0) {
                    // visible
                    fragment.b.txtOptional.setVisibility(View.VISIBLE)
                } else {
                    // gone
                    fragment.b.txtOptional.setVisibility(View.GONE)
                }
            }
        }
        // This call runs after every branch, including both refusals.
        Lg.d(
            "HUNT_SUB++__",
            "isSelected=" + data.isSelected + "  rvCompulsoryOptional -> " + data.subjectName
        )
    }
}
