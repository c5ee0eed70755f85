package com.torratro

import com.torratro.presentation.SplashActivity
import com.torratro.presentation.auth.LoginActivity
import com.torratro.databinding.ActivitySplashBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The launcher: splash with its version, the version asked of the server, then login. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Before
    fun server() = AppRun.startServer()

    @Test
    fun splashShowsVersionAsksServerAndMovesToLogin() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val version = ActivitySplashBinding.bind(splash.findViewById<android.view.View>(android.R.id.content).let {
            (it as android.view.ViewGroup).getChildAt(0)
        }).tvVersionSplash.text.toString()
        assertTrue(version, version.contains("2.0.0"))
        val prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        assertTrue(AppRun.idleUntil { prefs.contains("_latest_version") })
        AppRun.idle(1300)
        assertEquals(LoginActivity::class.java.name, AppRun.nextStarted()!!.component!!.className)
    }
}
