package com.torratro.qapost

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.FileProvider
import com.canhub.cropper.CropImageActivity
import com.canhub.cropper.CropImageView
import com.torratro.AppRun
import com.torratro.AppRun.row
import com.torratro.R
import com.torratro.data.api.Rester
import com.torratro.domain.models.UploadFile
import com.torratro.domain.utils.U
import com.torratro.presentation.auth.LoginActivity
import com.torratro.presentation.qa.QADetailsFragment
import com.torratro.presentation.qa.QASectionActivity
import com.torratro.presentation.qa.ReplyAdapter
import com.torratro.presentation.qa.QASectionFragment
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import java.io.File
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import kotlin.math.sin
import kotlinx.coroutines.flow.StateFlow

/** What the Q&A posting tests share: log in, open a course's Q&A, answer the pickers, the cropper and the microphone. */
object QAPost {
    const val COURSE = "crs_hsc_phy"

    /** Logs in as Rahim, then opens the course's Q&A as CourseFragment does. */
    fun openQA(): QASectionActivity {
        // The login screen's own request and completeLogIn, with the number as its form normalises it
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The number is sent with its country prefix. The `!!` fails the run if the response has
        // no headers or no cookie.
        Rester.execute(Rester.API.LOG_IN, arrayOf<Any?>("8801712345678", "Rahim1234"), Rester.ResterPack(login, { _, json, headers ->
            login.userFactory.saveToken(headers!!.get("set-cookie")!!)
            login.completeLogIn(U.getJSONObjectJ(U.getJSONObjectJ(json, "data"), "student"), login)
        }))
        // The login screen finishes itself once completeLogIn has run.
        assertTrue("logged in", AppRun.idleUntil { login.isFinishing })
        val app = RuntimeEnvironment.getApplication()
        // Granted up front so recording and the camera start without a permission prompt.
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA)
        // a new process: FileProvider's path cache (the app's and the cropper's) knows only this run's data folder
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
        // and the screen marker the activity keeps in its companion starts at the list
        QASectionActivity.currFrag = QASectionActivity.Companion.FragType.QA_SECTION
        val qa: QASectionActivity = AppRun.open(
            Intent(app, QASectionActivity::class.java).putExtra("qa_type", COURSE).putExtra("qa_course_name", "HSC Physics")
        )
        // The list loads asynchronously; tests index into it right after this.
        assertTrue("questions listed", AppRun.idleUntil { listFragment(qa).adapter.itemCount > 0 })
        return qa
    }

    fun listFragment(qa: QASectionActivity) =
        qa.supportFragmentManager.fragments.filterIsInstance<QASectionFragment>().first()

    /** Taps a question in the list, as the student would, and waits for its details. */
    fun openQuestion(qa: QASectionActivity, id: String): QADetailsFragment {
        val list = listFragment(qa)
        // indexOfFirst gives -1 for an id not in the list, and row then fails.
        val position = list.adapter.differ.currentList.indexOfFirst { it.id == id }
        row(list.binding.rvQuestions, position).performClick()
        AppRun.idle(200)
        val details = qa.supportFragmentManager.fragments.filterIsInstance<QADetailsFragment>().single()
        assertTrue("details shown", AppRun.idleUntil {
            details.view?.findViewById<TextView>(R.id.tvReplyBody)?.text?.isNotEmpty() == true
        })
        return details
    }

    /** Records about a second from the microphone in the recording popup and adds the clip. */
    fun recordClip() {
        microphone()
        click(R.id.btnStartStop)
        // The tone source is paced in real time, so "00:01" means about a second of audio has been
        // read.
        assertTrue("recording", AppRun.idleUntil { inWindows<TextView>(R.id.tvTime)?.text == "00:01" })
        click(R.id.btnStartStop)
        click(R.id.btnAdd)
    }

    /** The replies the details screen lists. */
    fun replies(details: QADetailsFragment) =
        (details.requireView().findViewById<RecyclerView>(R.id.rvReply).adapter as ReplyAdapter).differ.currentList

    /** A view shown in any window of the app: activities, dialogs and popups (Balloon). */
    fun <T : View> inWindows(id: Int): T? {
        // WindowManagerGlobal's hidden mViews holds the root view of every window, dialogs and
        // popups included.
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val field = global.getDeclaredField("mViews").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        val roots = (field.get(instance) as List<View>).toList().reversed()
        // Views with this id in lower windows that are not shown are skipped.
        for (root in roots) root.findViewById<T>(id)?.let { if (it.isShown) return it }
        return null
    }

    fun click(id: Int) {
        AppRun.idleUntil(5) { inWindows<View>(id) != null }
        // If the view never appeared within the wait, `!!` throws here.
        inWindows<View>(id)!!.performClick()
        AppRun.idle(100)
    }

    /** A file of the user's, offered by a document provider (the app's FileProvider) as a content URI. */
    fun document(name: String, bytes: ByteArray): Uri {
        val app = RuntimeEnvironment.getApplication()
        // The file must sit in a folder the provider's paths cover, or getUriForFile throws
        // IllegalArgumentException.
        val file = File(app.filesDir, "picked/$name").apply { parentFile!!.mkdirs(); writeBytes(bytes) }
        return FileProvider.getUriForFile(app, "com.torratro.provider", file)
    }

    fun photo(name: String): Uri {
        // A 400×300 single-colour bitmap, stored as a lossless PNG.
        val bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(30, 120, 200)) }
        val out = java.io.ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        return document(name, out.toByteArray())
    }

    /**
     * These are the minimal bytes: they start with "%PDF" for the magic check and end with
     * "%%EOF".
     */
    fun pdf(name: String) = document(name, "%PDF-1.4\n1 0 obj <<>> endobj\ntrailer <<>>\n%%EOF\n".toByteArray())

    /** Answers the picker the app has just started for a result with this URI. */
    fun answerPicker(activity: Activity, uri: Uri) {
        // This consumes the pending started activity, so the next call sees the next one. It fails
        // if nothing was started for a result.
        val started = shadowOf(activity).nextStartedActivityForResult!!
        // The started intent is passed back so the result reaches the request that started it.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(uri))
        AppRun.idle(100)
    }

    /** The app has started the CanHub cropper: runs it (the library's own activity) and hands its result back. */
    fun crop(activity: Activity) {
        val started = shadowOf(activity).nextStartedActivityForResult!!
        // The cropper asks the GPU (EGL) for its largest texture; Robolectric has no GL, so the answer a
        // phone gives is set where the library caches it.
        Class.forName("com.canhub.cropper.BitmapUtils").getDeclaredField("mMaxTextureSize")
            .apply { isAccessible = true }.setInt(null, 4096)
        val cropper = Robolectric.buildActivity(CropImageActivity::class.java, started.intent).setup().get()
        val view = cropper.findViewById<CropImageView>(com.canhub.cropper.R.id.cropImageView)
        // cropImage needs the image loaded, which happens asynchronously.
        assertTrue("image in the cropper", AppRun.idleUntil { view.wholeImageRect != null })
        cropper.cropImage()
        assertTrue("cropped", AppRun.idleUntil { cropper.isFinishing })
        // The cropper's own result code and data go back to the app as its result.
        shadowOf(activity).receiveResult(started.intent, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)
        AppRun.idle(100)
    }

    /** The microphone hears a 440 Hz tone, delivered at the pace a real one would. */
    fun microphone() {
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            var sample = 0L
            override fun readInByteArray(data: ByteArray, offset: Int, size: Int, blocking: Boolean): Int {
                // These are 16-bit mono samples, two bytes each. An odd size leaves the last byte
                // unwritten.
                val samples = size / 2
                // This paces reads at 44100 samples a second. For example, 4096 bytes is 2048
                // samples, a 46 ms sleep.
                Thread.sleep(samples * 1000L / 44100)
                for (i in 0 until samples) {
                    // Amplitude 8000 stays well inside the 16-bit range of ±32767.
                    val v = (8000 * sin(2 * Math.PI * 440 * sample++ / 44100)).toInt()
                    // The low byte comes first: 16-bit PCM is little-endian.
                    data[offset + 2 * i] = v.toByte()
                    data[offset + 2 * i + 1] = (v shr 8).toByte()
                }
                return samples * 2
            }
        })
    }

    /** The form lists [count] files, each uploaded to its key. */
    fun uploaded(files: StateFlow<List<UploadFile>>, count: Int) =
        files.value.size == count && files.value.all { it.isUploadCompleted && it.uploadedFilePath.isNotEmpty() }

    /** What an asset host serves for this key. */
    fun asset(key: String): ByteArray =
        (URL("https://assets.example/$key").openConnection() as HttpsURLConnection).inputStream.use { it.readBytes() }
}
