package com.torratro.presentation.exam

import com.torratro.data.api.Rester
import com.torratro.domain.models.old.Exam

// Asks the server to start the given exam for its group.
internal class StartExaminationAction(private val exam: Exam, private val fragment: ExamFragment) {
    fun invoke() {
        // The path arguments go in the order exam id, then group id. requireContext throws if the
        // fragment is not attached.
        Rester.execute(Rester.API.START_EXAM,
                arrayOf(exam._id, exam.groupId),
                Rester.ResterPack(fragment.requireContext(), ExamStartCallback(fragment, exam), ExamStartNoOpCallback, false))
    }
}
