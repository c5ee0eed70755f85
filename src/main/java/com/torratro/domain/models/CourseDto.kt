/*
 * Describes a course JSON object as Gson reads it. Each property is bound to its @SerializedName
 * key and is nullable, because a key may be missing.
 */
package com.torratro.domain.models

import com.google.gson.annotations.SerializedName
import com.torratro.data.models.SubjectDto

data class CourseDto(
    @SerializedName("createdAt") val createdAt: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("exams") val exams: List<String>?,
    @SerializedName("_id") val id: String?,
    @SerializedName("image") val image: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("session") val session: String?,
    @SerializedName("subjects") val subjects: List<SubjectDto>?,
    @SerializedName("updatedAt") val updatedAt: String?
)
