package com.torratro.presentation.exam

import com.torratro.data.api.Rester
import com.torratro.domain.models.old.Exam
import kotlin.jvm.internal.Ref

/**
 * Requests the student's course and subject data. ExamStartResponseHandler receives the same Ref
 * holders, so changes it makes to the selection response and previous-selection flag are visible
 * to the caller.
 */
internal fun ExamFragment.startExamCourseSubject(
    exam: Exam,
    selectedSubIds: ArrayList<String>,
    selectionResponse: Ref.ObjectRef<SelectionResponse?>,
    hasPreviousSelection: Ref.BooleanRef
) {
    Rester.execute(
        Rester.API.GET_STUDENT_COURSE_AND_SUBJECT,
        arrayOf(),
        Rester.ResterPack(
            context = requireContext(),
            apiCb = ExamStartResponseHandler(
                fragment = this,
                exam = exam,
                selectionResponse = selectionResponse,
                selectedSubIds = selectedSubIds,
                hasPreviousSelection = hasPreviousSelection
            )
        )
    )
}
