package com.torratro

import android.app.Activity
import android.content.Intent
import com.torratro.auth.Auth
import com.torratro.presentation.SplashActivity
import com.torratro.presentation.auth.LoginActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The start command (README): runs the manifest's launcher with the backend stand-in and follows
 * the screens the app opens, writing a PNG of each to target/screens/. On the login screen the seed
 * student logs in, so the app goes on to Home.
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
            if (shown is LoginActivity && !shown.isFinishing) {
                // the login screen waits for a student: the seed student (README) logs in
                with(Auth) { shown.submit("01712345678", "Rahim1234") }
                AppRun.idleUntil { shown.isFinishing }
            }
            // the app's own screens only (not, e.g., the system's permission request Home makes)
            val next = AppRun.nextStarted()?.takeIf { it.component != null } ?: break
            activity = AppRun.open(next)
        }
    }
}
