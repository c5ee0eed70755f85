/*
 * Handles the reply to the subject-selection confirmation. A 200 or 409 status clicks ivExit,
 * stores the chosen subjects on the exam and retakes it through the fragment. Any other status
 * only shows a toast.
 */
package com.torratro.presentation.exam

import android.widget.Toast
import com.torratro.domain.models.old.Exam
import com.torratro.domain.utils.Lg
import okhttp3.Headers
import org.json.JSONObject

class ConfirmSelectionCallback(
    private val fragment: ExamFragment,
    private val exam: Exam,
    private val list: List<String>
) : Function3<Int, JSONObject?, Headers?, Unit> {
    override fun invoke(
        statusCode: Int,
        jsonObject: JSONObject?,
        headers: Headers?
    ) {
        if (statusCode == 200 || statusCode == 409) {
            fragment.b.ivExit.performClick()
            // toMutableList builds a new list, so later edits to the exam's subjects leave the
            // constructor's list untouched.
            exam.metaSelectedSubjects = list.toMutableList()
            fragment.retakeSelectedExam(exam)
            Lg.d("segMENT", " ADD_SEGMENTED_EXAM_SUBJECT -> $jsonObject")
        } else {
            Toast.makeText(fragment.requireContext(), "Your selection can not be confirmed", Toast.LENGTH_LONG)
                .show()
        }
    }
}
