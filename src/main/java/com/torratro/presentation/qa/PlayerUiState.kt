/*
 * Holds a media player's playing, visibility, timing, volume and mute state, all defaulting to off
 * or zero.
 */
package com.torratro.presentation.qa

data class PlayerUiState(
    val isPlaying: Boolean = false,
    val isPlayerVisible: Boolean = false,
    val duration: Long = 0L,
    val currentPosition: Long = 0L,
    val initialVolume: Float = 0F,
    val isMute: Boolean = false
)
