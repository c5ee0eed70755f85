/*
 * Holds a playing flag and, when invoked during composition, draws a pause icon while playing and
 * a play icon otherwise, so callers rebuild it whenever the flag changes.
 */
package com.torratro.presentation.videonotes.player.components

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.torratro.R

internal class PlayPauseButtonContent(val playing: Boolean) {
    @Composable
    operator fun invoke() {
        Image(
            painter = painterResource(id = if (playing) R.drawable.ic_pause_circle else R.drawable.ic_play_circle),
            contentDescription = "PlayPauseButton"
        )
    }
}
