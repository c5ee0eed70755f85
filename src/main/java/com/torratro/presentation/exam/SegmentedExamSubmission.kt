/*
 * Sends the segmented-exam subject selection to the server, and RetakeSubjectResponseHandler
 * handles the reply with the same exam and subject list.
 */
package com.torratro.presentation.exam

import com.torratro.data.api.Rester
import com.torratro.domain.models.old.Exam

internal fun submitSegmentedExamSelection(
    selection: SegmentedExamSelection,
    fragment: ExamFragment,
    exam: Exam,
    list: List<String>,
) {
    Rester.execute(
        Rester.API.ADD_SEGMENTED_EXAM_SUBJECT,
        arrayOf(selection),
        Rester.ResterPack(fragment.requireContext(), RetakeSubjectResponseHandler(fragment, exam, list)),
    )
}
