/*
 * Builds the video player screen as a composable that is called like a function: a landscape
 * player view, a white watermark text that drifts across the screen, and a settings bottom sheet.
 * The activity's view model supplies the player wrapper and the UI state. Its isShownSetting flag
 * decides whether the sheet is composed and also drives the sheet's show and hide animation. The
 * loop and the watermark Text share state: the loop writes the offsets that the Text reads when it
 * is placed, and the Text writes back its measured size, which the loop uses to keep the text on
 * screen.
 */
package com.torratro.presentation.videonotes.player

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.toSize
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.delay
import kotlin.math.roundToInt

class ContentLambda(
    private val activity: VideoPlayerActivity,
    private val phoneNumberAndSid: String
) {

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke() {
        val configuration = LocalConfiguration.current
        val density = LocalDensity.current.density
        val screenWidth = configuration.screenWidthDp * density
        val screenHeight = configuration.screenHeightDp * density

        // The offsets are in pixels because Modifier.offset with an IntOffset lambda takes pixels,
        // and both start at 0. remember keeps the same holders across recompositions, so the loop
        // and the Text always share them.
        val offsetX = remember { mutableFloatStateOf(0f) }
        val offsetY = remember { mutableFloatStateOf(0f) }
        val textSize = remember { mutableStateOf(Size.Zero) }

        val lifecycleOwner = LocalLifecycleOwner.current
        val playerWrapper = activity.viewModel.playerWrapper
        val lifecycle = LocalLifecycleOwner.current.lifecycle
        // This is keyed on the lifecycle owner: if the owner changes, the previous effect is
        // disposed and playerLifecycleEffect's effect runs again.
        DisposableEffect(
            key1 = lifecycleOwner,
            effect = playerLifecycleEffect(
                lifecycle = lifecycle,
                player = playerWrapper,
                activity = activity
            )
        )

        val sheetState = rememberModalBottomSheetState()
        // The state is collected only while the lifecycle is at least STARTED.
        val uiState =
            activity.viewModel.uiState.collectAsStateWithLifecycle()
        // The effect restarts whenever isShownSetting flips, so show() or hide() animates the
        // sheet to match the flag. A restart cancels any animation still running.
        LaunchedEffect(
            key1 = uiState.readUiState().isShownSetting
        ) {
            if (uiState.readUiState().isShownSetting) {
                sheetState.show()
            } else {
                sheetState.hide()
            }
        }

        LaunchedEffect(
            key1 = Unit,
        ) {
            // The loop runs until this composable leaves composition, which cancels the coroutine
            // at delay. Each 50 ms tick moves both offsets 3 px right and down, and the offsets
            // only grow, so the clamps below hold the text against the right and bottom edges. For
            // example, screenWidth 1080 and textWidth 300 give a limit of 780: an X of 781 is set
            // to 780, and Y gains a further 3 px.
            while (true) {
                delay(50)
                offsetX.writeOffsetX(offsetX.readOffsetX() + 3f)
                offsetY.writeOffsetY(offsetY.readOffsetY() + 3f)

                // テキストのサイズを考慮して、画面の端に到達したら端に留める
                val textWidth = textSize.readTextSize().width
                val textHeight = textSize.readTextSize().height
                // Screen size is converted to pixels to match the offset and the measured text
                // size. Before the first layout the text size is zero, so the limit is the full
                // screen width or height.
                if (offsetX.readOffsetX() > screenWidth - textWidth) {
                    offsetX.writeOffsetX(screenWidth - textWidth)
                    offsetY.writeOffsetY(offsetY.readOffsetY() + 3f)
                }
                if (offsetX.readOffsetX() < 0) {
                    offsetX.writeOffsetX(0f)
                    offsetY.writeOffsetY(offsetY.readOffsetY() + 3f)
                }
                if (offsetY.readOffsetY() > screenHeight - textHeight) {
                    offsetY.writeOffsetY(screenHeight - textHeight)
                    offsetX.writeOffsetX(offsetX.readOffsetX() + 3f)
                }
                if (offsetY.readOffsetY() < 0) {
                    offsetY.writeOffsetY(0f)
                    offsetX.writeOffsetX(offsetX.readOffsetX() + 3f)
                }
            }
        }

        Scaffold { innerPadding ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding),
                contentAlignment = Alignment.Center,
            ) {
                // Settings clicks go to the view model. The resulting change to isShownSetting
                // opens the sheet through the effect above and the check below.
                LandscapeView(
                    playerWrapper = playerWrapper,
                    onSettingsClicked = activity.viewModel::showSettings
                )

                // watermarking
                Text(
                    text = phoneNumberAndSid,
                    color = Color.White,
                    modifier = Modifier
                        .offset {
                            // This lambda runs during placement, so changes to the offsets
                            // re-place the text without recomposing it.
                            IntOffset(
                                offsetX.readOffsetX().roundToInt(),
                                offsetY.readOffsetY().roundToInt()
                            )
                        }
                        .onGloballyPositioned { coordinates ->
                            textSize.writeTextSize(coordinates.size.toSize())
                        }
                )
            }

            // The sheet is in composition only while the flag is true. Dismissing it reports to
            // the view model's hideSettings.
            if (uiState.readUiState().isShownSetting) {
                ModalBottomSheet(
                    onDismissRequest = activity.viewModel::hideSettings,
                    sheetState = sheetState
                ) {
                    SettingsSheetContent(
                        uiState = uiState,
                        activity = activity
                    )
                }
            }
        }
    }

    companion object {
        /**
         * These helpers only read or write the holder's value. A write notifies any reader, such
         * as the offset lambda.
         */
        private fun MutableState<Size>.readTextSize() =
            value

        private fun MutableState<Size>.writeTextSize(size: Size) {
            value = size
        }

        private fun MutableFloatState.readOffsetX(): Float =
            floatValue

        private fun MutableFloatState.writeOffsetX(value: Float) {
            floatValue = value
        }

        private fun MutableFloatState.readOffsetY() = floatValue

        private fun MutableFloatState.writeOffsetY(value: Float) {
            floatValue = value
        }

        /**
         * This is an unchecked cast: if the state holds anything other than a VideoPlayerUiState,
         * the read throws ClassCastException.
         */
        private fun State<*>.readUiState(): VideoPlayerUiState =
            this.value as VideoPlayerUiState
    }
}
