/*
 * Maps a CourseDto to a Course, turning missing strings into empty ones and missing subjects into
 * an empty list.
 */
package com.torratro.domain.models

import com.torratro.data.models.toSubject

fun CourseDto.toCourse(): Course {
    return Course(
        id = this.id ?: "",
        name = this.name ?: "",
        subjects = this.subjects?.map { it.toSubject() } ?: listOf(),
        description = this.description ?: "",
        image = this.image ?: ""
    )

}
