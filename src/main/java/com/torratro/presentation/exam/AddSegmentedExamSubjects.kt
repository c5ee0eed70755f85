/*
 * Sends the given segmented-exam selection to the ADD_SEGMENTED_EXAM_SUBJECT endpoint through
 * Rester and passes the reply, with the exam and the chosen subject list, to
 * SelectionResponseHandler.
 */
package com.torratro.presentation.exam

import com.torratro.data.api.Rester
import com.torratro.domain.models.old.Exam

/**
 * Submit segmented-exam subject selections to the backend.
 */
internal suspend fun ExamFragment.addSegmentedExamSubjects(
    selection: SegmentedExamSelection,
    exam: Exam,
    list: List<String>,
) {
    Rester.execute(
        Rester.API.ADD_SEGMENTED_EXAM_SUBJECT,
        arrayOf(selection),
        Rester.ResterPack(this.requireContext(), SelectionResponseHandler(this, exam, list))
    )
}
