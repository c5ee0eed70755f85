/*
 * Builds the reader state for one remote PDF, taking its URL from the saved-state entry keyed by
 * PDF_URL, with zoom enabled.
 */
package com.torratro.presentation.qa.pdf

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.rizzi.bouquet.ResourceType
import com.rizzi.bouquet.VerticalPdfReaderState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class PdfRenderViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
) : ViewModel() {
    companion object {
        const val PDF_URL = "pdf_url"
    }

    /**
     * Null when no pdf_url entry is present, in which case an empty URL is given to the remote
     * resource.
     */
    private val assignmentUrl: String? = savedStateHandle[PDF_URL]

    /**
     * Kept in the ViewModel so the same reader state survives activity recreation.
     */
    val pdfVerticallReaderState = VerticalPdfReaderState(
        resource = ResourceType.Remote(assignmentUrl ?: ""),
        isZoomEnable = true)

}
