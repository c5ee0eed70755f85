/*
 * Generic single-method listener that hands back one value of type T.
 */
package com.torratro.data.util.callback

interface SimpleCallback<T> {
    fun callback(obj: T)
}
