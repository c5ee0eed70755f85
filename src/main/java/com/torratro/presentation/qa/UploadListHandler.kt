/*
 * Pushes an upload-file list into the fragment's file adapter through its list differ.
 */
package com.torratro.presentation.qa

import com.torratro.domain.models.UploadFile
import com.torratro.domain.utils.Lg

internal class UploadListHandler(
    private val fragment: EditQuestionFragment,
) {
    fun submit(list: List<UploadFile>) {
        fragment.fileAdapter.differ.submitList(list)
        // The logged size comes from the view model's uploadedFiles state, not from the list just
        // submitted.
        Lg.d("NOID", "fileAdapter.differ.submitLis " + fragment.viewModel.uploadedFiles.value.size)
    }
}
