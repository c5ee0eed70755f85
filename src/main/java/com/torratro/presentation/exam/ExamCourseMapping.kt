/*
 * Builds ExamCourseDto trees from org.json objects and turns them into ExamCourse values: an array
 * yields courses, each course its subjects, each subject its chapters. An exception inside one
 * course, subject or chapter returns that level's DTO with every field null, and toExamCourse
 * later swaps nulls for empty strings, empty lists or zero. Java callers reach these functions as
 * static methods of ExamCourseDtoKt.
 */
@file:JvmName("ExamCourseDtoKt")

package com.torratro.presentation.exam

import com.torratro.domain.utils.getIntJ
import com.torratro.domain.utils.getJSONArrayJ
import com.torratro.domain.utils.getStringJ

import org.json.JSONArray
import org.json.JSONObject

fun ExamCourseDto.toExamCourse(): ExamCourse = ExamCourse(
    createdAt ?: "",
    description ?: "",
    exams,
    id ?: "",
    image ?: "",
    name ?: "",
    session ?: "",
    subjects?.map { it.toExamSubject() } ?: emptyList(),
    updatedAt ?: "",
    v ?: 0
)

fun JSONObject.toExamCourseDto(): ExamCourseDto = try {
    val subjects = mutableListOf<ExamCourseDto.ExamSubjectDto>().also { list ->
        val jSubjects = this@toExamCourseDto.getJSONArrayJ("subjects")
        if(jSubjects.length() > 0) {
            for(index in 0 until jSubjects.length()) {
                // A non-object element throws here, so one bad subject sends the whole course to
                // the all-null fallback.
                list.add((jSubjects[index] as JSONObject).toExamSubjectDto())
            }
        }
    }
    ExamCourseDto(
        this.getStringJ("createdAt"),
        this.getStringJ("description"),
        null,
        this.getStringJ("_id"),
        this.getStringJ("image"),
        this.getStringJ("name"),
        this.getStringJ("session"),
        subjects,
        this.getStringJ("updatedAt"),
        this.getIntJ("__v")
    )
} catch(e: Exception) {
    ExamCourseDto(null, null, null, null, null, null, null, null, null, null)
}

fun JSONObject.toExamChapterDto(): ExamCourseDto.ExamChapterDto = try {
    ExamCourseDto.ExamChapterDto(
        this.getStringJ("_id"),
        this.getStringJ("name")
    )
} catch(e: Exception) {
    ExamCourseDto.ExamChapterDto(null, null)
}

fun JSONObject.toExamSubjectDto(): ExamCourseDto.ExamSubjectDto = try {
    val chapters = mutableListOf<ExamCourseDto.ExamChapterDto>().also { list ->
        val jChapters = this@toExamSubjectDto.getJSONArrayJ("chapters")
        if(jChapters.length() > 0) {
            for(index in 0 until jChapters.length()) {
                list.add((jChapters[index] as JSONObject).toExamChapterDto())
            }
        }
    }
    ExamCourseDto.ExamSubjectDto(
        chapters,
        this.getStringJ("_id"),
        this.getStringJ("name")
    )
} catch(e: Exception) {
    ExamCourseDto.ExamSubjectDto(null, null, null)
}

fun JSONArray.toListOfExamCourseDto(): List<ExamCourseDto> =
    mutableListOf<ExamCourseDto>().apply {
        // The try wraps the whole loop, so a failing element stops it and keeps only the courses
        // added before it.
        try{
            for(index in 0 until this@toListOfExamCourseDto.length()) {
                add((this@toListOfExamCourseDto.get(index) as JSONObject).toExamCourseDto())
            }
        } catch (_: Exception) {}
    }
