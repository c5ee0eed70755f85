/*
 * Nullable mirror of the exam course JSON, with nested subject and chapter DTOs that map to
 * ExamSubject and ExamChapter using defaults for nulls.
 */
package com.torratro.presentation.exam

import com.google.gson.annotations.SerializedName

data class ExamCourseDto(
    val createdAt: String?,
    val description: String?,
    val exams: List<Any>?,
    @SerializedName("_id")
    val id: String?,
    val image: String?,
    val name: String?,
    val session: String?,
    val subjects: List<ExamSubjectDto>?,
    val updatedAt: String?,
    @SerializedName("__v")
    val v: Int?
) {
    data class ExamSubjectDto(
        val chapters: List<ExamChapterDto>?,
        @SerializedName("_id")
        val id: String?,
        val name: String?
    )
    data class ExamChapterDto(
        @SerializedName("_id")
        val id: String?,
        val name: String?
    )

    /**
     * This is a member extension, so it can be called only with an ExamCourseDto in scope; null
     * chapters become an empty list, and a null id or name becomes an empty string.
     */
    fun ExamSubjectDto.toExamSubject(): ExamSubject = ExamSubject(
        chapters?.map { it.toExamChapter() } ?: emptyList(),
        id ?: "",
        name ?: ""
    )
    fun ExamChapterDto.toExamChapter(): ExamChapter = ExamChapter(id ?: "", name ?: "")
}
