/*
 * Holds the user attached to a CommentDto as Gson parses it; the id is read from the _id key.
 */
package com.torratro.data.models

import com.google.gson.annotations.SerializedName

data class CommentUserIDDto(
    @SerializedName("_id")
    var id: String?,
    val firstName: String?,
    val lastName: String?,
    val name: String?
)
