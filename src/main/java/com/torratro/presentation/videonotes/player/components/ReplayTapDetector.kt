/*
 * Listens for taps in a pointer input scope and hands each double tap to ReplayTapHandler.
 */
package com.torratro.presentation.videonotes.player.components

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableLongState
import androidx.compose.ui.input.pointer.PointerInputScope

// A double tap triggers a replay.
internal suspend fun PointerInputScope.detectReplayTaps(
    onReplay: () -> Unit,
    backwardCount: MutableLongState
) {
    // detectTapGestures keeps suspending while the pointer input is active, so this call returns
    // only when the gesture handling is cancelled.
    detectTapGestures(
        onDoubleTap = ReplayTapHandler(
            onReplay = onReplay,
            backwardCount = backwardCount
        )
    )
}
