/*
 * Callback that takes a Boolean result and does nothing with it.
 */
package com.torratro.presentation.exam

internal object RetakeResultIgnored : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {}
}
