/*
 * Non-null subject holding its mapped chapters; toSubjectQA leaves courseID at its empty default.
 */
package com.torratro.domain.models

data class SubjectQA(
    val chapters: List<ChapterQA>,
    val id: String,
    val name: String,
    var courseID:String = ""
)
