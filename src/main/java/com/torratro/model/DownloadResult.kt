/*
 * Reports a download as success, an error with a message and an optional exception, or a progress
 * value.
 */
package com.torratro.model

sealed class DownloadResult {
    object Success : DownloadResult()

    data class Error(
        val message: String,
        val cause: Exception? = null
    ) : DownloadResult()

    data class Progress(
        val progress: Int
    ) : DownloadResult()
}
