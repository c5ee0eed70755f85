package com.torratro.domain.models

/**
 * The student who wrote a question. none is the empty placeholder.
 */
data class StudentId(
    val id: String,
    val name: String
) {
    companion object {
        val none = StudentId("", "")
    }
}
