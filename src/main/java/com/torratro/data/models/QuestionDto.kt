/*
 * Holds one question record as Gson reads it from JSON, mapping the keys "_id" and "__v" onto id
 * and v.
 */
package com.torratro.data.models

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable with no default, so an absent or null JSON key leaves null here;
 * toQuestion supplies the fallbacks.
 */
data class QuestionDto (
    val courseId: String?,
    val createdAt: String?,
    @SerializedName("_id") val id: String?,
    val media: List<MediaDto>?,
    val questionDescription: String?,
    val questionTitle: String?,
    val status: String?,
    val studentId: StudentIdDto?,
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
