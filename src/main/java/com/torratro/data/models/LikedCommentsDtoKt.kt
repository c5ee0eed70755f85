/*
 * Maps LikedCommentsDto to LikedComments, turning a null comment list into an empty one.
 */
@file:JvmName("LikedCommentsDtoKt")

package com.torratro.data.models

import com.torratro.domain.models.LikedComments

fun LikedCommentsDto.toLikedComments() =
    LikedComments(comments = comments ?: emptyList())
