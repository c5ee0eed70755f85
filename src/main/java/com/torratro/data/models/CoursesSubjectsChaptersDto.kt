/*
 * Holds a nullable list of course DTOs, which toCourses converts.
 */
package com.torratro.data.models

data class CoursesSubjectsChaptersDto(
    val data: List<CourseDto>?
)
