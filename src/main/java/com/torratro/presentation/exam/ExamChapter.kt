package com.torratro.presentation.exam

/**
 * A chapter of an exam subject, keyed by id.
 */
data class ExamChapter(
        val id: String,
        val name: String) {
}
