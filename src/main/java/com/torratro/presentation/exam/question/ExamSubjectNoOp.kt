/*
 * A Boolean callback whose invoke accepts any value and does nothing.
 */
package com.torratro.presentation.exam.question

object ExamSubjectNoOp : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {}
}
