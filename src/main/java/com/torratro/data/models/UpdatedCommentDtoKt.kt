/*
 * Maps UpdatedCommentDto to UpdatedComment, using an empty id and zero upvotes for missing fields.
 */
@file:JvmName("UpdatedCommentDtoKt")

package com.torratro.data.models

import com.torratro.domain.models.UpdatedComment

fun UpdatedCommentDto.toUpdatedComment(): UpdatedComment = UpdatedComment(
    id = id ?: "",
    upvotes = upvotes ?: 0
)
