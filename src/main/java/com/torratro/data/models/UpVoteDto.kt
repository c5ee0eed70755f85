/*
 * Upvote response: a list of comment strings and the updated comment, both nullable.
 */
package com.torratro.data.models

data class UpVoteDto(
    val comments: List<String>?,
    val updatedComment: UpdatedCommentDto?
)
