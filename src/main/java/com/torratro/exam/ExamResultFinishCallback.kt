/*
 * A Boolean callback object that ignores its argument, used as a finisher value.
 */
package com.torratro.exam

internal object ExamResultFinishCallback : (Boolean) -> Unit {
    override fun invoke(finished: Boolean) {

    }
}
