package com.torratro.presentation.exam

import com.torratro.data.api.Rester
import com.torratro.domain.models.old.Exam
import kotlin.jvm.internal.Ref

/**
 * Requests the student's course and subjects with no path arguments; ExamSubjectsResponseHandler
 * receives the shared refs and list to fill in.
 */
internal fun ExamFragment.loadStudentCourseAndSubject(
    exam: Exam,
    selectionResponse: Ref.ObjectRef<SelectionResponse?>,
    selectedSubIds: ArrayList<String>,
    hasPreviousSelection: Ref.BooleanRef
) {
    Rester.execute(
        Rester.API.GET_STUDENT_COURSE_AND_SUBJECT,
        arrayOf(),
        Rester.ResterPack(
            requireContext(),
            ExamSubjectsResponseHandler(this, exam, selectionResponse, selectedSubIds, hasPreviousSelection)
        )
    )
}
