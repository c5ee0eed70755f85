/*
 * Listens for taps in a pointer input scope and hands each double tap to ForwardTapHandler.
 */
package com.torratro.presentation.videonotes.player.components

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableLongState
import androidx.compose.ui.input.pointer.PointerInputScope

// A double tap skips forward.
internal suspend fun PointerInputScope.detectForwardTaps(
    onForward: () -> Unit,
    forwardCount: MutableLongState
) {
    // detectTapGestures keeps suspending while the pointer input is active, so this call returns
    // only when the gesture handling is cancelled.
    detectTapGestures(
        onDoubleTap = ForwardTapHandler(
            onForward = onForward,
            forwardCount = forwardCount
        )
    )
}
