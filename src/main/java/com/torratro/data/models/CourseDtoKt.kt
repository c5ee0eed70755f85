/*
 * Converts a CourseDto to a Course, mapping each subject and turning nulls into empty values;
 * exams, session and timestamps are not carried over.
 */
package com.torratro.data.models

import com.torratro.domain.models.Course

fun CourseDto.toCourse(): Course {
    return Course(
        id = id.orEmpty(),
        subjects = subjects?.map { it.toSubject() }.orEmpty(),
        name = name.orEmpty(),
        description = description.orEmpty(),
        image = image.orEmpty()
    )
}
