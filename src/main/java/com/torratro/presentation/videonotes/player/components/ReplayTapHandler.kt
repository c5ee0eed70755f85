/*
 * Double-tap handler that runs the replay callback and then raises a shared Compose counter.
 */
package com.torratro.presentation.videonotes.player.components

import androidx.compose.runtime.MutableLongState
import androidx.compose.ui.geometry.Offset

internal class ReplayTapHandler(
    private val onReplay: () -> Unit,
    private val backwardCount: MutableLongState
) : (Offset) -> Unit {

    override fun invoke(offset: Offset) {
        onReplay()
        // Adds 10 per double tap and ignores the tap offset, so 0 becomes 20 after two taps.
        backwardCount.longValue = backwardCount.longValue + 10
    }
}
