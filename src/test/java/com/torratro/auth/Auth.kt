package com.torratro.auth

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.torratro.AppRun
import com.torratro.R
import com.torratro.helpers.SessionCookieManager
import com.torratro.presentation.SplashActivity
import com.torratro.presentation.auth.LoginActivity
import com.torratro.presentation.home.HomeActivity
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** Steps the auth, profile and notification tests share: start, log in, follow the app, answer its dialogs. */
object Auth {
    const val API = "https://api.learning.example"

    /** Seed data back, and no session left in the cookie store (it outlives Robolectric's per-test reset). */
    fun signedOut() {
        AppRun.startServer()
        SessionCookieManager.getInstance().clearCookie()
    }

    fun cookie(): String? = SessionCookieManager.getInstance().getCookie(API)

    /** Starts the launcher and returns the screen the splash moves on to. */
    fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        while (AppRun.nextStarted() != null) Unit   // what earlier screens started is done with
        val splash: Activity = AppRun.open(app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: Intent(app, SplashActivity::class.java))
        assertTrue("the splash did not move on", AppRun.idleUntil { splash.isFinishing })
        return follow(Activity::class.java)
    }

    /** Opens the next activity the app started, checking its type. */
    fun <T : Activity> follow(type: Class<T>): T {
        val next = AppRun.nextStarted()
        assertNotNull("nothing was started", next)
        val activity: Activity = AppRun.open(next!!)
        assertTrue("${activity.javaClass.name} is not a ${type.name}", type.isInstance(activity))
        return type.cast(activity)!!
    }

    fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    fun LoginActivity.submit(phone: String, password: String) {
        type(R.id.etPhoneLogin, phone)
        type(R.id.etPasswordLogin, password)
        b.btnLogin.performClick()
    }

    /** Logs the seed student in on the login screen and follows the app through the splash to Home. */
    fun logIn(): HomeActivity {
        val login = launch() as LoginActivity
        login.submit("01712345678", "Rahim1234")
        assertTrue("login did not finish", AppRun.idleUntil { login.isFinishing })
        val splash = follow(SplashActivity::class.java)
        assertTrue(AppRun.idleUntil { splash.isFinishing })
        val home = follow(HomeActivity::class.java)
        assertTrue("no profile on Home", AppRun.idleUntil { home.vm.profile.value?.data != null })
        return home
    }

    fun dialog(): MaterialDialog? = ShadowDialog.getLatestDialog() as? MaterialDialog

    fun MaterialDialog.press(which: WhichButton) {
        getActionButton(which).performClick()
        AppRun.idle()
    }
}
