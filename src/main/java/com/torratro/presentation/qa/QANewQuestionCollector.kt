/*
 * Handles a question result: when a question with a non-empty id arrives while the question box
 * still holds text, it clears the box and reloads questions for the selected course. It then shows
 * a toast and empties the attached files.
 */
package com.torratro.presentation.qa

import com.torratro.domain.models.Question
import com.torratro.domain.utils.Lg
import kotlinx.coroutines.flow.FlowCollector

internal class QANewQuestionCollector(
    private val fragment: QANewFragment
) : FlowCollector<Question> {

    override suspend fun emit(value: Question) {
        // Because the box is cleared below, a second emission of the same question finds it blank
        // and is skipped.
        if (value.id != "" && fragment.binding.etQuestionBox.text.trim().isNotEmpty()) {
            fragment.binding.etQuestionBox.text.clear()
            fragment.qaSectionViewModel.getQuestion(
                mapOf(
                    "courseId" to QASectionActivity.selectedCourseID,
                )
            )
            fragment.makeToast()
            Lg.d("ISSUENO", "________CLEARFILE CALLED")
            fragment.viewModel.clearAll()
            // The view model's files and the adapter's list are both emptied, and the adapter is
            // fully redrawn.
            fragment.fileAdapter.differ.submitList(emptyList())
            fragment.fileAdapter.notifyDataSetChanged()
        }
    }
}
