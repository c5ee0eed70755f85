/*
 * Takes a Boolean and ignores it; ViewExamResultAction passes it to Rester as the second callback.
 */
package com.torratro.presentation.exam

internal object ViewExamResultCallback : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        // Nothing to do.
    }
}
