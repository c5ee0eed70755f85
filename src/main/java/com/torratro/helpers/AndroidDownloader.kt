/*
 * Queues files with the system DownloadManager into the public Downloads folder. downloadFile only
 * enqueues and returns the manager's id. downloadFileWithProgress enqueues and then polls the
 * manager's row for that id every 500 ms, turning its status codes into the three DownloadStatus
 * values and sending a percentage to the callback on the main thread. Polling ends once the
 * download succeeds or fails, or when its row or columns can't be read.
 */
package com.torratro.helpers

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class AndroidDownloader(
    context: Context
) : Downloader {
    
    /**
     * The manager's running, pending and paused codes all map to DOWNLOADING.
     */
    enum class DownloadStatus {
        DOWNLOADING,
        COMPLETED,
        FAILED
    }
    
    private val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    
    companion object {
        private const val TAG = "AndroidDownloader"
    }
    
    /**
     * Returns the id the manager assigns to the queued request; this method tracks no progress.
     */
    override fun downloadFile(downloadUrl: String, fileName: String): Long {
        val request = DownloadManager.Request(Uri.parse(downloadUrl))
            .setTitle(fileName)
            .setDescription("Downloading...")
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)

        // Below Q the request keeps the manager's defaults for charging, metered and roaming
        // networks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            request.setRequiresCharging(false)
                .setAllowedOverMetered(true)
                .setAllowedOverRoaming(true)
        }
        return downloadManager.enqueue(request)
    }
    
    /**
     * Suspends until the download ends. Cancelling the coroutine stops polling at the next delay
     * but does not remove the queued download. The cursor query runs on the caller's dispatcher,
     * while callbacks for running, successful and failed downloads and for a missing row are
     * switched to Main.
     */
    suspend fun downloadFileWithProgress(
        downloadUrl: String,
        fileName: String,
        onProgress: (Int, DownloadStatus) -> Unit
    ) {
        val request = DownloadManager.Request(Uri.parse(downloadUrl))
            .setTitle(fileName)
            .setDescription("Downloading...")
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
            .setAllowedOverMetered(true)
            .setAllowedOverRoaming(true)
        
        val downloadId = downloadManager.enqueue(request)
        println("Download started with ID: $downloadId")

        var isDownloading = true

        while (isDownloading) {
            // A new query is built on each pass; use closes each cursor, even if the body throws.
            val query = DownloadManager.Query().setFilterById(downloadId)
            downloadManager.query(query).use { cursor ->
                if (cursor.moveToFirst()) {

                    val statusIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
                    val bytesDownloadedIndex = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)
                    val totalBytesIndex = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)

                    // getColumnIndex returns -1 for a missing column, so all three indexes are
                    // checked before reading.
                    if (statusIndex != -1 && bytesDownloadedIndex != -1 && totalBytesIndex != -1) {
                        val status = cursor.getInt(statusIndex)
                        val bytesDownloaded = cursor.getLong(bytesDownloadedIndex)
                        val totalSize = cursor.getLong(totalBytesIndex)

                        when (status) {
                            DownloadManager.STATUS_RUNNING, DownloadManager.STATUS_PENDING, DownloadManager.STATUS_PAUSED -> {
                                // Integer division truncates: 3,500,000 of 10,000,000 bytes gives
                                // 35. If the total is unknown (0 or negative), -1 is sent so the
                                // caller can show indeterminate progress.
                                val progress = if (totalSize > 0) {
                                    (bytesDownloaded * 100 / totalSize).toInt()
                                } else {
                                    -1
                                }
                                withContext(Dispatchers.Main) {
                                    onProgress(progress, DownloadStatus.DOWNLOADING)
                                }
                            }
                            DownloadManager.STATUS_SUCCESSFUL -> {
                                // Clearing the flag ends the loop after this pass and skips the
                                // final delay.
                                isDownloading = false
                                withContext(Dispatchers.Main) {
                                    onProgress(100, DownloadStatus.COMPLETED)
                                }
                            }
                            // A failed download is reported and polling stops.
                            DownloadManager.STATUS_FAILED -> {
                                isDownloading = false
                                withContext(Dispatchers.Main) {
                                    onProgress(-1, DownloadStatus.FAILED)
                                }
                            }
                            else -> {
                            }
                        }
                    } else {
                        // Column index not found
                        onProgress(-1, DownloadStatus.FAILED)
                        isDownloading = false
                    }
                } else {
                    // Download not found in manager
                    isDownloading = false
                    withContext(Dispatchers.Main) {
                        onProgress(-1, DownloadStatus.FAILED)
                    }
                }
            }

            if (isDownloading) {
                // Waits 500 ms between polls; no wait follows once the download has ended.
                delay(500)
            }
        }
    }
}
