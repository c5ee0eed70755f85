/*
 * Turns an AnswerDto into an Answer, replacing null strings with "", null counts with 0 and null
 * media with an empty list.
 */
package com.torratro.data.models

import com.torratro.domain.models.Answer

fun AnswerDto.toAnswer(): Answer {
    return Answer(
        answer = answer ?: "",
        createdAt = createdAt ?: "",
        id = id ?: "",
        media = media?.map {
            it.toMedia() } ?: listOf(),
        mentorId = mentorId ?: "",
        questionId = questionId ?: "",
        upVotes = upvotes ?: 0,
        v = v ?: 0
    )
}
