package com.torratro.auth

import android.view.View
import com.torratro.AppRun
import com.torratro.R
import com.torratro.auth.Auth.submit
import com.torratro.domain.utils.P
import com.torratro.presentation.auth.LoginActivity
import com.torratro.presentation.home.HomeActivity
import com.torratro.utilities.SharedPref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** Logging in on LoginActivity against api/student/login. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {

    @Before
    fun signedOut() = Auth.signedOut()

    private fun toastAfter(login: LoginActivity, seconds: Long = 15, action: () -> Unit): String? {
        ShadowToast.reset()
        action()
        AppRun.idleUntil(seconds) { ShadowToast.getLatestToast() != null || login.isFinishing }
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun logInStoresTheSessionAndGoesHome() {
        val login = Auth.launch() as LoginActivity
        val wrong = toastAfter(login) { login.submit("01712345678", "Rahim12345") }
        assertEquals(login.getString(R.string.invalid_password), wrong)
        assertEquals(wrong, login.b.etPasswordLogin.error)
        assertNull(Auth.cookie())

        login.submit("01712345678", "Rahim1234")
        assertTrue(AppRun.idleUntil { login.isFinishing })
        val app = RuntimeEnvironment.getApplication()
        assertTrue(Auth.cookie()!!.contains("connect.sid="))
        assertTrue(SharedPref(app).read("pref_cookie", "").startsWith("connect.sid="))
        assertEquals("st_rahim", P.getUserId(app))
        assertEquals("Rahim Uddin", P.getName(app))
        assertEquals("8801712345678", P.getUsername(app))
        assertEquals("S-2025-0042", P.getSid(app))
        val splash = Auth.follow(com.torratro.presentation.SplashActivity::class.java)
        assertTrue(AppRun.idleUntil { splash.isFinishing })
        val home = Auth.follow(HomeActivity::class.java)
        assertTrue(AppRun.idleUntil { home.vm.profile.value?.data?.name == "Rahim Uddin" })
    }

    @Test
    fun badPhoneOrShortPasswordIsRefusedBeforeAskingAndServerErrorsAreShown() {
        val login = Auth.launch() as LoginActivity
        val phoneError = login.getString(R.string.invalid_phone_number)
        val cases = listOf(Triple("", "Rahim1234", phoneError), Triple("01712", "Rahim1234", phoneError),
            Triple("01712345678", "abc", login.getString(R.string.too_short_password)))
        for ((phone, password, error) in cases) {
            assertNull(toastAfter(login, 2) { login.submit(phone, password) })
            val field = if (error == phoneError) login.b.etPhoneLogin else login.b.etPasswordLogin
            assertEquals(error, field.error?.toString())
            assertEquals(View.GONE, login.b.pbLogin.visibility)
            assertFalse(login.isFinishing)
        }

        assertEquals(login.getString(R.string.invalid_user), toastAfter(login) { login.submit("01912345678", "Rahim1234") })
        // a student with no password yet gets the server's own message
        assertEquals("This number has no password yet. Register to set one.",
            toastAfter(login) { login.submit("01812345678", "Karim1234") })
        assertNull(Auth.cookie())
    }
}
