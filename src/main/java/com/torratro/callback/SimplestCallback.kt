/*
 * Declares a callback with one method, justSayMe, that takes no arguments.
 */
package com.torratro.callback

interface SimplestCallback {
    fun justSayMe()
}
