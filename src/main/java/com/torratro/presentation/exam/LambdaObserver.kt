package com.torratro.presentation.exam

import androidx.lifecycle.Observer

// Observer that forwards every change to the wrapped function; equal when wrapping the same function.
internal class LambdaObserver(private val function: (Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        function(value)
    }

    /**
     * Equality by wrapped function lets an equal wrapper stand for the first when removing an
     * observer. Two separate lambdas with the same body are not equal.
     */
    override fun equals(other: Any?): Boolean =
            other is LambdaObserver && function == other.function

    override fun hashCode(): Int = function.hashCode()
}
