/*
 * Response envelope with status text and nested data holding domain questions and a record total.
 */
package com.torratro.data.models

import com.torratro.domain.models.Question

data class NewResponseQuestions(
    val data: Data?,
    val status: String?
) {
    /**
     * Returns an empty list when either data or its questions list is null.
     */
    fun getQuestions() = data?.questions ?: emptyList()
    data class Data(
        val questions: List<Question>?,
        val totalRecords: Int?
    )
}
