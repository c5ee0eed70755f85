/*
 * Holds one exam subject with its id, name and chapters.
 */
package com.torratro.presentation.exam

data class ExamSubject(
        val chapters: List<ExamChapter>,
        val id: String,
        val name: String) {
}
