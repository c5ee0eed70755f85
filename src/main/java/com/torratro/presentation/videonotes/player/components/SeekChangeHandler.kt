/*
 * Passes each seek value unchanged to the wrapped callback and adds nothing else.
 */
package com.torratro.presentation.videonotes.player.components

internal class SeekChangeHandler(
    private val onSeekChanged: (Float) -> Unit
) : (Float) -> Unit {
    override fun invoke(p1: Float) { onSeekChanged(p1) }
}
