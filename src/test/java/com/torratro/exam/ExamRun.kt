package com.torratro.exam

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.torratro.AppRun
import com.torratro.AppRun.row
import com.torratro.R
import com.torratro.data.api.Rester
import com.torratro.domain.utils.P
import com.torratro.domain.utils.U
import com.torratro.presentation.auth.LoginActivity
import com.torratro.presentation.exam.ExamFragment
import com.torratro.presentation.exam.question.QuestionActivity
import com.torratro.presentation.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.json.JSONObject
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast

/** Exam test steps: log in as Rahim, open the Exams tab, reach exam rows, follow the app's intents. */
internal object ExamRun {

    /**
     * Logs in through LoginActivity's own completeLogIn, so the stored user and the cookie are
     * what a real login leaves behind.
     */
    fun logIn() {
        Rester.cookieManager()?.clearCookie()   // a cookie of an earlier test's session
        // The same LOG_IN the form sends (with the number as it normalises it) and its completeLogIn
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        var done = false
        // The callback completes the login only on a 200; any other code leaves done false, and
        // the wait below fails.
        Rester.execute(Rester.API.LOG_IN, arrayOf("8801712345678", "Rahim1234"), Rester.ResterPack(login, { code, json, _ ->
            if (code == 200) login.completeLogIn(U.getJSONObjectJ(U.getJSONObjectJ(json, "data"), "student"), login)
            done = code == 200
        }))
        // The stored user id is awaited as well, as the sign that completeLogIn has saved the
        // student.
        assertTrue("logged in", AppRun.idleUntil { done && P.getUserId(RuntimeEnvironment.getApplication()).isNotEmpty() })
        // Consumes the intent the completed login started, so later lookups see only intents from
        // the test's own steps.
        AppRun.nextStarted()
    }

    /** Logs in, opens Home and the Exams tab, and waits for the exams and the subject names. */
    fun openExams(): Pair<HomeActivity, ExamFragment> {
        logIn()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Selecting the tab through the bottom navigation makes Home show the exam fragment just
        // as a tap would.
        home.findViewById<BottomNavigationView>(R.id.bottomNavViewHome).selectedItemId = R.id.menuNavExamsHome
        val exams = { home.supportFragmentManager.fragments.filterIsInstance<ExamFragment>().firstOrNull() }
        assertTrue("exams listed", AppRun.idleUntil {
            // The rows show subject names, so the wait needs both the names and at least one row.
            exams()?.let { it.hasSubjectNames && (it.b.examList.adapter?.itemCount ?: 0) > 0 } == true
        })
        // Extra settling time for list updates still queued after the first rows appear.
        AppRun.idle(600)
        return home to exams()!!
    }

    /** Titles of the exam rows shown now. */
    fun titles(f: ExamFragment): List<String> = (0 until f.b.examList.adapter!!.itemCount).map {
        row(f.b.examList, it).findViewById<TextView>(R.id.tv_title_value).text.toString()
    }

    /** The row of the exam with this title. */
    fun examRow(f: ExamFragment, title: String): View = row(f.b.examList, titles(f).indexOf(title))

    fun button(row: View, id: Int): Button = row.findViewById(id)

    /** Presses the positive button of the dialog shown last. */
    fun confirm() {
        // Idles first so that the dialog the last click asked for has been shown.
        AppRun.idle()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
    }

    fun lastToast(): String? = ShadowToast.getTextOfLatestToast()

    /** Follows the app's next intent to QuestionActivity (skipping others asked for before) and opens it. */
    fun nextQuestionActivity(): QuestionActivity {
        var intent: android.content.Intent? = null
        assertTrue("QuestionActivity asked for", AppRun.idleUntil {
            intent = AppRun.nextStarted()
            // Intents for other screens are consumed and dropped; if none for QuestionActivity has
            // come yet, the wait runs this again.
            while (intent != null && intent!!.component?.className != QuestionActivity::class.java.name) intent = AppRun.nextStarted()
            intent != null
        })
        return AppRun.open(intent!!)
    }

    /** Starts the exam with this title from its row, as a student would (button, then the dialog). */
    fun start(f: ExamFragment, title: String): QuestionActivity {
        button(examRow(f, title), R.id.btn_start_exam).performClick()
        confirm()
        return nextQuestionActivity()
    }

    /**
     * The network drops or comes back: the active network's state (which U.isNetConnected reads)
     * changes, and the callbacks the app registered hear it as Android would tell them.
     */
    fun network(context: Context, up: Boolean) {
        val cm = context.getSystemService(ConnectivityManager::class.java)
        // The active network must already exist; its state is changed in place, not replaced.
        val network = cm.activeNetwork!!
        shadowOf(cm.activeNetworkInfo).setConnectionStatus(if (up) NetworkInfo.State.CONNECTED else NetworkInfo.State.DISCONNECTED)
        // Both the status that U.isNetConnected polls and the registered callbacks change, so
        // polling code and listening code agree.
        shadowOf(cm).networkCallbacks.forEach { if (up) it.onAvailable(network) else it.onLost(network) }
    }

    /** The active network is validated (reaches the internet): what WorkManager's CONNECTED constraint waits for. */
    fun networkValidated(context: Context) {
        val cm = context.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /** The stand-in's result of an exam (data), read with the app's own VIEW_RESULT request. */
    fun serverResult(context: Context, examId: String, groupId: String): JSONObject {
        var data: JSONObject? = null
        // Only a 200 sets data; any other code leaves it null, and the wait below fails.
        Rester.execute(Rester.API.VIEW_RESULT, arrayOf(examId, groupId), Rester.ResterPack(context, { code, json, _ ->
            if (code == 200) data = U.getJSONObjectJ(json, "data")
        }))
        assertTrue("result read", AppRun.idleUntil { data != null })
        return data!!
    }
}
