/*
 * Converts a CommentDto to a Comment, turning nulls into empty strings, empty lists or zero.
 */
package com.torratro.data.models

import com.torratro.domain.models.Comment

fun CommentDto.toComment(): Comment {
    return Comment(
        createdAt = createdAt.orEmpty(),
        id = id.orEmpty(),
        media = media?.map { it.toMedia() }.orEmpty(),
        questionId = questionId.orEmpty(),
        reply = reply.orEmpty(),
        upVotes = upVotes ?: 0,
        userId = userId?.toCommentUserID() ?: "".toCommentUserID(),
        userType = userType.orEmpty(),
        v = v ?: 0
    )
}
