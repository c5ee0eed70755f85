/*
 * Draws a play or pause circle image, chosen only by the playing flag passed in.
 */
package com.torratro.presentation.videonotes.player.components

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.torratro.R

@Composable
internal fun PlayPauseIcon(playing: Boolean) {
    // A true flag selects the pause image and false selects the play image, and the content
    // description is the same for both.
    Image(
        painter = painterResource(
            id = if (playing) {
                R.drawable.ic_pause_circle
            } else {
                R.drawable.ic_play_circle
            }
        ),
        contentDescription = "PlayPauseButton"
    )
}
