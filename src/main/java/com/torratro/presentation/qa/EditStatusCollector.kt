/*
 * When an edit is reported done, resets the flag, clears the reply text and closes the dialog.
 */
package com.torratro.presentation.qa

import android.util.Log

internal fun EditCommentFragment.onEditStatusChanged(isEdited: Boolean) {
    if (isEdited) {
        Log.e(ReplyFragment.TAG, "onViewCreated: $isEdited")
        qaSectionViewModel.updateEditCommentStatus(false)
        binding.etReply.text.clear()
        dismiss()
    }
}
