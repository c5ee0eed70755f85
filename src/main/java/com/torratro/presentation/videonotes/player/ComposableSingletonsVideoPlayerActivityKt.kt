/*
 * Holds two composable lambdas, each drawing a Close icon with the content description "Close".
 * qualityItems and playbackSpeedHeader pass them as the IconButton content of their settings sheet
 * headers.
 */
package com.torratro.presentation.videonotes.player

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * Singleton holder for lambdas used in VideoPlayerActivity.kt
 */
internal object ComposableSingletonsVideoPlayerActivityKt {
    /**
     * Icon for the quality list header, whose button runs selectNoneSettingAction.
     */
    val lambda1: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = "Close"
        )
    }

    /**
     * The same icon, used by the playback speed header.
     */
    val lambda2: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = "Close"
        )
    }
}
