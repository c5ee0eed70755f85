/*
 * Holds a comment as Gson parses it; every field is nullable because any key may be missing from
 * the JSON.
 */
package com.torratro.data.models

import com.google.gson.annotations.SerializedName

data class CommentDto(
    val createdAt: String?,
    @SerializedName("_id")
    val id: String?,
    val media: List<MediaDto>?,
    val questionId: String?,
    val reply: String?,
    @SerializedName("upvotes")
    val upVotes: Int?,
    val userId: CommentUserIDDto?,
    val userType: String?,
    @SerializedName("__v")
    val v: Int?
)
