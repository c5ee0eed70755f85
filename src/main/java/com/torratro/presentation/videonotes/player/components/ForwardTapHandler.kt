/*
 * Double-tap handler that runs the forward callback and then raises a shared Compose counter.
 */
package com.torratro.presentation.videonotes.player.components

import androidx.compose.runtime.MutableLongState
import androidx.compose.ui.geometry.Offset

internal class ForwardTapHandler(
    private val onForward: () -> Unit,
    private val forwardCount: MutableLongState
) : (Offset) -> Unit {

    override fun invoke(offset: Offset) {
        onForward()
        // Adds 10 per double tap and ignores the tap offset, so 0 becomes 20 after two taps.
        forwardCount.longValue = forwardCount.longValue + 10
    }
}
