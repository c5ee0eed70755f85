// Stand-in for the Bouquet PDF reader (io.github.grizzi91:bouquet), which no registry here serves:
// where the PDF comes from. The app only opens remote PDFs.
package com.rizzi.bouquet

sealed class ResourceType {
    data class Remote(val url: String) : ResourceType()
}
