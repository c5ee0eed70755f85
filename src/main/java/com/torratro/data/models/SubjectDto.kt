/*
 * Gson-parsed subject record. Every field is nullable because any key may be missing, and the JSON
 * key "_id" fills id; SubjectDtoKt maps it to domain types.
 */
package com.torratro.data.models

import com.google.gson.annotations.SerializedName

data class SubjectDto(
    @SerializedName("_id") val id: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("course_id") val courseId: String?,
    @SerializedName("image") val image: String?,
    @SerializedName("lectures") val lectures: List<String>?,
    @SerializedName("questionSolves") val questionSolves: List<String>?,
    @SerializedName("chapters") val chapters: List<ChapterQADto>?
)
