/*
 * Draws a Media3 player's video into a SurfaceView and lays VodPlayerControls over it, feeding the
 * controls from Compose state copied from the player. A Player.Listener refreshes duration,
 * position, buffer, playing flag and playback state on every event batch. A once-a-second loop
 * refreshes position and buffer while playing. Control callbacks act on the player directly, and
 * seeking also updates the shown time at once.
 */
package com.torratro.presentation.videonotes.player.components

import android.view.SurfaceView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.Player
import com.torratro.presentation.videonotes.player.PlayerWrapper
import kotlinx.coroutines.delay

/**
 * The player surface (a SurfaceView the player draws into, which also takes secure DRM output) with
 * VodPlayerControls over it. A tap on the surface shows or hides the controls; while playing they
 * hide again after a few seconds.
 */
@Composable
fun VodPlayerView(
    modifier: Modifier = Modifier,
    playerWrapper: PlayerWrapper,
    onSettingsClicked: () -> Unit
) {
    val player = playerWrapper.exoPlayer

    // Controls start hidden; the other values start from the player or at zero until the first
    // event batch arrives.
    var shouldShowControls by remember { mutableStateOf(false) }
    var isPlaying by remember { mutableStateOf(player.isPlaying) }
    var totalDuration by remember { mutableLongStateOf(0L) }
    var currentTime by remember { mutableLongStateOf(0L) }
    var bufferedPercentage by remember { mutableIntStateOf(0) }
    var playbackState by remember { mutableIntStateOf(player.playbackState) }

    // The player's state is copied into Compose state on every batch of player events.
    DisposableEffect(key1 = player) {
        val listener = object : Player.Listener {
            override fun onEvents(player: Player, events: Player.Events) {
                super.onEvents(player, events)
                // Media3 reports C.TIME_UNSET as the duration while it is unknown, and that value
                // is passed on unchanged.
                totalDuration = player.duration
                currentTime = player.contentPosition
                bufferedPercentage = player.bufferedPercentage
                isPlaying = player.isPlaying
                playbackState = player.playbackState
            }
        }
        player.addListener(listener)
        // The listener is removed on dispose or when player changes, so events stop writing into
        // state of a composition that is gone.
        onDispose { player.removeListener(listener) }
    }

    // The position is not reported as an event, so it is read every second while playing.
    LaunchedEffect(key1 = isPlaying) {
        // isPlaying is read again on each turn, and the effect is also restarted whenever
        // isPlaying changes, so the loop ends once playback stops.
        while (isPlaying) {
            currentTime = player.contentPosition
            bufferedPercentage = player.bufferedPercentage
            delay(1000)
        }
    }

    // Keyed on both values, so every show/hide toggle or play/pause change restarts the 4000 ms
    // timer; while paused, nothing hides the controls.
    LaunchedEffect(key1 = shouldShowControls, key2 = isPlaying) {
        if (shouldShowControls && isPlaying) {
            delay(4000)
            shouldShowControls = false
        }
    }

    Box(modifier = modifier) {
        // The factory runs once per view and attaches the new SurfaceView to the player; onRelease
        // detaches it so the player stops drawing into a released view.
        AndroidView(
            modifier = Modifier
                .fillMaxSize()
                .noRippleClickable { shouldShowControls = shouldShowControls.not() },
            factory = { context ->
                SurfaceView(context).also { player.setVideoSurfaceView(it) }
            },
            onRelease = { player.clearVideoSurfaceView(it) }
        )

        // Values are passed as lambdas, so the controls read the current state whenever they call
        // them. Replay steps back 10 s but not below 0, so at 4000 ms it seeks to 0, and forward
        // steps 10 s ahead. A seek sets currentTime at once instead of waiting for the next event
        // or poll. Unmuting sets volume to 1 rather than back to initialVolume.
        VodPlayerControls(
            modifier = Modifier.fillMaxSize(),
            initialVolume = player.volume,
            isVisible = { shouldShowControls },
            isPlaying = { isPlaying },
            videoTimer = { currentTime },
            bufferedPercentage = { bufferedPercentage },
            playbackState = { playbackState },
            totalDuration = { totalDuration },
            onReplay = { player.seekTo((player.currentPosition - 10_000).coerceAtLeast(0L)) },
            onForward = { player.seekTo(player.currentPosition + 10_000) },
            onPauseToggle = { if (player.isPlaying) player.pause() else player.play() },
            onSeekChanged = { timeMs ->
                player.seekTo(timeMs.toLong())
                currentTime = timeMs.toLong()
            },
            onVolumeMuted = { muted -> player.volume = if (muted) 0f else 1f },
            onSettingsClicked = onSettingsClicked
        )
    }
}
