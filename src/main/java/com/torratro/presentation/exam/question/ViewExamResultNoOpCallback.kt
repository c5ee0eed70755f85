/*
 * Ignores the Boolean it receives; serves as the view-result request's second callback.
 */
package com.torratro.presentation.exam.question

internal object ViewExamResultNoOpCallback : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {}
}
