package com.torratro.presentation.qa

import com.torratro.domain.models.UploadFile

/**
 * Hands the latest upload file list to the file adapter's differ.
 */
internal fun EditCommentFragment.onFilesChanged(files: List<UploadFile>) {
    fileAdapter.differ.submitList(files)
}
