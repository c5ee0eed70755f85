package com.torratro

import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.AppInitializer
import androidx.work.impl.WorkManagerImpl
import com.google.firebase.FirebaseApp
import com.torratro.domain.utils.P
import com.torratro.helpers.SessionCookieManager
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import java.io.File
import java.time.Duration

/**
 * Runs the app as Android would under Robolectric: the backend stand-in in-process, activities
 * started by the app's own intents, the main looper and its clock driven forward while network
 * replies arrive, and a PNG of each screen written to target/screens/.
 */
object AppRun {

    fun startServer() {
        retrofitAsOnAndroid()
        freshInstall()
        contentProviders()
        StubServer.start()
        StubServer.reset()
    }

    private var providersCreatedFor: Application? = null

    /**
     * What Android does when the app's process starts and Robolectric does not: it creates the
     * manifest's content providers, in their init order (FirebaseInitProvider sets up the default
     * FirebaseApp from the app's values, androidx.startup's InitializationProvider WorkManager).
     * Once for each test's Application, which stands for a new process: the statics the last
     * one's FirebaseApp, androidx.startup and WorkManager left go first.
     */
    private fun contentProviders() {
        val app = RuntimeEnvironment.getApplication()
        if (providersCreatedFor === app) return
        providersCreatedFor = app
        FirebaseApp.getApps(app).forEach { it.delete() }
        for ((type, name) in listOf(WorkManagerImpl::class.java to "sDelegatedInstance",
                WorkManagerImpl::class.java to "sDefaultInstance", AppInitializer::class.java to "sInstance"))
            type.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers
            .sortedByDescending { it.initOrder }
            .forEach {
                @Suppress("UNCHECKED_CAST")
                Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>)
            }
    }

    /**
     * Each test's app is a fresh install, but two app singletons outlive Robolectric's reset: P's
     * cached preferences (of the first test's app) and the cookie store behind
     * SessionCookieManager. Both are dropped here.
     */
    private fun freshInstall() {
        for (name in listOf("prefs", "prefsEditor"))
            P::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        SessionCookieManager.getInstance().clearCookie()
    }

    /**
     * Retrofit hands replies to the main looper only on its Android platform, which it picks when
     * java.vm.name is "Dalvik"; on Robolectric's JVM it would call back on OkHttp's threads. So its
     * platform is set up here, once per class loader, as on a device.
     */
    private fun retrofitAsOnAndroid() {
        val vm = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        try {
            Class.forName("retrofit2.Platform", true, AppRun::class.java.classLoader)
        } finally {
            System.setProperty("java.vm.name", vm)
        }
    }

    /** Runs the main looper for [millis] of app time, letting network replies come in meanwhile. */
    fun idle(millis: Long = 0) {
        val looper = shadowOf(Looper.getMainLooper())
        var left = millis
        do {
            looper.idle()
            Thread.sleep(20)
            looper.idle()
            val step = minOf(left, 50L)
            if (step > 0) looper.idleFor(Duration.ofMillis(step))
            left -= step
        } while (left > 0)
    }

    /** Idles until [done] holds (network replies included), for up to [seconds] of real time. */
    fun idleUntil(seconds: Long = 15, done: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + seconds * 1000
        while (!done()) {
            if (System.currentTimeMillis() > deadline) return false
            idle(50)
        }
        return true
    }

    /** The next activity the app asked to start, or null. */
    fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /** Creates, starts and resumes the activity an intent names, as Android would. */
    fun <T : Activity> open(intent: Intent): T {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The row at [position] of a list, scrolled to and laid out (1080 px wide). */
    fun row(rv: RecyclerView, position: Int): View {
        assertTrue("row $position", position >= 0)
        rv.scrollToPosition(position)
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 1080, rv.measuredHeight)
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    fun screenshot(activity: Activity, name: String): File = screenshot(activity.window.decorView, name)

    /** A PNG of one view's window, e.g. a dialog's `window.decorView`. */
    fun screenshot(view: View, name: String): File {
        idle()
        val bitmap = Bitmap.createBitmap(maxOf(view.width, 1), maxOf(view.height, 1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png")
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
