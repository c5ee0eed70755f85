/*
 * Gson parses a subject from JSON into this model. Every field is nullable, so a missing key comes
 * back as null. The extensions in SubjectDtoQAKt turn it into the non-null Subject or SubjectQA
 * models.
 */
package com.torratro.domain.models

import com.google.gson.annotations.SerializedName
import com.torratro.data.models.ChapterQADto

data class SubjectDtoQA(
    @SerializedName("_id")
    val id: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("course_id")
    val courseId: String?,
    @SerializedName("image")
    val image: String?,
    @SerializedName("lectures")
    val lectures: List<String>?,
    @SerializedName("questionSolves")
    val questionSolves: List<String>?,
    @SerializedName("chapters")
    val chapters: List<ChapterQADto>?
)
