/*
 * Sends the segmented exam selection as the only argument of an ADD_SEGMENTED_EXAM_SUBJECT call,
 * with a ConfirmSelectionCallback built from the same fragment, exam and list.
 */
package com.torratro.presentation.exam

import com.torratro.data.api.Rester
import com.torratro.domain.models.old.Exam

class ConfirmSelectionCoroutine(
    private val segmentedExamSelection: SegmentedExamSelection,
    private val fragment: ExamFragment,
    private val exam: Exam,
    private val list: List<String>
) {

    suspend operator fun invoke() {
        Rester.execute(
            Rester.API.ADD_SEGMENTED_EXAM_SUBJECT,
            arrayOf(segmentedExamSelection),
            Rester.ResterPack(fragment.requireContext(), ConfirmSelectionCallback(fragment, exam, list))
        )
    }
}
