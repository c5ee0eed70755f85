/*
 * Submits each uploaded-file list to the file adapter's differ, then logs the size of the view
 * model's current uploadedFiles list.
 */
package com.torratro.presentation.qa

import com.torratro.domain.models.UploadFile
import com.torratro.domain.utils.Lg

internal class UploadedFilesCollector(
    private val fragment: QANewFragment
) {
    suspend operator fun invoke(value: List<UploadFile>) {
        fragment.fileAdapter.differ.submitList(value)
        Lg.d("NOID", "fileAdapter.differ.submitLis ${fragment.viewModel.uploadedFiles.value.size}")
    }
}
