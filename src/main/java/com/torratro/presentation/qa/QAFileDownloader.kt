/*
 * Starts file downloads through AndroidDownloader and, on older Android versions, asks for storage
 * permissions first. On Android Q and above, downloadFile goes straight to
 * downloadWithDownloadManager. Below Q, it asks Dexter for read and write external storage and
 * only downloads once every permission is granted. downloadWithDownloadManager stores the returned
 * id in the static DownloadCompleteReceiver.downloadId, so each new download replaces the id of
 * the one before it.
 */
package com.torratro.presentation.qa

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.Log
import android.widget.Toast
import androidx.core.util.Pair
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.torratro.R
import com.torratro.helpers.AndroidDownloader
import com.torratro.helpers.Downloader
import com.torratro.helpers.PermissionManager
import com.torratro.presentation.exam.question.DownloadCompleteReceiver
import com.torratro.presentation.videonotes.note.NoteFragment

class QAFileDownloader {
    companion object {

        /**
         * Request code that requestStoragePermission passes to PermissionManager, so the
         * permission result can be matched to this request.
         */
        const val REQUEST_STORAGE_PERMISSION_KEY_INITIAL = 1211

        /**
         * Entry point for a download; the resulting file name is fileName joined to extension with
         * a dot.
         */
        fun downloadFile(
            fileName: String,
            downloadUrl: String,
            context: Context,
            extension: String
        ) {

            // If android >= Q then downloader will take care of permissions
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                downloadWithDownloadManager(
                    fileName,
                    downloadUrl,
                    context,
                    extension
                )
            } else {
                Dexter.withContext(context)
                    .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    ).withListener(object : MultiplePermissionsListener {
                        // If the report is null or any permission is denied, nothing is downloaded
                        // and the user sees no message.
                        override fun onPermissionsChecked(report: MultiplePermissionsReport?) {
                            report?.let {
                                if (report.areAllPermissionsGranted()) {
                                    downloadWithDownloadManager(
                                        fileName,
                                        downloadUrl,
                                        context,
                                        extension
                                    )
                                }
                            }
                        }

                        override fun onPermissionRationaleShouldBeShown(
                            permissions: MutableList<PermissionRequest>?,
                            token: PermissionToken?
                        ) {
                            // Continues the request without a custom rationale, so the system
                            // permission dialog is shown again.
                            token?.continuePermissionRequest()
                        }
                    }).check()
            }
        }

        fun downloadWithDownloadManager(
            fileName: String,
            downloadUrl: String,
            context: Context,
            extension: String
        ) {
            Log.e(NoteFragment.TAG, "downloadWithDownloadManager: $downloadUrl")
            // Shadows the parameter with the full name, for example "notes" and "pdf" give
            // "notes.pdf", which is then passed to the downloader.
            val fileName = "$fileName.$extension"
            val downloader: Downloader = AndroidDownloader(context)
            val downloadId = downloader.downloadFile(downloadUrl, fileName)
            // Each call overwrites this shared id, so only the most recently started download is
            // recorded.
            DownloadCompleteReceiver.downloadId = downloadId
            Toast.makeText(context, R.string.start_downloading, Toast.LENGTH_SHORT).show()
            Log.e(NoteFragment.TAG, "downloadWithDownloadManager: ${DownloadCompleteReceiver.downloadId}")
        }

        /**
         * Pairs each storage permission with a message text and returns whatever
         * PermissionManager.requestMultiPermission reports, using request code 1211.
         */
        private fun requestStoragePermission(activity: Activity): Boolean {
            val permissionsNeeded: MutableList<Pair<String, String>> = ArrayList()
            permissionsNeeded.add(
                Pair.create(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    "Storage permission for storing file"
                )
            )
            permissionsNeeded.add(Pair.create(Manifest.permission.READ_EXTERNAL_STORAGE, ""))
            return PermissionManager.requestMultiPermission(
                activity,
                permissionsNeeded,
                REQUEST_STORAGE_PERMISSION_KEY_INITIAL
            )
        }

    }
}
