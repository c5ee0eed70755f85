package com.torratro.presentation.exam

import com.torratro.data.api.Rester
import com.torratro.domain.models.old.Exam
import com.torratro.domain.utils.P
import kotlinx.coroutines.CoroutineScope

internal class RetakeSelectedExamAction(
    private val exam: Exam,
    private val fragment: ExamFragment
) : suspend (CoroutineScope) -> Unit {

    /**
     * Sends the exam id and user id trimmed, with the exam's group id, and hands results to
     * RetakeSelectedExamCallback.
     */
    override suspend fun invoke(p1: CoroutineScope) {
        // Reads requireContext twice, so this must run while the fragment is attached or it
        // throws.
        Rester.execute(
            Rester.API.RETAKE_EXAM,
            arrayOf(
                exam._id.trim(),
                P.getUserId(fragment.requireContext()).trim(),
                exam.groupId,
            ),
            Rester.ResterPack(
                fragment.requireContext(),
                RetakeSelectedExamCallback(fragment, exam),
                RetakeResultIgnored,
            )
        )
    }
}
