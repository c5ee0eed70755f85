package com.torratro

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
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
        StubServer.start()
        StubServer.reset()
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

    fun screenshot(activity: Activity, name: String): File {
        val view = activity.window.decorView
        idle()
        val bitmap = Bitmap.createBitmap(maxOf(view.width, 1), maxOf(view.height, 1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png")
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
