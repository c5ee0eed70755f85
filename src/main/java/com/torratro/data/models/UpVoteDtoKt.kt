/*
 * Converts UpVoteDto to UpVote: a null list becomes empty, and a missing updatedComment becomes
 * UpdatedComment.none.
 */
@file:JvmName("UpVoteDtoKt")

package com.torratro.data.models

import com.torratro.domain.models.UpVote
import com.torratro.domain.models.UpdatedComment

fun UpVoteDto.toUpVote(): UpVote = UpVote(
    comments = comments ?: emptyList(),
    updatedComment = updatedComment?.toUpdatedComment() ?: UpdatedComment.none
)
