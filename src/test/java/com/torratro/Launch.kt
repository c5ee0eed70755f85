package com.torratro

import android.app.Activity
import android.content.Intent
import com.torratro.presentation.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The start command (README): runs the manifest's launcher with the backend stand-in and follows
 * the screens the app opens by itself, writing a PNG of each to target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
class Launch {

    @Test
    fun run() {
        AppRun.startServer()
        val app = RuntimeEnvironment.getApplication()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: Intent(app, SplashActivity::class.java)
        var activity: Activity = AppRun.open(launcher)
        var index = 1
        while (true) {
            val shown = activity
            AppRun.idleUntil(5) { shown.isFinishing }
            val file = AppRun.screenshot(shown, "%02d-%s".format(index++, shown.javaClass.simpleName))
            println("screen: ${shown.javaClass.simpleName} -> $file")
            val next = AppRun.nextStarted() ?: break
            activity = AppRun.open(next)
        }
    }
}
