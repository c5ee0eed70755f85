// Stand-in for the Bouquet PDF reader (io.github.grizzi91:bouquet), which no registry here serves:
// the reader's state, which VerticalPDFReader fills with the rendered pages.
package com.rizzi.bouquet

import android.graphics.Bitmap
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf

class VerticalPdfReaderState(
    val resource: ResourceType,
    val isZoomEnable: Boolean = false
) {
    internal var loaded = mutableStateOf(false)
    internal var loading = false
    internal val pages = mutableStateListOf<Bitmap>()

    /** True once the PDF has been downloaded and its pages rendered. */
    fun isLoaded(): Boolean = loaded.value
}
