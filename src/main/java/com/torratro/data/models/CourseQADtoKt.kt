/*
 * Maps a course Q&A DTO to the domain CourseQA, replacing missing values with empty ones.
 */
@file:JvmName("CourseQADtoKt")

package com.torratro.data.models

import com.torratro.domain.models.CourseQA
import com.torratro.domain.models.toSubjectQA

/**
 * Null entries inside qa and subjects are dropped rather than mapped.
 */
fun CourseQADto.toCourseQA() =
    CourseQA(
        description = description ?: "",
        id = id ?: "",
        image = image ?: "",
        name = name ?: "",
        qa = qa?.filterNotNull() ?: emptyList(),
        subjects = subjects?.mapNotNull { it?.toSubjectQA() } ?: emptyList()
    )
