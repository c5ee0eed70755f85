/*
 * Passes non-empty question lists to the fragment's autocomplete adapter; an empty emission is
 * dropped, so the previous suggestions stay in place.
 */
package com.torratro.presentation.qa

import com.torratro.domain.models.Question
import kotlinx.coroutines.flow.FlowCollector

internal class AutoCompleteQuestionsCollector(private val fragment: QASectionFragment) : FlowCollector<List<Question>> {
    override suspend fun emit(value: List<Question>) {
        if (value.isNotEmpty()) {
            fragment.autoCompleteQuestionAdapter.submitQuestions(value)
        }
    }
}
