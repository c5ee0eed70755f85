/*
 * Reacts when a posted comment arrives and ignores nulls. If the reply fragment had a request
 * pending, it clears the view model, shows a toast and closes.
 */
package com.torratro.presentation.qa

import com.torratro.domain.models.Comment
import kotlinx.coroutines.flow.FlowCollector

class CommentCollector(private val fragment: ReplyFragment) : FlowCollector<Comment?> {
    override suspend fun emit(value: Comment?) {
        if (value == null) return
        if (fragment.isRequested) {
            // The flag is reset first, so a repeated emission cannot clear, toast or dismiss
            // twice.
            fragment.isRequested = false
            fragment.viewModel.clearAll()
            fragment.makeToast()
            fragment.dismiss()
        }
    }
}
