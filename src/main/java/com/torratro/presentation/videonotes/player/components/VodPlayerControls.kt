/*
 * Draws the overlay controls for a video player in Compose. The overlay holds a dimming layer,
 * double-tap halves for rewind and forward, a back card, a seek bar over a buffer bar, play/pause,
 * mute, elapsed and total time, and a settings button. Player state comes in as provider lambdas,
 * which are read during composition and cached with remember keyed on the value they return. User
 * actions go out through callbacks, and the caller does the actual seeking and playback. The whole
 * layer fades with isVisible while its pieces slide in from the top or bottom edge, and local
 * state holds only the two skip counters and the mute flag.
 */
package com.torratro.presentation.videonotes.player.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import com.torratro.helpers.findActivity
import com.torratro.helpers.formatMinSec
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.torratro.R

// Card content showing the back arrow
internal val backIconContent: @Composable ColumnScope.() -> Unit = {
	Icon(
		imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back",
		modifier = Modifier.padding(dp8), tint = Color.White
	);
}

/**
 * Fills its parent and crops the settings drawable to it, so the size comes from the modifier of
 * whatever hosts it.
 */
internal val settingsIconContent: @Composable () -> Unit = {
	Image(
		painter = painterResource(R.drawable.ic_player_settings),
		contentDescription = "Settings",
		modifier = Modifier.fillMaxSize(),
		contentScale = ContentScale.Crop,
	);
}

/**
 * initialVolume of 0f makes the controls start in the muted state. onSeekChanged receives the seek
 * slider's value in the same units as videoTimer and totalDuration, because the slider's range is
 * 0..duration.
 */
@Composable
fun VodPlayerControls(
    modifier: Modifier = Modifier,
    initialVolume: Float = 0f,
    isVisible: () -> Boolean,
    isPlaying: () -> Boolean,
    videoTimer: () -> Long,
    bufferedPercentage: () -> Int,
    playbackState: () -> Int,
    totalDuration: () -> Long,
    onReplay: () -> Unit,
    onForward: () -> Unit,
    onPauseToggle: () -> Unit,
    onSeekChanged: (Float) -> Unit,
    onVolumeMuted: (Boolean) -> Unit,
    onSettingsClicked: () -> Unit
) {
    val context = LocalContext.current
    // May be null. The back card then calls finish through a safe call, so tapping it does
    // nothing.
    val activity = context.findActivity()

    // Each remember is keyed on what its provider returns right now. The block therefore reruns
    // whenever that reading changes, and the cached value always equals the current reading.
    val visible = remember(isVisible()) { isVisible() }
    val playing = remember(isPlaying()) { isPlaying() }
    // Clamping keeps the seek slider's range 0..duration from ending below its start, and keeps
    // the total-time label non-negative when the provider reports a negative value.
    val duration = remember(totalDuration()) { totalDuration().coerceAtLeast(0L) }
    val timer = remember(videoTimer()) { videoTimer() }
    val buffer = remember(bufferedPercentage()) { bufferedPercentage() }
    val playerState = remember(playbackState()) { playbackState() }

    // Counters for displaying skipped durations
    var skipForward by remember { mutableLongStateOf(0L) }
    // Each double tap adds 10 to one counter, and the value keeps growing until the reset below.
    // For example, three double taps on the left half show "-30".
    var skipBackward by remember { mutableLongStateOf(0L) }

    // remember has no key here, so a later change to initialVolume does not update this flag;
    // after the first composition only the volume button changes it.
    var isVolumeMute by remember { mutableStateOf(initialVolume == 0f) }

    /*
        Reset to 0 once the player reports the ready state (3)
    */
    LaunchedEffect(key1 = playerState) {
        // The effect is keyed on playerState, so it runs only when that value changes. The
        // counters therefore clear on each move into 3 and keep accumulating while the state stays
        // the same.
        if (playerState == 3) {
            skipForward = 0
            skipBackward = 0
        }
    }

    // The AnimatedVisibility scope lets the children below call animateEnterExit. They slide in
    // and out on top of this fade.
    AnimatedVisibility(
        modifier = modifier,
        visible = visible,
        enter = fadeIn(),
        exit = fadeOut()
    ) {

        // The background is drawn at 0.8 alpha so the video stays faintly visible behind the
        // controls.
        Box(
            modifier = Modifier
                .testTag("PlayerControlsParent")
                .background(color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.8f))
        ) {
            // Double-tap areas for rewind and forward
            Row(modifier = Modifier.fillMaxSize()) {
                // Box for rewind section
                Box(
                    modifier = Modifier
                        .testTag("Backward")
                        .fillMaxHeight(0.85f)
                        .weight(1f)
                        .pointerInput(Unit) {
                            // The two halves each take weight 1f, so each covers half the width,
                            // but only the top 85% of the height. A double tap on the left half
                            // calls onReplay and bumps the backward counter. The number shown
                            // counts taps times 10 and does not read back what onReplay actually
                            // did.
                            detectTapGestures(
                                onDoubleTap = {
                                    onReplay()
                                    skipBackward += 10
                                }
                            )
                        }
                ){
                    // Show the rewind counter if there's a backward skip
                    if (skipBackward > 0) {
                        // Shows, for example, "-20" after two double taps on the left half.
                        Text(
                            modifier = Modifier.align(Alignment.Center),
                            text = "-${skipBackward}",
                            color = MaterialTheme.colorScheme.background,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }

                // Box for forward section
                Box(
                    modifier = Modifier
                        .testTag("Forward")
                        .fillMaxHeight(0.85f)
                        .weight(1f)
                        .pointerInput(Unit) {
                            // Mirrors the left half: it calls onForward and adds 10 to the forward
                            // counter.
                            detectTapGestures(
                                onDoubleTap = {
                                    onForward()
                                    skipForward += 10
                                }
                            )
                        }
                ) {
                    // Show the forward counter if there's a forward skip
                    if (skipForward > 0L) {
                        // Shows, for example, "+10" after one double tap on the right half.
                        Text(
                            modifier = Modifier.align(Alignment.Center),
                            text = "+${skipForward}",
                            color = MaterialTheme.colorScheme.background,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }

            // The top row holds only the back card, kept 16dp from the sides and 8dp from the top.
            Row(modifier = Modifier.fillMaxWidth().align(Alignment.TopStart).padding(horizontal = dp16).padding(top = dp8), verticalAlignment = Alignment.CenterVertically) {

                // With a 32dp size and a 16dp corner radius the card is a circle. It slides in
                // from above by its own height, and tapping it finishes the hosting activity.
                Card(
                    modifier = Modifier
                        .testTag("BackButton")
                        .size(dp32)
                        .animateEnterExit(
                            enter = slideInVertically(initialOffsetY = { -it }),
                            exit = slideOutVertically(targetOffsetY = { -it })
                        )
                        .clickable { activity?.finish() },
                    shape = RoundedCornerShape(dp16)
                ) {
                   Text(text = "")
                }
            }
            // The bottom block slides up from below by its full height, and its own children
            // repeat that same slide.
            Column(
                modifier = Modifier
                    .align(alignment = Alignment.BottomCenter)
                    .fillMaxWidth()
                    .padding(bottom = dp8)
                    .testTag("VideoSeek")
                    .animateEnterExit(
                        enter = slideInVertically(initialOffsetY = { it }),
                        exit = slideOutVertically(targetOffsetY = { it })
                    )
            ) {

                // Both sliders sit in one Box, so the buffer slider drawn first ends up behind the
                // seek slider. The buffer slider uses a fixed 0..100 range for the percentage, is
                // disabled so it ignores touches, and has a transparent thumb.
                Box(modifier = Modifier.fillMaxWidth()) {
                    // Buffered progress, shown behind the seek bar
                    Slider(
                        value = buffer.toFloat(),
                        onValueChange = {},
                        enabled = false,
                        valueRange = 0f..100f,
                        colors = SliderDefaults.colors(
                            disabledThumbColor = Color.Transparent,
                            disabledActiveTrackColor = MaterialTheme.colorScheme.background
                        )
                    )

                    // The value is the current time within 0..duration. For example, with a
                    // duration of 120000, dragging to the middle sends 60000f to onSeekChanged.
                    Slider(
                        value = timer.toFloat(),
                        onValueChange = { onSeekChanged(it) },
                        valueRange = 0f..duration.toFloat(),
                        colors = SliderDefaults.colors(
                            thumbColor = MaterialTheme.colorScheme.background,
                            activeTrackColor = MaterialTheme.colorScheme.primary
                        )
                    )
                }

                // SpaceBetween pushes the playback group to the left edge and the settings button
                // to the right edge.
                Row( modifier = Modifier.fillMaxWidth().padding(bottom = dp8), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically ){
                    Row(horizontalArrangement = Arrangement.spacedBy(dp8), verticalAlignment = Alignment.CenterVertically) {
                        // The label reflects the cached playing value, so it changes only after
                        // the caller's state change comes back through isPlaying.
                        IconButton(
                            onClick = onPauseToggle,
                            modifier = Modifier
                                .testTag("PlayPauseButton")
                                .padding(start = dp16)
                                .size(dp32)
                                .animateEnterExit(
                                    enter = slideInVertically(initialOffsetY = { it }),
                                    exit = slideOutVertically(targetOffsetY = { it })
                                )
                        ) { Text(text = if (playing) "II" else ">") }

                        // The flag is flipped before the callback, so the caller gets the new
                        // state. Starting from initialVolume 0f, the first tap sends false.
                        IconButton(
                            onClick = {
                                isVolumeMute = !isVolumeMute
                                onVolumeMuted(isVolumeMute)
                            },
                            modifier = Modifier
                                .testTag("VolumeButton")
                                .padding(start = dp16)
                                .size(dp32)
                                .animateEnterExit(
                                    enter = slideInVertically(initialOffsetY = { it }),
                                    exit = slideOutVertically(targetOffsetY = { it })
                                )
                        ) { Text(text = if (isVolumeMute) "M" else "V") }

                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // Shows elapsed and total time, each formatted by formatMinSec and
                            // separated by a slash.
                            Text(
                                text = timer.formatMinSec(),
                                modifier = Modifier
                                    .testTag("VideoTimer")
                                    .padding(start = dp8)
                                    .animateEnterExit(
                                        enter = slideInVertically(initialOffsetY = { it }),
                                        exit = slideOutVertically(targetOffsetY = { it })
                                    ),
                                color = MaterialTheme.colorScheme.background,
                                style = MaterialTheme.typography.bodyMedium
                            )

                            Text(text = "/")

                            Text(
                                text = duration.formatMinSec(),
                                modifier = Modifier
                                    .testTag("VideoTime")
                                    .padding(start = dp8)
                                    .animateEnterExit(
                                        enter = slideInVertically(initialOffsetY = { it }),
                                        exit = slideOutVertically(targetOffsetY = { it })
                                    ),
                                color = MaterialTheme.colorScheme.background,
                                style = MaterialTheme.typography.bodyMedium
                            )
                        }
                    }

                    Row {
                        // Only forwards the tap; whatever it opens is up to the caller.
                        IconButton(
                            onClick = onSettingsClicked,
                            modifier = Modifier
                                .testTag("SettingsToggleButton")
                                .padding(end = dp16)
                                .size(dp32)
                                .animateEnterExit(
                                    enter = slideInVertically(initialOffsetY = { it }),
                                    exit = slideOutVertically(targetOffsetY = { it })
                                )
                        ) { Text(text = "Settings") }
                    }
                }

            } // Center play/pause button
            // Drawn last in the Box, so it sits above the double-tap halves and takes taps at the
            // centre. It shares the PlayPauseButton test tag and the onPauseToggle callback with
            // the smaller bottom button.
            IconButton(
                modifier = Modifier
                    .testTag("PlayPauseButton")
                    .align(Alignment.Center)
                    .size(dp48)
                    .animateEnterExit(
                        enter = slideInVertically(initialOffsetY = { it }),
                        exit = slideOutVertically(targetOffsetY = { it })
                    ),
                onClick = onPauseToggle
            ) { Text(text = if (playing) "II" else ">") }
        }

    }
}
