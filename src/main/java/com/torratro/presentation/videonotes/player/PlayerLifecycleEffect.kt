/*
 * Builds a DisposableEffect body that ties playback to the lifecycle. It registers an observer
 * that resumes playback on start and pauses it on stop. On disposal, it stops the view model's
 * timer and unregisters the observer.
 */
package com.torratro.presentation.videonotes.player

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

fun playerLifecycleEffect(
    lifecycle: Lifecycle,
    player: PlayerWrapper,
    activity: VideoPlayerActivity
): DisposableEffectScope.() -> DisposableEffectResult = {
    val observer = object : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {
            super.onStart(owner)
            if (!player.exoPlayer.isPlaying)
                player.exoPlayer.play()
        }

        override fun onStop(owner: LifecycleOwner) {
            player.exoPlayer.pause()
            super.onStop(owner)
        }
    }
    lifecycle.addObserver(observer)

    object : DisposableEffectResult {
        override fun dispose() {
            activity.viewModel.stopTimer()
            // Unregistering stops lifecycle callbacks from reaching the player after the effect
            // has left composition.
            lifecycle.removeObserver(observer)
        }
    }
}
