/*
 * Requests an exam's segmented subjects for the current user, and hands
 * RetakeExamSelectionCallback the shared selection list, both refs, the fragment and the exam.
 */
package com.torratro.presentation.exam

import com.torratro.data.api.Rester
import com.torratro.domain.models.old.Exam
import com.torratro.domain.utils.P
import kotlin.jvm.internal.Ref

internal fun ExamFragment.loadSegmentedExamSubjects(
    exam: Exam,
    selectedSubIds: ArrayList<String>,
    hasPreviousSelection: Ref.BooleanRef,
    selectionResponse: Ref.ObjectRef<SelectionResponse?>
) {
    // The user id is trimmed before it is sent as the second path argument.
    Rester.execute(
        Rester.API.GET_SEGMENTED_EXAM_SUBJECT,
        arrayOf(exam.examId, P.getUserId(requireContext()).trim()),
        Rester.ResterPack(
            requireContext(),
            RetakeExamSelectionCallback(selectedSubIds, hasPreviousSelection, selectionResponse, this@loadSegmentedExamSubjects, exam)
        )
    )
}
