/*
 * A click callback that flips a shared mute flag and reports the result.
 */
package com.torratro.presentation.videonotes.player.components

import androidx.compose.runtime.MutableState

internal class VolumeMuteToggle(
    private val onVolumeMuted: (Boolean) -> Unit,
    private val isVolumeMute: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // The flag is flipped before the callback runs, so the callback gets the new value, for
        // example true after false.
        isVolumeMute.value = !isVolumeMute.value
        onVolumeMuted(isVolumeMute.value)
    }
}
