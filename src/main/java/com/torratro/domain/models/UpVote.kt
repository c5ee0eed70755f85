/*
 * Pairs a list of comment strings with an UpdatedComment holding one id and its upvote count.
 */
package com.torratro.domain.models

data class UpVote(
    val comments: List<String>,
    val updatedComment: UpdatedComment,
)
