/*
 * Pairs a chapter id with its name; subjectID defaults to empty and can be assigned later.
 */
package com.torratro.domain.models

data class ChapterQA(
    val id: String,
    val name: String,
    var subjectID: String = ""
)
