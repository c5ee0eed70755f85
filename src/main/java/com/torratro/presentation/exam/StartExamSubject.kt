/*
 * Requests an exam's segmented subject list for the current user and hands the reply to
 * RetakeExamSelectionCallback with the caller's Ref holders, so its updates reach the caller.
 */
package com.torratro.presentation.exam

import com.torratro.data.api.Rester
import com.torratro.domain.models.old.Exam
import com.torratro.domain.utils.P
import kotlin.jvm.internal.Ref

internal fun ExamFragment.startExamSubject(
    exam: Exam,
    selectedSubIds: ArrayList<String>,
    hasPreviousSelection: Ref.BooleanRef,
    selectionResponse: Ref.ObjectRef<SelectionResponse?>
) {
    // The stored user id is trimmed before it is sent, so surrounding whitespace never reaches the
    // request path.
    Rester.execute(
        Rester.API.GET_SEGMENTED_EXAM_SUBJECT,
        arrayOf(exam.examId, P.getUserId(requireContext()).trim()),
        Rester.ResterPack(
            context = requireContext(),
            apiCb = RetakeExamSelectionCallback(
                selectedSubIds = selectedSubIds,
                hasPreviousSelection = hasPreviousSelection,
                selectionResponse = selectionResponse,
                examFragment = this,
                exam = exam
            )
        )
    )
}
