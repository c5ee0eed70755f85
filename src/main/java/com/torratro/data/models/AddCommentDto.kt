/*
 * Gson model of a comment reply, with every field nullable; the JSON keys _id, upvotes and __v
 * land in id, upVotes and v.
 */
package com.torratro.data.models

import com.google.gson.annotations.SerializedName

data class AddCommentDto(
    val createdAt: String?,
    @SerializedName("_id")
    val id: String?,
    val media: List<MediaDto>?,
    val questionId: String?,
    val reply: String?,
    @SerializedName("upvotes")
    val upVotes: Int?,
    val userId: String?,
    val userType: String?,
    @SerializedName("__v")
    val v: Int?
)
