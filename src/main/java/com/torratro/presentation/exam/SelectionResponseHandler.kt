/*
 * Handles the backend reply to a segmented-exam subject submission. When the submission is
 * accepted, it clicks the exit view, stores the chosen subjects on the exam and starts the exam;
 * any other status shows a toast.
 */
package com.torratro.presentation.exam

import android.widget.Toast
import com.torratro.domain.models.old.Exam
import com.torratro.domain.utils.Lg
import okhttp3.Headers
import org.json.JSONObject

internal class SelectionResponseHandler(
    private val fragment: ExamFragment,
    private val exam: Exam,
    private val list: List<String>,
) : (Int, JSONObject?, Headers?) -> Unit {
    override fun invoke(status: Int, response: JSONObject?, headers: Headers?) {
        // A 409 reply is handled exactly like 200.
        if (status == 200 || status == 409) {
            fragment.b.ivExit.performClick()
            exam.metaSelectedSubjects=list.toMutableList()
            fragment.startExamination(exam)
            Lg.d("segMENT", " ADD_SEGMENTED_EXAM_SUBJECT -> $response")
        } else {
            Toast.makeText(fragment.requireContext(),
                "Your selection can not be confirmed",
                Toast.LENGTH_LONG).show()
        }
    }
}
