/*
 * Holds one reply to a question with its author, media and upvotes; pushedMediaDetails is mutable
 * and starts as null.
 */
package com.torratro.domain.models

data class Comment(
    val createdAt: String,
    val id: String,
    val media: List<Media>,
    val questionId: String,
    val reply: String,
    val upVotes: Int,
    val userId: CommentUserID,
    val userType: String,
    val v: Int,
    var pushedMediaDetails: MediaDetails? = null
)
