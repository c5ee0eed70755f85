/*
 * An Int mapping that returns its input as is, so -3 maps to -3.
 */
package com.torratro.presentation.videonotes.player.components

internal class IntIdentity4 : (Int) -> Int {
    override fun invoke(p1: Int): Int = p1
}
