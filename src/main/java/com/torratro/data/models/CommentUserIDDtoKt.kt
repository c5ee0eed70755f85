/*
 * Builds a CommentUserID either from a CommentUserIDDto, with nulls made empty, or from a bare id
 * string with empty names.
 */
package com.torratro.data.models

import com.torratro.domain.models.CommentUserID

fun CommentUserIDDto.toCommentUserID() : CommentUserID {
    return CommentUserID(
        id = id.orEmpty(),
        firstName = firstName.orEmpty(),
        lastName = lastName.orEmpty(),
        name = name.orEmpty()
    )
}

fun String.toCommentUserID(): CommentUserID{
    return CommentUserID(
        id = this,
        firstName = "",
        lastName = "",
        name = ""
    )
}
