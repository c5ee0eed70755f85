package com.torratro.presentation.exam

import com.torratro.data.api.Rester
import com.torratro.domain.models.old.Exam

// Requests the result of the given exam for its group.
internal class ViewExamResultAction(private val exam: Exam, private val fragment: ExamFragment) {
    fun invoke() {
        // The exam id is trimmed here but not when starting an exam, so stray spaces in it never
        // reach this request.
        Rester.execute(Rester.API.VIEW_RESULT,
                arrayOf(exam._id.trim(), exam.groupId),
                Rester.ResterPack(fragment.requireContext(), ViewExamResponse(exam, fragment), ViewExamResultCallback, false))
    }
}
