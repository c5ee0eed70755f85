/*
 * Handles the server reply to a subject selection. Status 200 or 409 counts as confirmed, and any
 * other status only shows a toast. On success it closes the selection view, stores the chosen
 * subjects on the exam and then starts the exam.
 */
package com.torratro.presentation.exam

import android.widget.Toast
import com.torratro.domain.models.old.Exam
import com.torratro.domain.utils.Lg
import okhttp3.Headers
import org.json.JSONObject
import java.net.HttpURLConnection

internal class RetakeSubjectResponseHandler(
    private val fragment: ExamFragment,
    private val exam: Exam,
    private val list: List<String>,
) : Function3<Int, JSONObject?, Headers?, Unit> {
    override fun invoke(
        statusCode: Int,
        json: JSONObject?,
        headers: Headers?,
    ) {
        if (statusCode == 200 ||
            statusCode == HttpURLConnection.HTTP_CONFLICT
        ) {
            fragment.b.ivExit
                .performClick()
            // This is set before startExamination so that the exam starts with the confirmed
            // subjects attached.
            exam.metaSelectedSubjects = list.toMutableList()
            fragment.startExamination(exam)
            Lg.d("segMENT", " ADD_SEGMENTED_EXAM_SUBJECT -> $json")
        } else {
            Toast
                .makeText(
                    fragment.requireContext(),
                    "Your selection can not be confirmed",
                    Toast.LENGTH_LONG,
                ).show()
        }
    }
}
