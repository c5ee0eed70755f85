/*
 * A float callback that ignores its argument and does nothing.
 */
package com.torratro.presentation.videonotes.player.components

internal class FloatNoOp : (Float) -> Unit {
    override fun invoke(p1: Float) {}
}
