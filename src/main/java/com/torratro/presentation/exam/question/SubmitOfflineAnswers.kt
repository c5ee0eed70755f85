/*
 * Uploads pending answers for one exam and group. On success it removes that pending answer and
 * then either finishes the exam or calls syncOfflineAnswers again, so the cycle repeats for what
 * remains. On failure it only shows the server's error title, if there is one, and does not remove
 * the answer, which leaves it for a later try.
 */
package com.torratro.presentation.exam.question

import com.google.gson.JsonObject
import com.torratro.data.api.Rester
import com.torratro.domain.models.old.SubmittedAnswer
import com.torratro.domain.utils.D
import com.torratro.domain.utils.U

internal fun QuestionActivity.sendOfflineAnswer(submittedAnswers: MutableList<SubmittedAnswer>, answerMap: JsonObject, isFinishExam: Boolean, isTimeOver: Boolean) {
    // Every id comes from the first entry, so the list must not be empty; the third argument is
    // the negation of isPracticeExam.
    Rester.execute(
        Rester.API.ADD_ANSWER, arrayOf(submittedAnswers[0].examId, submittedAnswers[0].groupId, !submittedAnswers[0].isPracticeExam, answerMap), Rester.ResterPack(
            context = this,
            { resCode, res, _ ->
                if (resCode == 200) {
                    removeOfflineAnswer(submittedAnswers[0])
                    setCounter()
                    if (isFinishExam) {
                        finishExam(isTimeOver)
                    } else {
                        syncOfflineAnswers()
                    }
                } else {
                    try {
                        val errors = U.getJSONObjectJNullable(res, "errors", null)
                        if (errors != null) {
                            val error = U.getStringJ(errors, "title")

                            if (error.isNotEmpty()) {
                                D.showShortErrorSnackBar(binding.coordinatorLayout, error)
                            }
                        }
                    } catch (_: Exception) {
                    }
                }
            },
            {},
            isToPromptNet = false
        )
    )
}
