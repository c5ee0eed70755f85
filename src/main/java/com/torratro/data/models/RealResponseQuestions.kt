/*
 * Wraps a nullable list of questions read from a response body.
 */
package com.torratro.data.models

data class RealResponseQuestions(
    val questions: List<QuestionDto>?
)
