package com.torratro.auth

import android.content.Intent
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.hasActionButton
import com.torratro.AppRun
import com.torratro.auth.Auth.press
import com.torratro.domain.utils.P
import com.torratro.presentation.SplashActivity
import com.torratro.presentation.auth.LoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.AuthRoutes

/** The splash's version check against api/version/android (installed: 2.0.0). */
@RunWith(RobolectricTestRunner::class)
class VersionCheckTest {

    @Before
    fun server() {
        Auth.signedOut()
        newProcess()
    }

    /** The splash keeps its "update needed" flag for the process: each test (and the next ones) starts without it. */
    @After
    fun newProcess() =
        SplashActivity::class.java.getDeclaredField("isVersionFlawed").apply { isAccessible = true }.setBoolean(null, false)

    private fun splashWithLatest(version: String): SplashActivity {
        AuthRoutes.setLatestVersion("android", version)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertTrue("no update dialog", AppRun.idleUntil { Auth.dialog()?.isShowing == true })
        return splash
    }

    @Test
    fun newerMinorOffersLaterWhichMovesOn() {
        splashWithLatest("2.1.0")
        val dialog = Auth.dialog()!!
        assertTrue(dialog.hasActionButton(WhichButton.NEGATIVE))
        AppRun.idle(2000)
        assertNull("the splash moved on behind the dialog", AppRun.nextStarted())
        dialog.press(WhichButton.NEGATIVE)
        assertEquals(LoginActivity::class.java.name, AppRun.nextStarted()!!.component!!.className)
        assertEquals("2.1.0", P.getLatestVersion(RuntimeEnvironment.getApplication()))
        // launched again in the same process, the splash asks again
        splashWithLatest("2.1.0")
    }

    @Test
    fun updateFoundWhileTheSplashIsPausedIsOfferedOnReturn() {
        P.setLatestVersion(RuntimeEnvironment.getApplication(), "2.0.0")
        AuthRoutes.setLatestVersion("android", "2.1.0")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).create().start().resume().pause()
        assertTrue(AppRun.idleUntil { P.getLatestVersion(RuntimeEnvironment.getApplication()) == "2.1.0" })
        AppRun.idle(2000)
        assertFalse("dialog while paused", Auth.dialog()?.isShowing == true)
        assertNull("the splash moved on", AppRun.nextStarted())
        splash.resume()
        assertTrue("update offered", AppRun.idleUntil { Auth.dialog()?.isShowing == true })
    }

    @Test
    fun leavingDuringTheSplashStartsNothing() {
        AuthRoutes.setLatestVersion("android", "2.0.0")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        splash.get().finish()
        splash.pause().stop().destroy()
        AppRun.idle(2000)
        assertNull(AppRun.nextStarted())
    }

    @Test
    fun newerMajorHasNoLaterAndUpdateOpensTheStorePage() {
        val splash = splashWithLatest("3.0.0")
        val dialog = Auth.dialog()!!
        assertFalse(dialog.hasActionButton(WhichButton.NEGATIVE))
        dialog.press(WhichButton.POSITIVE)
        val store = AppRun.nextStarted()!!
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=com.torratro", store.dataString)
        assertTrue(splash.isFinishing)
        AppRun.idle(2000)
        assertNull("the app went on after the store page", AppRun.nextStarted())
    }
}
