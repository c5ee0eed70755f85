/*
 * Converts the nullable data-layer question models into the domain Question, so callers never
 * handle nulls. Both QuestionDto and QuestionDtoResponse go through the same field-by-field
 * mapping. Null text becomes "", null numbers 0, null flags false, null media an empty list and a
 * null student StudentId.none.
 */
@file:JvmName("QuestionDtoKt")

package com.torratro.data.models

import com.torratro.domain.models.Question
import com.torratro.domain.models.StudentId

fun QuestionDto.toQuestion(): Question {
    return Question(
        courseId = courseId ?: "",
        createdAt = createdAt ?: "",
        id = id ?: "",
        media = media?.map { it.toMedia() } ?: emptyList(),
        questionDescription = questionDescription ?: "",
        questionTitle = questionTitle ?: "",
        status = status ?: "",
        studentId = studentId?.toStudentId() ?: StudentId.none,
        subjectId = subjectId ?: "",
        v = v ?: 0,
        answers = answers ?: 0,
        bookmarks = bookmarks ?: 0,
        byAdmin = byAdmin ?: false,
        isBookmarked = isBookmarked ?: false,
        isLiked = isLiked ?: false,
        likes = likes ?: 0,
        popularity = popularity ?: 0,
        upvotes = upvotes ?: 0
    )
}

/**
 * Repeats the QuestionDto mapping line for line, so any change to the fallbacks has to be made in
 * both functions to keep the results consistent.
 */
fun QuestionDtoResponse.toQuestion(): Question {
    return Question(
        courseId = courseId ?: "",
        createdAt = createdAt ?: "",
        id = id ?: "",
        media = media?.map { it.toMedia() } ?: emptyList(),
        questionDescription = questionDescription ?: "",
        questionTitle = questionTitle ?: "",
        status = status ?: "",
        studentId = studentId?.toStudentId() ?: StudentId.none,
        subjectId = subjectId ?: "",
        v = v ?: 0,
        answers = answers ?: 0,
        bookmarks = bookmarks ?: 0,
        byAdmin = byAdmin ?: false,
        isBookmarked = isBookmarked ?: false,
        isLiked = isLiked ?: false,
        likes = likes ?: 0,
        popularity = popularity ?: 0,
        upvotes = upvotes ?: 0
    )
}
