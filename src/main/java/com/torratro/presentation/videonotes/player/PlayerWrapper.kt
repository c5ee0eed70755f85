/*
 * Wraps a media3 Player so LandscapeView can hand it to VodPlayerView.
 */
package com.torratro.presentation.videonotes.player

import androidx.media3.common.Player

data class PlayerWrapper(
    val exoPlayer: Player
)
