/*
 * Gson model of a question with its counters and author. Every field is nullable. Only id and v
 * are renamed from "_id" and "__v"; the other fields use their property names as keys.
 */
package com.torratro.domain.models

import com.google.gson.annotations.SerializedName

data class TRyQuestion(
    val bookmarks: Int?,
    val byAdmin: Boolean?,
    val courseId: String?,
    val createdAt: String?,
    @SerializedName("_id")
    val id: String?,
    val media: List<Media>?,
    val popularity: Int?,
    val questionDescription: String?,
    val questionTitle: String?,
    val status: Boolean?,
    val studentId: StudentId?,
    val subjectId: String?,
    val upvotes: Int?,
    @SerializedName("__v")
    val v: Int?
)
