/*
 * Represents a download as progress updates, one success, or an error with optional cause.
 */
package com.torratro.domain.models.old

sealed class DownloadResult {
    data class Progress(val progress: Int) : DownloadResult()
    object Success : DownloadResult()
    data class Error(val message: String, val cause: Exception? = null) : DownloadResult()
}
