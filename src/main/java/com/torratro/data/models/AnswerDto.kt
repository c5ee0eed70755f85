/*
 * Gson model of a mentor's answer, with every field nullable; the JSON keys _id and __v are read
 * into id and v.
 */
package com.torratro.data.models

import com.google.gson.annotations.SerializedName

data class AnswerDto(
    val answer: String?,
    val createdAt: String?,
    @SerializedName("_id")
    val id: String?,
    val media: List<MediaDto>?,
    val mentorId: String?,
    val questionId: String?,
    val upvotes: Int?,
    @SerializedName("__v")
    val v: Int?
)
