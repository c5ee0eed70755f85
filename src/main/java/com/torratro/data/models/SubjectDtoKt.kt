/*
 * Maps a SubjectDto to two domain views, turning each null into an empty string or empty list.
 */
@file:JvmName("SubjectDtoKt")

package com.torratro.data.models

import com.torratro.domain.models.Subject
import com.torratro.domain.models.SubjectQA

/**
 * Chapters are left empty here; only toSubjectQA converts them.
 */
fun SubjectDto.toSubject() = Subject(
    id = id ?: "",
    name = name ?: "",
    courseId = courseId ?: "",
    image = image ?: "",
    lectures = lectures ?: emptyList(),
    questionSolves = questionSolves ?: emptyList(),
    chapters = emptyList()
)

fun SubjectDto.toSubjectQA() = SubjectQA(
    chapters = chapters?.map(ChapterQADto::toChapterQA) ?: emptyList(),
    id = id ?: "",
    name = name ?: ""
)
