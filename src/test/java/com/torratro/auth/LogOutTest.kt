package com.torratro.auth

import android.content.Intent
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.afollestad.materialdialogs.WhichButton
import com.torratro.AppRun
import com.torratro.R
import com.torratro.auth.Auth.press
import com.torratro.presentation.auth.LoginActivity
import com.torratro.presentation.home.HomeActivity
import com.torratro.utilities.SharedPref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.StubServer

/** A stored session sends a new start straight to Home; logging out (drawer, expired session) sends it to login. */
@RunWith(RobolectricTestRunner::class)
class LogOutTest {

    @Before
    fun signedOut() = Auth.signedOut()

    @Test
    fun loggedInStartGoesHomeAndTheDrawerLogsOut() {
        Auth.logIn().finish()
        val home = Auth.launch() as HomeActivity
        val logOut = home.findViewById<View>(R.id.tvLogOutDrawer)
        logOut.performClick()
        Auth.dialog()!!.press(WhichButton.NEGATIVE)
        assertFalse(home.isFinishing)
        assertNotNull(Auth.cookie())

        logOut.performClick()
        Auth.dialog()!!.press(WhichButton.POSITIVE)
        assertTrue(home.isFinishing)
        assertNull(Auth.cookie())
        Auth.follow(LoginActivity::class.java)
        assertTrue(Auth.launch() is LoginActivity)
    }

    @Test
    fun expiredSessionDialogLogsOut() {
        val home = Auth.logIn()
        StubServer.reset()   // the server forgets every session
        LocalBroadcastManager.getInstance(home).sendBroadcast(Intent(HomeActivity.profileUpdateBroadcastReceiverTag))
        assertTrue(AppRun.idleUntil { Auth.dialog()?.isShowing == true && home.vm.profile.value?.message == "401" })
        Auth.dialog()!!.press(WhichButton.POSITIVE)
        assertTrue(AppRun.idleUntil { home.isFinishing })
        assertNull(Auth.cookie())
        assertEquals("", SharedPref(RuntimeEnvironment.getApplication()).read("pref_cookie", ""))
        Auth.follow(LoginActivity::class.java)
        assertTrue(Auth.launch() is LoginActivity)
    }
}
