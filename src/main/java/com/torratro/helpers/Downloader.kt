package com.torratro.helpers

/**
 * Starts a download and returns its id.
 */
interface Downloader {
    /**
     * The returned Long is the id of the started download, not a byte count or status.
     */
    fun downloadFile(downloadUrl: String, fileName: String): Long
}
