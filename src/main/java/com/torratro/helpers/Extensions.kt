package com.torratro.helpers

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.ContextWrapper
import android.net.Uri
import android.provider.OpenableColumns
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.torratro.domain.models.old.DownloadResult
import io.ktor.client.HttpClient
import io.ktor.client.request.prepareGet
import io.ktor.client.statement.bodyAsChannel
import io.ktor.http.contentLength
import io.ktor.http.isSuccess
import io.ktor.utils.io.readAvailable
import java.io.File
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Copies the content behind the uri into a file of the same display name in the cache folder.
 * The file is empty when the content cannot be read.
 */
fun Context.getFile(uri: Uri): File {
    // This fallback name is used when the provider returns no row or a null display name. The
    // millisecond time keeps the names of separate calls apart.
    var name = "file_${System.currentTimeMillis()}"
    // Only the display-name column is requested, so column 0 is that name. A null cursor leaves
    // the fallback name in place.
    contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
        if (cursor.moveToFirst() && !cursor.isNull(0)) name = cursor.getString(0)
    }
    // The provider supplies the display name, so it is sanitized before it becomes a path. For
    // example, "../x" becomes ".._x". An existing cache file with the same name is overwritten.
    val file = File(cacheDir, name.sanitizeFileName())
    try {
        // A null input stream writes nothing. In that case the file is not created unless it
        // already existed.
        contentResolver.openInputStream(uri)?.use { input ->
            file.outputStream().use { output -> input.copyTo(output) }
        }
    } catch (e: Exception) {
        file.writeBytes(ByteArray(0))
    }
    return file
}

/**
 * A file in the recorder's cache folder, "retina_recorder", which the caller creates first.
 */
fun Context.getFileForRecording(name: String): File = File(File(cacheDir, "retina_recorder"), name)

/**
 * The generic binary type is used when the resolver reports no type.
 */
fun ContentResolver.mimeType(uri: Uri): String = getType(uri) ?: "application/octet-stream"

/**
 * Keeps letters, digits, '.', '-' and '_'; anything else becomes '_'.
 */
fun String.sanitizeFileName(): String = replace(Regex("[^A-Za-z0-9._-]"), "_")

fun View.hideKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Milliseconds as mm:ss, e.g. 125000 gives "02:05".
 */
fun Long.formatMinSec(): String {
    val seconds = this / 1000
    // Minutes do not wrap at 60, so 3725000 gives "62:05". Locale.US keeps the digits ASCII on any
    // device.
    return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
}

/**
 * Milliseconds as HH:mm:ss, e.g. 3725000 gives "01:02:05".
 */
fun Long.formatHourMinSec(): String {
    val seconds = this / 1000
    // Hours do not wrap at 24, so 90000000 gives "25:00:00".
    return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)
}

fun Context.findActivity(): Activity? {
    var context = this
    // This walks the baseContext chain. The first context that is not a wrapper ends the walk with
    // null.
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    return null
}

/**
 * Streams the url into the file, emitting the percent done (when the size is known), then Success,
 * or Error on a failed status or exception.
 */
fun HttpClient.downloadFile(file: File, url: String): Flow<DownloadResult> = flow {
    try {
        prepareGet(url).execute { response ->
            if (!response.status.isSuccess()) {
                emit(DownloadResult.Error("Download failed: ${response.status}"))
                return@execute
            }
            // A length of -1 means the size is unknown. In that case no Progress is emitted, only
            // Success or Error.
            val total = response.contentLength() ?: -1L
            val channel = response.bodyAsChannel()
            val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
            var received = 0L
            // Starting at -1 makes the first chunk always emit, even when it rounds to 0%.
            var lastProgress = -1
            file.outputStream().use { output ->
                while (true) {
                    // readAvailable returns -1 once the channel is closed and fully read. That
                    // ends the loop.
                    val read = channel.readAvailable(buffer, 0, buffer.size)
                    if (read < 0) break
                    output.write(buffer, 0, read)
                    received += read
                    if (total > 0) {
                        // Multiplying before dividing keeps the Long math exact. For example, 512
                        // of 2048 bytes gives 25.
                        val progress = (received * 100 / total).toInt()
                        if (progress != lastProgress) {
                            lastProgress = progress
                            emit(DownloadResult.Progress(progress))
                        }
                    }
                }
            }
            emit(DownloadResult.Success)
        }
    } catch (e: Exception) {
        emit(DownloadResult.Error(e.message ?: "Download failed", e))
    }
}.flowOn(Dispatchers.IO)
