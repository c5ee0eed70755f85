/*
 * Holds one question parsed from JSON; every field is nullable, so absent keys arrive as null.
 */
package com.torratro.data.models

import com.google.gson.annotations.SerializedName

/**
 * SerializedName maps the JSON keys _id and __v to id and v.
 */
data class QuestionDtoResponse(
    val courseId: String?,
    val createdAt: String?,
    @SerializedName("_id") val id: String?,
    val media: List<MediaDto>?,
    val questionDescription: String?,
    val questionTitle: String?,
    val status: String?,
    val studentId: String?,
    val subjectId: String?,
    @SerializedName("__v") val v: Int?,
    val answers: Int?,
    val bookmarks: Int?,
    val byAdmin: Boolean?,
    val isBookmarked: Boolean?,
    val isLiked: Boolean?,
    val likes: Int?,
    val popularity: Int?,
    val upvotes: Int?
)
