/*
 * Fun interface with an argument-free method, so a Kotlin lambda can stand in for it.
 */
package com.torratro.data.util.callback

fun interface SimplestCallback {
    fun justSayMe()
}
