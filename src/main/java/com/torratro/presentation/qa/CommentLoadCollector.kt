/*
 * Stores a loaded comment's identity on the edit fragment, then fills the form from it.
 */
package com.torratro.presentation.qa

import com.torratro.domain.models.Comment

internal fun EditCommentFragment.onCommentLoaded(comment: Comment?) {
    // A null comment returns early, leaving earlier values untouched.
    val loadedComment = comment ?: return
    selectedComment = loadedComment
    selectedCommentID = loadedComment.id
    questionID = loadedComment.questionId
    loadData(loadedComment)
}
