/*
 * Sends one answer to the server through Rester's ADD_ANSWER call and, on a 200 reply, folds it
 * into the activity's in-memory answer state and its list. A true/false answer is also stored per
 * option and posted to activity.hook. Any other code only surfaces an error title taken from the
 * reply.
 */
package com.torratro.presentation.exam.question

import com.google.gson.JsonObject
import com.torratro.data.api.Rester
import com.torratro.domain.models.old.SubmittedAnswer
import com.torratro.domain.utils.C
import com.torratro.domain.utils.D
import com.torratro.domain.utils.U
import okhttp3.Headers
import org.json.JSONObject

suspend fun addAnswerCoroutine(
    submittedAnswer: SubmittedAnswer,
    answerMap: JsonObject,
    activity: QuestionActivity
) {
    // The third value is the inverse of isPracticeExam, so an answer from a practice exam sends
    // false.
    Rester.execute(
        Rester.API.ADD_ANSWER,
        params = arrayOf(
            submittedAnswer.examId,
            submittedAnswer.groupId,
            !submittedAnswer.isPracticeExam,
            answerMap
        ),
        pack = Rester.ResterPack(
            context = activity,
            apiCb = { code: Int, json: JSONObject?, _: Headers? ->
                if (code == 200) {
                    if (submittedAnswer.isTrueFalse) {
                        // The key joins the question id and the option index: questionId 42 with
                        // answerIndex 1 gives "42_1", which maps to answer[1].
                        C.EXAM.EXAM_INDEXED_ANSWER_MAP["${submittedAnswer.questionId}_${submittedAnswer.answerIndex}"] =
                            submittedAnswer.answer[submittedAnswer.answerIndex]
                        activity.hook.postValue(submittedAnswer)
                    }
                    // The flag is cleared before the answer replaces the entry for its questionId,
                    // so the stored copy no longer reads as dirty.
                    submittedAnswer.isDirty = false
                    C.EXAM.EXAM_QUESTION_ANSWER_MAP[submittedAnswer.questionId] =
                        submittedAnswer
                    activity.questionAdapter.notifyDataSetChanged()
                    activity.removeOfflineAnswer(submittedAnswer)
                    activity.setCounter()
                } else {
                    // Exceptions thrown while reading the error body are swallowed, so a missing
                    // or malformed body shows nothing.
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
