package com.torratro.presentation.exam

/**
 * Callback that ignores the flag it receives.
 */
internal object ExamStartNoOpCallback : (Boolean) -> Unit {
    /**
     * Nothing is done whether the flag is true or false.
     */
    override fun invoke(p1: Boolean) {
    }
}
