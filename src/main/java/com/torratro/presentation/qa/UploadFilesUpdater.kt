/*
 * Hands a new upload file list to the reply adapter's differ, which replaces the shown
 * attachments.
 */
package com.torratro.presentation.qa

import com.torratro.domain.models.UploadFile

class UploadFilesUpdater(private val fragment: ReplyFragment) {
    fun invoke(files: List<UploadFile>) =
        fragment.fileAdapter.differ.submitList(files)
}
