/*
 * Holds one question with its course, subject, author, media, status, the counts answers,
 * bookmarks, likes, popularity and upvotes, and the flags byAdmin, isBookmarked and isLiked.
 */
package com.torratro.domain.models

import com.torratro.data.models.toStudentId

data class Question(
    val courseId: String,
    val createdAt: String,
    val id: String,
    val media: List<Media>,
    val questionDescription: String,
    val questionTitle: String,
    val status: String,
    val studentId: StudentId,
    val subjectId: String,
    val v: Int,
    val answers: Int,
    val bookmarks: Int,
    val byAdmin: Boolean,
    val isBookmarked: Boolean,
    val isLiked: Boolean,
    val likes: Int,
    val popularity: Int,
    val upvotes: Int
) {
    companion object {
        /**
         * Placeholder instance: all strings empty, media empty, all numbers zero, all flags false,
         * and studentId made by toStudentId from an empty string.
         */
        val none = Question("", "", "", emptyList(), "", "", "", "".toStudentId(), "", 0, 0, 0, false, false, false, 0, 0, 0)
    }
}
