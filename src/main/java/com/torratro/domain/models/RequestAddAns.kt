/*
 * Carries answer text for questionId, with optional media and mentorId.
 */
package com.torratro.domain.models

data class RequestAddAns(
    val answer: String,
    val media: List<Media>?,
    val mentorId: String?,
    val questionId: String
)
