/*
 * Holds a course as Gson parses it, with every field nullable; each JSON key is named explicitly,
 * and only _id differs from its property name.
 */
package com.torratro.data.models

import com.google.gson.annotations.SerializedName

data class CourseDto(
    @SerializedName("createdAt")
    val createdAt: String?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("exams")
    val exams: List<String>?,
    @SerializedName("_id")
    val id: String?,
    @SerializedName("image")
    val image: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("session")
    val session: String?,
    @SerializedName("subjects")
    val subjects: List<SubjectDto>?,
    @SerializedName("updatedAt")
    val updatedAt: String?
)
