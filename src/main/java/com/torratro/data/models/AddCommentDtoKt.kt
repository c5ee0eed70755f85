/*
 * Turns an AddCommentDto into a Comment, filling null strings with "", null numbers with 0 and
 * null media with an empty list; a null userId is converted from "".
 */
package com.torratro.data.models

import com.torratro.domain.models.Comment

fun AddCommentDto.toComment(): Comment {
    return Comment(
        createdAt = createdAt ?: "",
        id = id ?: "",
        media = media?.map {
            it.toMedia()
        } ?: listOf(),
        questionId = questionId ?: "",
        reply = reply ?: "",
        upVotes = upVotes ?: 0,
        userId = userId?.toCommentUserID() ?: "".toCommentUserID(),
        userType = userType ?: "",
        v = v ?: 0,
    )
}
