/*
 * Bundles a reply and its context; every field is nullable, and commentId is null unless given.
 */
package com.torratro.domain.models

data class RequestAddComment(
    val media: List<Media>?,
    val questionId: String?,
    val reply: String?,
    val userId: String?,
    val userType: String?,
    val commentId: String? = null
)
