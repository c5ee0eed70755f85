package com.torratro.presentation.videonotes.player

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.torratro.presentation.videonotes.player.components.VodPlayerView

/**
 * Displays the video player in landscape mode with a full-size VodPlayerView.
 *
 * @param playerWrapper A PlayerWrapper object containing the player instance
 * @param onSettingsClicked A callback function to be invoked when the settings button is clicked
 *
 * @see VodPlayerView
 * @see PlayerWrapper
 */
@Composable
private fun LandscapeView(playerWrapper: PlayerWrapper, onSettingsClicked: () -> Unit) {
    // The Box fills the screen so the player view beneath it can take the full landscape area.
    Box(modifier = Modifier.fillMaxSize()) {
        // Settings clicks are passed straight through; this view holds no settings state of its
        // own.
        VodPlayerView(

            modifier = Modifier
                .fillMaxSize(),
            playerWrapper = playerWrapper,
            onSettingsClicked = onSettingsClicked
        )
    }
}
