/*
 * Returns a layout callback that stores an element's measured pixel size in shared state, which
 * offsetWander reads to clamp its offsets.
 */
package com.torratro.presentation.videonotes.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.toSize

fun textSizeMeasurer(textSize: MutableState<Size>): (LayoutCoordinates) -> Unit = { layoutCoordinates ->
    textSize.value = layoutCoordinates.size.toSize()
}
