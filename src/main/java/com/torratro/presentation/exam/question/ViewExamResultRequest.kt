/*
 * Sends the view-result request through Rester with the exam id and group id as arguments. The
 * response goes to ViewExamResultCallback, and the Boolean callback goes to the no-op handler.
 */
package com.torratro.presentation.exam.question

import com.torratro.data.api.Rester
import com.torratro.domain.models.old.Exam
import kotlinx.coroutines.CoroutineScope

internal class ViewExamResultRequest(
    private val exam: Exam,
    private val activity: QuestionActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Surrounding whitespace is stripped from the id before sending; groupId is passed as
        // stored.
        val id: String = exam._id.trim()
        Rester.execute(
            Rester.API.VIEW_RESULT,
            arrayOf(id, exam.groupId),
            Rester.ResterPack(
                activity,
                ViewExamResultCallback(exam, activity),
                ViewExamResultNoOpCallback
            )
        )
    }
}
