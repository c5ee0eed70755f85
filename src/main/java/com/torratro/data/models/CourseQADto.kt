/*
 * Holds a course as Gson parses it; the qa and subjects lists, and each item inside them, may be
 * null.
 */
package com.torratro.data.models

import com.google.gson.annotations.SerializedName
import com.torratro.domain.models.SubjectDtoQA

data class CourseQADto(
    val description: String?,
    @SerializedName("_id")
    val id: String?,
    val image: String?,
    val name: String?,
    val qa: List<String?>?,
    val subjects: List<SubjectDtoQA?>?
)
