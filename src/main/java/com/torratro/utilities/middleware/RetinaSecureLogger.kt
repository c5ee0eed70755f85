/*
 * Adds version and platform headers to every outgoing OkHttp request and records each exchange as
 * a line of encrypted text in a file in the app cache directory. The interceptor returns the
 * response at once and hands building and writing the log to a coroutine on the IO dispatcher.
 * That cache file is shared by these writers, the export and the delete. Export reads the file
 * line by line, decrypts each entry through CryptoHelper, writes the text to the public Downloads
 * folder and reports its Uri to a callback on the main thread.
 */
package com.torratro.utilities.middleware

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Interceptor

class RetinaSecureLogger(private val context: Context) : CoroutineScope {
    /**
     * The class is its own scope on Dispatchers.IO, so each launch below runs off the calling
     * thread, and no job is kept here for cancelling them.
     */
    override val coroutineContext: CoroutineContext =
        Dispatchers.IO

    private val cryptoHelper = CryptoHelper()
    /**
     * Name of the file inside context.cacheDir that logged requests append to, exportDecryptedLogs
     * reads and deleteFile removes.
     */
    private val logFileName = "secure_network_logs.dat"
    /**
     * Gives millisecond-precision stamps for both the entry prefix and the export file name.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())

    fun getInterceptor(versionName: String): Interceptor {
        return Interceptor { chain ->
            val request = chain.request()
            // header replaces any value already set under that name, and the method and body are
            // carried over unchanged.
            val newRequest = request.newBuilder()
                .header("x-version", versionName)
                .header("x-platform", "android")
                .method(request.method, request.body)
                .build()

            val response = chain.proceed(newRequest)
            // Only URLs whose full text contains "exam" get a copy of the body. peekBody buffers
            // up to 1024 * 1024 = 1 MiB without consuming the response handed back to the caller,
            // and a failed peek just leaves the body out of the entry.
            val peekedBody = if (newRequest.url.toString().contains("exam")) {
                runCatching { response.peekBody(1024 * 1024) }.getOrNull()
            } else null


            // Launches a coroutine on the IO Dispatcher (because this class implements CoroutineScope)
            launch {
                // Errors are caught inside the coroutine, because the network call has already
                // returned and nothing else would handle them.
                try {
                    // Build the StringBuilder directly inside the coroutine
                    val processedLog = buildString {
                        append(
                            "URL:(${newRequest.method}) ${newRequest.url} ---(receivedHttpCode)---> ${response.code}\n"
                        )
                        if (peekedBody != null) {
                            append("Response: ${peekedBody.string()}\n")
                        }
                    }

                    // Call logEncryptedResponse after building the log string
                    logEncryptedResponse(processedLog)

                } catch (e: Exception) {
                    // Logging failures are ignored
                }
            }

            response
        }
    }

    /**
     * Each entry is one line: timestamp, " || ", then the encrypted text. Export splits on that
     * separator line by line, so an entry is read back correctly only while its encrypted text
     * holds no newline.
     */
    internal fun logEncryptedResponse(response: String) {

        try {
            val encrypted = cryptoHelper.encrypt(response)
            val logEntry = "${getCurrentTimestamp()} || $encrypted\n"
            File(context.cacheDir, logFileName).appendText(logEntry)
        } catch (e: Exception) {
            // Failures are silently ignored
        }

    }

    fun exportDecryptedLogs(callback: (Uri?) -> Unit) {

        // Launches a coroutine on the IO Dispatcher
        launch {
            try {
                val file = File(context.cacheDir, logFileName)
                if (file.exists()) {
                    // Execute the long-running tasks in the background
                    val logContent = buildString {
                        file.forEachLine { line ->
                            try {
                                // For a line "T || X", the encrypted part is "X" and the prefix is
                                // "T". The prefix is written back with " || " and then followed by
                                // the decrypted text.
                                val encrypted = line.substringAfter("|| ").trim()
                                append("${line.substringBefore(" ||")} || ")
                                append(cryptoHelper.decrypt(encrypted))
                            } catch (e: Exception) {
                                // A line that fails to decrypt keeps its timestamp with a marker
                                // in place of the text, so one bad entry does not stop the export.
                                append("${line.substringBefore(" ||")} || [DECRYPTION FAILED]\n\n")
                            }
                        }
                    }

                    val uri = saveToDownloads(logContent)

                    // Only return the result to the main thread for the UI callback
                    withContext(Dispatchers.Main) {
                        callback(uri)
                    }
                } else {
                    // Return null on the main thread if file doesn't exist
                    withContext(Dispatchers.Main) {
                        callback(null)
                    }
                }
            } catch (e: Exception) {
                // Return null on the main thread if an error occurs
                withContext(Dispatchers.Main) {
                    callback(null)
                }
            }
        }
    }


    // Returns the Uri of the saved file, or null on failure
    private fun saveToDownloads(content: String): Uri? {
        // On Android 10 (API 29) and later, the file goes through MediaStore; on earlier versions
        // it is written straight into the public Downloads directory.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveToDownloadsUsingMediaStore(content)
        } else {
            saveToDownloadsLegacy(content)
        }
    }

    private fun saveToDownloadsUsingMediaStore(content: String): Uri? {
        val resolver = context.contentResolver
        val timestamp = getCurrentTimestamp()
        val fileName = "retina_network_logs_$timestamp.txt"

        return try {
            val contentValues = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                put(MediaStore.MediaColumns.MIME_TYPE, "text/plain")
                put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
            }

            // If the insert yields no row, the export reports null.
            val uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues)
                ?: return null

            resolver.openOutputStream(uri)?.use { outputStream ->
                outputStream.write(content.toByteArray())
            }

            uri
        } catch (e: Exception) {
            null
        }
    }

    private fun saveToDownloadsLegacy(content: String): Uri? {
        return try {
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                val downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)

                val timestamp = getCurrentTimestamp()
                val file = File(downloadsDir, "retina_network_logs_$timestamp.txt")
                file.writeText(content)

                Uri.fromFile(file)
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }
    // Current time, used for log entries and export file names
    private fun getCurrentTimestamp(): String {
        return dateFormat.format(Date())
    }

    fun deleteFile() {
        val file = File(context.cacheDir, logFileName)
        // Nothing is reported back to the caller, and the next logged request creates the file
        // again through appendText.
        if (file.exists()) file.delete()
    }
}
