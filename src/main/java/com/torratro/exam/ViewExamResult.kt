/*
 * Sends the view-result request for one exam through Rester, passing the trimmed exam id and the
 * group id.
 */
package com.torratro.exam

import com.torratro.api.Rester
import com.torratro.model.Exam

internal fun ExamFragment.viewExamResult(exam: Exam) = with(Rester) {
    // Inside with(Rester), a bare this is Rester, so this@viewExamResult names the fragment for
    // the handler.
    execute(
        Rester.API.VIEW_RESULT, arrayOf(exam._id.trim(), exam.groupId), Rester.ResterPack(
            context = requireContext(),
            happier = ExamResultResponseHandler(exam, this@viewExamResult),
            finisher = ExamResultFinishCallback
        )
    )
}
