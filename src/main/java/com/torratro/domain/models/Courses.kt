/*
 * Holds a course list wrapped under a single data field.
 */
package com.torratro.domain.models

data class Courses(
    val data: List<Course>
)
