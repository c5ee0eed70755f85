package com.torratro.presentation.exam.question

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.widget.Toast

/**
 * Receives DownloadManager's ACTION_DOWNLOAD_COMPLETE (registered in the manifest) and tells the
 * user when the download last started by the app, the one held in [downloadId], has finished or failed.
 */
class DownloadCompleteReceiver : BroadcastReceiver() {

    companion object {
        // Id of the latest DownloadManager download; starting another one replaces it.
        var downloadId: Long = -1L
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Other broadcast actions can reach this receiver, so only a finished download is handled.
        if (intent.action != DownloadManager.ACTION_DOWNLOAD_COMPLETE) return
        val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)
        // -1 means the extra was absent. An unset downloadId is also -1, so -1 must be rejected
        // before comparing ids.
        if (id == -1L || id != downloadId) return
        // The broadcast is sent for failed downloads too, so the final status decides the message.
        val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // A download that is no longer in DownloadManager gives an empty cursor, so moveToFirst is
        // false and the failure message shows.
        val isSuccessful = downloadManager.query(DownloadManager.Query().setFilterById(id)).use { cursor ->
            cursor.moveToFirst() &&
                cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL
        }
        Toast.makeText(context, if (isSuccessful) "Download Completed!" else "Download Failed", Toast.LENGTH_SHORT).show()
    }
}
