/*
 * Holds one answer to a question, with its media, mentor and upvote count.
 */
package com.torratro.domain.models

data class Answer(
    val answer: String,
    val createdAt: String,
    val id: String,
    val media: List<Media>,
    val mentorId: String,
    val questionId: String,
    val upVotes: Int,
    val v: Int
)
