/*
 * Holds the fields for adding a question, every one nullable; questionId is null unless passed.
 */
package com.torratro.domain.models

data class RequestAddQuestion(
    val chapterId: String?,
    val courseId: String?,
    val media: List<Media>?,
    val questionDescription: String?,
    val studentId: String?,
    val subjectId: String?,
     val questionId: String? = null
)
