/*
 * Builds an offset lambda that reads two float states and rounds them to whole-pixel coordinates.
 */
package com.torratro.presentation.videonotes.player

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

/**
 * The states are read inside the lambda, so each call sees their current values.
 */
fun offsetProvider(offsetX: MutableFloatState, offsetY: MutableFloatState): (Density) -> IntOffset =  {
    IntOffset(offsetX.floatValue.roundToInt(), offsetY.floatValue.roundToInt())
}
