/*
 * Uploads a batch of answers saved offline in one ADD_ANSWER_OFFLINE call, taking the exam id,
 * group id and practice flag from the first answer only. On a 200 reply it drops that first
 * answer's offline entry and refreshes the counter, then either finishes the exam or hands control
 * back to syncOfflineAnswers. Other codes only show an error title.
 */
package com.torratro.presentation.exam.question

import com.google.gson.JsonObject
import com.torratro.data.api.Rester
import com.torratro.domain.models.old.SubmittedAnswer
import com.torratro.domain.utils.D
import com.torratro.domain.utils.U
import okhttp3.Headers
import org.json.JSONObject

suspend fun submitOfflineAnswersCoroutine(
    submittedAnswers: MutableList<SubmittedAnswer>,
    answerMap: JsonObject,
    activity: QuestionActivity,
    isFinishExam: Boolean,
    isTimeOver: Boolean
) {
    // The list must not be empty, because index 0 is read without a check. The fourth value is
    // always true, and the third is the inverse of isPracticeExam.
    Rester.execute(
        Rester.API.ADD_ANSWER_OFFLINE,
        params = arrayOf(
            submittedAnswers[0].examId,
            submittedAnswers[0].groupId,
            !submittedAnswers[0].isPracticeExam,
            true,
            answerMap
        ),
        pack = Rester.ResterPack(
            context = activity,
            apiCb = { code: Int, json: JSONObject?, _: Headers? ->
                if (code == 200) {
                    activity.removeOfflineAnswer(submittedAnswers[0])
                    activity.setCounter()
                    // isTimeOver is passed unchanged to finishExam.
                    if (isFinishExam) {
                        activity.finishExam(isTimeOver)
                    } else {
                        activity.syncOfflineAnswers()
                    }
                } else {
                    // Exceptions thrown while reading the error body are swallowed, leaving no
                    // message.
                    try {
                        val jError: JSONObject? =
                            U.getJSONObjectJNullable(json, "errors", null)
                        if (jError != null) {
                            val eTitle: String = U.getStringJ(jError, "title")
                            if (eTitle.isNotEmpty()) {
                                D.showShortErrorSnackBar(
                                    activity.binding.coordinatorLayout,
                                    eTitle
                                )
                            }
                        }
                    } catch (_: Exception) {
                    }
                }
            },
            netConnCb = {},
            isToPromptNet = false
        )
    )
}
