/*
 * Reacts to the finish-exam reply: success clears the exam state and opens the result, and failure
 * reports an error. Every path hides the progress indicator before any snackbar is shown.
 */
package com.torratro.presentation.exam.question

import android.util.Log
import com.torratro.R
import com.torratro.domain.utils.C
import com.torratro.domain.utils.D
import com.torratro.domain.utils.Lg
import com.torratro.domain.utils.P
import com.torratro.domain.utils.U
import okhttp3.Headers
import org.json.JSONObject

class FinishExamCallback(private val activity: QuestionActivity) : (Int, JSONObject?, Headers?) -> Unit {
    override fun invoke(code: Int, json: JSONObject?, headers: Headers?) {
        Log.e(activity.TAG, "callFinishExamApi: $code, $json")
        // On success the exam is marked as submitted, the stored exam and group ids are reset to
        // empty strings, the answer map and offline answers are cleared, and the result screen
        // opens from vm.exam.
        if (code == 200) {
            P.localExamSubmitted(activity, activity.vm.exam.examId)
            activity.hideProgress()
            P.setExamId(activity, "")
            P.setExamGroupId(activity, "")
            C.EXAM.EXAM_QUESTION_ANSWER_MAP.clear()
            activity.sendProfileUpdateBroadcast()
            P.clearOfflineAnswers()
            activity.viewExamResult(activity.vm.exam)
        } else {
            Lg.d("__SUCWORK__", "CALLLLLLL FUNNELED")
            // handleIssue runs on every failure, before any error message is chosen.
            activity.handleIssue(activity.vm.exam.examId, activity.vm.exam.groupId)
            try {
                val jError = U.getJSONObjectJNullable(json, "errors", null)
                if (jError != null) {
                    val eTitle = U.getStringJ(jError, "title")
                    if (eTitle.isNotEmpty()) {
                        activity.hideProgress()
                        D.showShortErrorSnackBar(activity.binding.coordinatorLayout, eTitle)
                        // A title supplied by the server takes priority and returns early;
                        // otherwise the generic submit_exam_failed string is shown.
                        return
                    }
                }
            } catch (e: Exception) {
            }
            activity.hideProgress()
            val toastMsg = activity.getString(R.string.submit_exam_failed)
            D.showShortErrorSnackBar(activity.binding.coordinatorLayout, toastMsg)
        }

    }

}
