/*
 * Renders exam results as one self-contained HTML string with inline CSS, so the page needs no
 * other assets to print. generate walks the results once, appending a numbered row per exam to a
 * StringBuilder. It then wraps those rows in the page head, the student header and the table
 * heading row.
 */
package com.torratro.helpers

import android.text.TextUtils
import com.torratro.domain.models.old.ExamResultAnalytics
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Builds the printable results page: the student's roll and name, then one table row per exam.
 */
object HtmlPageGenerator {

    /**
     * Roll, name and each exam title go through TextUtils.htmlEncode, so any markup in them shows
     * as text. The numeric fields and the state are appended as they are. An empty list gives a
     * table with only the heading row.
     */
    fun generate(roll: String, name: String, results: List<ExamResultAnalytics>): String {
        // Uses the device locale and time zone, and Date reads startsAt as epoch milliseconds.
        val dateFormat = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
        val rows = StringBuilder()
        results.forEachIndexed { index, result ->
            // Passed when the percentage of total marks reaches the pass mark.
            val percent = if (result.totalMarks > 0) result.marksObtained * 100 / result.totalMarks else 0.0
            // A zero total gives percent 0 instead of dividing. For example, 45 of 60 marks gives
            // 75, which passes a pass mark of 40; a percent exactly equal to the pass mark also
            // passes.
            val state = if (percent < result.passMark) "Failed" else "Passed"
            rows.append("<tr>")
                .append("<td>").append(index + 1).append("</td>")
                .append("<td>").append(TextUtils.htmlEncode(result.title)).append("</td>")
                .append("<td>").append(dateFormat.format(Date(result.startsAt))).append("</td>")
                .append("<td>").append(result.marksObtained).append("</td>")
                .append("<td>").append(result.negativeMarks).append("</td>")
                .append("<td>").append(result.totalMarks).append("</td>")
                .append("<td>").append(result.rank).append("</td>")
                .append("<td>").append(state).append("</td>")
                .append("</tr>")
        }
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\">" +
                "<style>body{font-family:sans-serif;}table{width:100%;border-collapse:collapse;}" +
                "th,td{border:1px solid #444;padding:4px;text-align:center;}</style></head><body>" +
                "<h2>Exam Results</h2>" +
                "<p>Roll: " + TextUtils.htmlEncode(roll) + "<br>Name: " + TextUtils.htmlEncode(name) + "</p>" +
                "<table><tr><th>#</th><th>Exam</th><th>Date</th><th>Marks</th><th>Negative</th>" +
                "<th>Total</th><th>Merit</th><th>Result</th></tr>" +
                rows + "</table></body></html>"
    }
}
