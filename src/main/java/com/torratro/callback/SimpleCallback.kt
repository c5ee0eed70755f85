/*
 * Declares a generic one-method callback that receives a single value of type T.
 */
package com.torratro.callback

interface SimpleCallback<T> {
    fun callback(obj: T)
}
