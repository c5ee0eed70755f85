/*
 * Non-null exam course model; only exams may be null, and subjects use ExamSubject.
 */
package com.torratro.presentation.exam

data class ExamCourse(
    val createdAt: String,
    val description: String,
    val exams: List<Any>?,
    val id: String,
    val image: String,
    val name: String,
    val session: String,
    val subjects: List<ExamSubject>,
    val updatedAt: String,
    val v: Int
)
