/*
 * Drives Home's notification dialog and the app's Firebase messaging service under Robolectric,
 * and each test starts signed out. The dialog tests open the dialog from the bell and act on rows
 * by position. They then poll Home's view-model profile, whose notifications list is the state the
 * dialog changes, so every check waits with AppRun.idleUntil instead of asserting at once. The
 * push tests build RemoteMessage bundles by hand and read back what the shadow NotificationManager
 * holds. The token test seeds Firebase's own preference store before Home starts.
 */
package com.torratro.notification

import android.Manifest
import android.app.NotificationManager
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import com.torratro.AppRun
import com.torratro.AppRun.row
import com.torratro.R
import com.torratro.auth.Auth
import com.torratro.presentation.exam.ExamFragment
import com.torratro.presentation.home.HomeActivity
import com.torratro.presentation.qa.QASectionActivity
import com.torratro.services.MyFirebaseMessagingService
import com.torratro.utilities.SharedPref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.json.JSONObject
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The notification dialog on Home, and push messages as FCM hands them to the app's service. */
@RunWith(RobolectricTestRunner::class)
class NotificationTest {

    /**
     * Several tests log in anew, so each one begins from the signed-out state that Auth.signedOut
     * sets up.
     */
    @Before
    fun signedOut() = Auth.signedOut()

    /**
     * Every level is unwrapped with !!, so this may only be read once the profile has loaded; a
     * null at any level throws NullPointerException.
     */
    private fun HomeActivity.notifications() = vm.profile.value!!.data!!.notifications!!

    @Test
    fun bellListsNotificationsOpensMarksSeenAndDeletes() {
        val home = Auth.logIn()
        home.b.ivNotificationIconHome.performClick()
        AppRun.idle()
        // AppRun.idle above lets the fragment transaction commit, so the lookup by tag finds the
        // dialog.
        val dialog = home.supportFragmentManager.findFragmentByTag(NotificationDialog.TAG) as NotificationDialog
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.list)
        // Three rows are expected, and the steps below address them by position: 0 is the exam
        // result, 1 the Q&A answer and 2 the notice.
        assertEquals(3, list.adapter!!.itemCount)
        AppRun.screenshot(dialog.requireDialog().window!!.decorView, "notification-dialog")

        // the Q&A answer: marked seen and its question opened
        row(list, 1).performClick()
        val qa = AppRun.nextStarted()!!
        assertEquals(QASectionActivity::class.java.name, qa.component!!.className)
        assertEquals("qa_q1", qa.getStringExtra("question_id"))
        // Marking an entry seen goes through Home's profile, so the wait polls until the entry
        // with this id has isSeen set.
        assertTrue(AppRun.idleUntil { home.notifications().single { it.notificationId._id == "ntf_qa_answer" }.isSeen })

        // delete the notice
        row(list, 2).findViewById<View>(R.id.iv_notification_delete).performClick()
        // Both the profile list and the adapter must shrink to two. The notice was last, so
        // positions 0 and 1 still hold the same entries.
        assertTrue(AppRun.idleUntil { home.notifications().size == 2 && list.adapter!!.itemCount == 2 })
        assertTrue(home.notifications().none { it.notificationId._id == "ntf_notice" })

        // the exam result: the exams tab, previous exams
        row(list, 0).performClick()
        // The exam result's click swaps Home to the fragment tagged exams, which exists only after
        // the transaction has run.
        assertTrue(AppRun.idleUntil { home.supportFragmentManager.findFragmentByTag("exams")?.isAdded == true })
        val exams = home.supportFragmentManager.findFragmentByTag("exams") as ExamFragment
        // The flag in its arguments is what tells ExamFragment to show previous exams.
        assertTrue(exams.requireArguments().getBoolean(ExamFragment.IS_PREVIOUS_EXAM))
        // With the notice deleted, opening the exam result leaves both remaining entries seen, and
        // the dialog has closed.
        assertTrue(AppRun.idleUntil { home.notifications().all { it.isSeen } })
        assertFalse(dialog.isVisible)
    }

    /** Home rebuilt (a rotation) with the dialog open: the rebuilt dialog's rows act on the new Home. */
    @Test
    fun dialogRebuiltWithHomeActsOnTheNewHome() {
        // An ActivityController is used so that recreate can be called. The logged-in Home's
        // intent is reused so this screen starts the same way.
        val screen = Robolectric.buildActivity(HomeActivity::class.java, Auth.logIn().intent).setup()
        // The bell is clicked only after this screen's profile, and so its notifications, have
        // loaded.
        assertTrue(AppRun.idleUntil { screen.get().vm.profile.value?.data != null })
        screen.get().b.ivNotificationIconHome.performClick()
        AppRun.idle()
        // recreate destroys Home and builds a new instance, and the fragment manager restores the
        // open dialog into it.
        screen.recreate()
        AppRun.idle()
        // screen.get() now returns the new instance, so the lookups below go through it and not
        // through the first Home.
        val home = screen.get()
        val dialog = home.supportFragmentManager.findFragmentByTag(NotificationDialog.TAG) as NotificationDialog
        row(dialog.requireView().findViewById(R.id.list), 0).performClick()
        // Passing shows that the restored dialog's row click reaches the new Home's fragment
        // manager.
        assertTrue(AppRun.idleUntil { home.supportFragmentManager.findFragmentByTag("exams")?.isAdded == true })
    }

    /**
     * A title adds the gcm.n keys that RemoteMessage reads as a notification part, with a fixed
     * body. With a null title the message carries only data, and the url, when given, is a plain
     * data entry.
     */
    private fun push(title: String?, url: String?) = RemoteMessage(Bundle().apply {
        if (title != null) {
            putString("gcm.n.e", "1")
            putString("gcm.n.title", title)
            putString("gcm.n.body", "Physics weekly exam starts at 8 pm")
        }
        if (url != null) putString("url", url)
    })

    @Test
    fun pushMessagePostsInTheChannelAndTapOpensTheNamedScreen() {
        val app = RuntimeEnvironment.getApplication()
        // Posting a notification on recent Android versions needs POST_NOTIFICATIONS, so it is
        // granted before any message arrives.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val system = app.getSystemService(NotificationManager::class.java)
        val manager = shadowOf(system)
        // setupService creates the service and runs onCreate, so onMessageReceived can be called
        // directly, as FCM would call it.
        val service = Robolectric.setupService(MyFirebaseMessagingService::class.java)

        service.onMessageReceived(push(null, "https://landing.example/exam"))   // data only: nothing shown
        assertTrue(manager.allNotifications.isEmpty())

        service.onMessageReceived(push("New exam", "https://landing.example/exam"))
        // single() fails if the message produced no notification or more than one.
        val shown = manager.allNotifications.single()
        assertEquals("push_notification_channel_id", shown.channelId)
        assertEquals("New exam", shown.extras.getString("android.title"))
        // Sending the content intent acts as the user's tap, and the activity it starts is read
        // through AppRun.
        shown.contentIntent.send()
        val opened = AppRun.nextStarted()!!
        assertEquals(HomeActivity::class.java.name, opened.component!!.className)
        assertEquals("https://landing.example/exam", opened.dataString)

        // the same message again is not shown twice
        system.cancelAll()
        service.onMessageReceived(push("New exam", "https://landing.example/exam"))
        assertNull(manager.allNotifications.firstOrNull())
        // the same title with another url is another message
        service.onMessageReceived(push("New exam", "https://landing.example/result"))
        assertEquals(1, manager.allNotifications.size)
    }

    /**
     * FCM's part in handing out a token: its client keeps the token in its store, marked as made on
     * this device (where FirebaseMessaging.getToken() finds it, Google Play services being absent
     * here), and tells the app's service.
     */
    private fun fcmIssues(token: String) {
        val app = RuntimeEnvironment.getApplication()
        // Cleared first so that a token held from an earlier test cannot hide the one written
        // below.
        forgetFcmStore()
        File(ContextCompat.getNoBackupFilesDir(app), "com.google.android.gms.appid-no-backup").createNewFile()
        // The version comes from the package manager, so the stored entry names the build that is
        // running.
        val version = app.packageManager.getPackageInfo(app.packageName, 0).versionCode.toString()
        app.getSharedPreferences("com.google.android.gms.appid", 0).edit().putString("|T|100000000000|*",
            JSONObject().put("token", token).put("appVersion", version).put("timestamp", System.currentTimeMillis()).toString()).commit()
        // onNewToken is called by hand, as FCM would call it after issuing the token, so the
        // service reacts before Home starts.
        Robolectric.setupService(MyFirebaseMessagingService::class.java).onNewToken(token)
    }

    /** FCM's client keeps its store for the process; the next tests start without this token. */
    private fun forgetFcmStore() =
        FirebaseMessaging::class.java.getDeclaredMethod("clearStoreForTest").apply { isAccessible = true }.invoke(null)

    @Test
    fun newTokenIsRegisteredAndSavedWhenHomeStarts() {
        // The token is in place before login, so Home finds it when it starts.
        fcmIssues("fcm-token-1")
        Auth.logIn()
        val prefs = SharedPref(RuntimeEnvironment.getApplication())
        // The key is read with an empty default, so the wait keeps failing until Home has stored
        // exactly this token.
        assertTrue(AppRun.idleUntil { prefs.read("pref_fcm_token", "") == "fcm-token-1" })
        forgetFcmStore()
    }
}
