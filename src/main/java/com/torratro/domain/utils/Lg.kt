/*
 * Logging facade with android.util.Log-style call shapes whose methods discard every tag, message
 * and exception.
 */
package com.torratro.domain.utils

// All logging methods intentionally do nothing.
object Lg {
    /**
     * These level constants carry the same numbers as the android.util.Log priorities.
     */
    const val ASSERT = 7
    const val DEBUG = 3
    const val ERROR = 6
    const val INFO = 4
    const val VERBOSE = 2
    const val WARN = 5
    private val showLog: Boolean = true

    @JvmStatic
    fun e(TAG: String, message: String) {
    }

    @JvmStatic
    fun e(TAG: String, message: String, exception: Exception) {
    }

    @JvmStatic
    fun e(TAG: String, message: String, exception: Throwable) {
    }

    @JvmStatic
    fun i(TAG: String, message: String) {
    }

    @JvmStatic
    fun d(TAG: String, message: String) {
    }

    @JvmStatic
    fun v(TAG: String, message: String) {
    }

    @JvmStatic
    fun w(TAG: String, message: String) {
    }
}
