/*
 * Turns a nullable activity into a back-press callback; null does nothing.
 */
package com.torratro.presentation.videonotes.player.components

import android.app.Activity

internal class BackPressAction(
    private val activity: Activity?
) : () -> Unit {
    override fun invoke() { activity?.onBackPressed() }
}
