/*
 * Plain immutable course record that pairs a qa list with SubjectQA subjects.
 */
package com.torratro.domain.models

data class CourseQA(
    val description: String,
    val id: String,
    val image: String,
    val name: String,
    val qa: List<String>,
    val subjects: List<SubjectQA>
)
