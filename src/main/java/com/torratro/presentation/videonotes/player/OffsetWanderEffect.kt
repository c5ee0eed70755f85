/*
 * Every five seconds, moves a shared position to a random point on the screen, clamped so the
 * measured text stays fully visible.
 */
package com.torratro.presentation.videonotes.player

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Size
import kotlinx.coroutines.delay
import kotlin.random.Random

suspend fun offsetWander(
    screenWidth: Int,
    screenHeight: Int,
    offsetX: MutableFloatState,
    offsetY: MutableFloatState,
    textSize: MutableState<Size>,
) {
    // Runs until the calling coroutine is cancelled, which delay responds to.
    while (true) {
        offsetX.floatValue = Random.nextFloat() * screenWidth
        offsetY.floatValue = Random.nextFloat() * screenHeight

        // For example, a screen 1080 wide with text 200 wide gives maxX 880. coerceAtLeast(0f)
        // prevents an empty range, which coerceIn would reject, when the text is larger than the
        // screen.
        val maxX = (screenWidth - textSize.value.width).coerceAtLeast(0f)
        val maxY = (screenHeight - textSize.value.height).coerceAtLeast(0f)
        offsetX.floatValue = offsetX.floatValue.coerceIn(0f, maxX)
        offsetY.floatValue = offsetY.floatValue.coerceIn(0f, maxY)
        delay(5_000)
    }
}
