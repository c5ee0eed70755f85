package com.torratro.auth

import android.view.View
import com.torratro.AppRun
import com.torratro.R
import com.torratro.auth.Auth.submit
import com.torratro.auth.Auth.type
import com.torratro.presentation.auth.ActivityChangePassword
import com.torratro.presentation.auth.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServer

/** Registering and resetting a password by OTP on ActivityChangePassword, opened from the login screen. */
@RunWith(RobolectricTestRunner::class)
class PasswordTest {

    /**
     * Every test starts signed out, so a cookie seen in logsIn comes from that test's own login.
     */
    @Before
    fun signedOut() = Auth.signedOut()

    /** Opens the screen from the login screen's link, asks for an OTP for the phone and waits for the code form. */
    private fun askOtp(login: LoginActivity, link: View, phone: String): ActivityChangePassword {
        link.performClick()
        val screen = Auth.follow(ActivityChangePassword::class.java)
        screen.type(R.id.etPhoneLogin, phone)
        screen.findViewById<View>(R.id.btnCheckPhoneNumber).performClick()
        // The code form shows only after the server accepts the phone, so the OTP can be read from
        // StubServer once this returns.
        assertTrue("no code form", AppRun.idleUntil { screen.findViewById<View>(R.id.clTilCode).visibility == View.VISIBLE })
        return screen
    }

    /**
     * Fills the code and both password fields, then taps confirm. Returns null when the screen
     * keeps the button disabled (nothing is sent), otherwise the text of the toast the tap raised.
     */
    private fun ActivityChangePassword.confirm(otp: String, password: String): String? {
        type(R.id.etCode, otp)
        type(R.id.etPassword, password)
        type(R.id.etPasswordConfirm, password)
        val button = findViewById<View>(R.id.btnConfirmPasswordUpdate)
        // A null result means the screen's rules refused the input, never that no toast came: a
        // tap with no toast fails the assert below.
        if (!button.isEnabled) return null
        // Cleared so the wait below stops on this tap's toast, not on one left from an earlier
        // call.
        ShadowToast.reset()
        button.performClick()
        assertTrue(AppRun.idleUntil { ShadowToast.getLatestToast() != null })
        return ShadowToast.getTextOfLatestToast()
    }

    /**
     * True only when the login screen finishes. The wait also stops on a cookie or on a password
     * error, so a refused login returns quickly with false.
     */
    private fun logsIn(login: LoginActivity, phone: String, password: String): Boolean {
        // Cleared so an error left by an earlier attempt doesn't end the wait at once.
        login.b.etPasswordLogin.error = null
        login.submit(phone, password)
        AppRun.idleUntil { login.isFinishing || Auth.cookie() != null || login.b.etPasswordLogin.error != null }
        return login.isFinishing
    }

    @Test
    fun registerByOtpThenLogInWithTheNewPassword() {
        val login = Auth.launch() as LoginActivity
        val screen = askOtp(login, login.b.btnRegister, "01812345678")
        val otp = StubServer.lastOtp("01812345678")
        assertNotNull(otp)
        // no upper-case letter: the screen's rules keep the button off
        assertNull(screen.confirm(otp!!, "karim1234"))
        AppRun.screenshot(screen, "register-1-code-form")
        // While the password breaks the rules, the confirmation field stays disabled as well.
        assertFalse(screen.findViewById<View>(R.id.etPasswordConfirm).isEnabled)
        // a password changed after it was confirmed no longer matches the confirmation
        screen.type(R.id.etPassword, "Karim1234")
        screen.type(R.id.etPasswordConfirm, "Karim1234")
        assertTrue(screen.findViewById<View>(R.id.btnConfirmPasswordUpdate).isEnabled)
        screen.type(R.id.etPassword, "Karim5678")
        assertFalse(screen.findViewById<View>(R.id.btnConfirmPasswordUpdate).isEnabled)
        // A six-digit code that differs from the real one: "012345" gives "012346", and "999999"
        // wraps to "000000". padStart restores any leading zeros that toInt dropped.
        val wrongOtp = (otp.toInt() + 1).mod(1_000_000).toString().padStart(6, '0')
        assertEquals("Invalid OTP", screen.confirm(wrongOtp, "Karim1234"))
        // A wrong code leaves the screen open, so the right code can still be tried on it.
        assertFalse(screen.isFinishing)
        assertEquals("Your password has been set. You can log in now.", screen.confirm(otp, "Karim1234"))
        assertTrue(screen.isFinishing)
        assertTrue(logsIn(login, "01812345678", "Karim1234"))
    }

    @Test
    fun resetForgottenPasswordThenOnlyTheNewOneLogsIn() {
        val login = Auth.launch() as LoginActivity
        login.b.tvForgetPasswordLogIn.performClick()
        val first = Auth.follow(ActivityChangePassword::class.java)
        // Seven digits is too short. The screen refuses the number itself, so no OTP is issued for
        // the full number either.
        first.type(R.id.etPhoneLogin, "0171234")
        first.findViewById<View>(R.id.btnCheckPhoneNumber).performClick()
        // A refused number changes nothing to wait on, so a fixed idle lets the field error
        // appear.
        AppRun.idle(300)
        assertEquals(first.getString(R.string.invalid_phone_number), first.findViewById<android.widget.EditText>(R.id.etPhoneLogin).error?.toString())
        assertNull(StubServer.lastOtp("01712345678"))
        // Closed so the second tap on the link opens a fresh screen.
        first.finish()

        val screen = askOtp(login, login.b.tvForgetPasswordLogIn, "01712345678")
        assertEquals("Your password has been reset. Log in with the new one.",
            screen.confirm(StubServer.lastOtp("01712345678")!!, "Rahim5678"))
        // The old password now fails, and the failure shows as the invalid-password error on the
        // login field.
        assertFalse(logsIn(login, "01712345678", "Rahim1234"))
        assertEquals(login.getString(R.string.invalid_password), login.b.etPasswordLogin.error?.toString())
        assertTrue(logsIn(login, "01712345678", "Rahim5678"))
    }
}
