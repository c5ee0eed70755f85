/*
 * Shows a muted or normal volume image, based on a shared mutable mute flag.
 */
package com.torratro.presentation.videonotes.player.components

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.painterResource
import com.torratro.R

@Composable
internal fun VolumeIcon(isVolumeMute: MutableState<Boolean>) {
    // The state's value is read during composition, so this image recomposes whenever the mute
    // flag changes, and true selects the muted image.
    Image(
        painter = painterResource(
            id = if (isVolumeMute.value) {
                R.drawable.ic_volume_mute
            } else {
                R.drawable.ic_volume
            }
        ),
        contentDescription = "Volume"
    )
}
