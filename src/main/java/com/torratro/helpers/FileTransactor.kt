/*
 * Uploads a file in two network steps and queues downloads through the system DownloadManager. The
 * public upload settles a MIME type and asks the server, through Rester in a GlobalScope
 * coroutine, for a signed URL and a storage key. It hands both to the private upload, which PUTs
 * the file to that URL and passes the key to simpleCallback. A non-200 response at either step
 * shows a toast and calls simpleCallback with null and viewId 0. queueDownload saves into the
 * public Downloads folder and returns the request id, or -1 when an existing copy was opened
 * instead.
 */
package com.torratro.helpers

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.os.Handler
import com.afollestad.materialdialogs.MaterialDialog
import com.torratro.data.api.Rester
import com.torratro.domain.utils.D
import com.torratro.domain.utils.Lg
import com.torratro.domain.utils.U
import java.io.File
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

object FileTransactor {
    private const val TAG = "FileTransactor"

    @JvmStatic
    fun upload(
        context: Context,
        file: File,
        mimeType: String? = null,
        progressDialog: MaterialDialog? = null,
        viewId: Int = 0,
        simpleCallback: (key: String?, viewId: Int) -> Unit
    ) {
        // An explicit mimeType takes priority over one derived from the file, and the same value
        // is reused for the PUT.
        val mime = mimeType ?: U.getMimeType(context, file)
        progressDialog?.message { }
        GlobalScope.launch {
            Rester.execute(
                api = Rester.API.GET_SIGNED_URL,
                params = arrayOf(mime as Any),
                pack = Rester.ResterPack(context, { responseCode, response, headers ->
                    if (responseCode == 200) {
                        // The signedUrl and key fields come from the response's data object and go
                        // straight to the second step.
                        val data = U.getJSONObjectJ(response, "data")
                        progressDialog?.message { file.name }
                        upload(
                            context,
                            file,
                            mime,
                            progressDialog,
                            U.getStringJ(data, keyName = "signedUrl"),
                            U.getStringJ(data, keyName = "key"),
                            viewId,
                            simpleCallback
                        )
                    } else {
                        // The dialog is cancelled here because no PUT follows. Callers can tell
                        // this failure by the null key, since viewId is reported as 0.
                        progressDialog?.cancel()
                        D.showToastShort(
                            context,
                            "Couldn't communicate with the server.\nPlease check your internet connection & try again."
                        )
                        simpleCallback(null, 0)
                    }
                }, netConnCb = { visible ->
                    if (visible) progressDialog?.show()
                    else progressDialog?.cancel()
                })
            )
        }
    }

    /**
     * This second step differs from the public overload by its signedUrl and key parameters, and
     * by now mimeType is non-null.
     */
    private fun upload(
        context: Context,
        file: File,
        mimeType: String,
        progressDialog: MaterialDialog? = null,
        signedUrl: String,
        key: String,
        viewId: Int,
        simpleCallback: (key: String?, viewId: Int) -> Unit
    ) {
        // A mimeType that can't be parsed gives a null media type, so the body is sent without
        // one. The file is read when the request is written, not here.
        val requestBody = RequestBody.create(mimeType.toMediaTypeOrNull(), file)
        GlobalScope.launch {
            Rester.execute(
                api = Rester.API.PUT_FILE,
                params = arrayOf(signedUrl, key, mimeType, file.length(), requestBody),
                pack = Rester.ResterPack(context, { responseCode, response, headers ->
                    Lg.i(
                        TAG,
                        "Response Got: $responseCode, " +
                                "\nResponse: $response, \nHeaders: $headers"
                    )
                    // Success reports the storage key from the first step, not the URL. The
                    // netConnCb here only ever shows the dialog, so dismissing it is left to the
                    // simpleCallback side.
                    if (responseCode == 200) simpleCallback(key, viewId)
                    else {
                        D.showToastShort(
                            context,
                            "Upload failed.\nPlease check your internet connection & try again."
                        )
                        simpleCallback(null, 0)
                    }
                }, netConnCb = { visible ->
                    if (visible && (progressDialog == null || !progressDialog.isShowing))
                        progressDialog?.show()
                })
            )
        }
    }

    //region Queue-Download-Methods
    @JvmStatic
    fun queueDownload(
        context: Context,
        manager: DownloadManager,
        url: String,
        title: String?, description: String?,
        fileName: String
    ): Long {
        val request = DownloadManager.Request(Uri.parse(url))
        request.setTitle(title)
        request.setDescription(description)
        request.allowScanningByMediaScanner()
        request.setNotificationVisibility(
            DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
        )

        Lg.i(TAG, "File name: $fileName")

        val path = Environment.DIRECTORY_DOWNLOADS
        val file = File(Environment.getExternalStoragePublicDirectory(path), fileName)
        // If the file already exists and U.openFile reports it as opened, the method returns -1
        // without enqueuing anything. If opening fails, the download is queued under the same
        // name.
        if (file.exists() && U.openFile(context, file)) return -1

        request.setDestinationInExternalPublicDir(path, fileName)
        val refId = manager.enqueue(request)

        // The no-argument Handler posts to the calling thread's Looper, so queueDownload must run
        // on a Looper thread such as the main thread. The size check runs 1500 ms after enqueuing,
        // while the id has already been returned.
        Handler().postDelayed({
            val filter = DownloadManager.Query().setFilterById(refId)
            val cursor = manager.query(filter)
            if (!cursor.moveToFirst()) {
                Lg.e(TAG, "download list is empty")
                return@postDelayed
            }
            val size = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)).toLong()
            Lg.d(TAG, "$title : $size")
            // Only totals above 1 byte pass, so an unknown or empty size leaves the description
            // unchanged.
            if (size > 1)
                request.setDescription("Downloading : ${U.getFormattedSize(size)}")
        }, 1500)
        return refId
    }
    //endregion
}
