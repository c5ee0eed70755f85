/*
 * Wraps clickable in composed so that each modified element remembers its own
 * MutableInteractionSource across recompositions. The indication is null, so no press feedback is
 * drawn.
 */
package com.torratro.presentation.videonotes.player.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

/**
 * Clickable modifier without a ripple indication.
 */
fun Modifier.noRippleClickable(enabled: Boolean = true, onClick: () -> Unit) = composed {
	val interactionSource = remember { MutableInteractionSource() }

	clickable(
		interactionSource = interactionSource,
		indication = null,
		enabled = enabled,
		onClick = { onClick() }
	)
}
