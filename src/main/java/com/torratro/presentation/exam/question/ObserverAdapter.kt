/*
 * Adapts a plain lambda to a LiveData Observer, passing each changed value straight through.
 */
package com.torratro.presentation.exam.question

import androidx.lifecycle.Observer

class ObserverAdapter(private val function: (Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        function(value)
    }
}
