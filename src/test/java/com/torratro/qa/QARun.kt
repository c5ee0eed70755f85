package com.torratro.qa

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.torratro.AppRun
import com.torratro.AppRun.row
import com.torratro.R
import com.torratro.data.api.Rester
import com.torratro.domain.utils.U
import com.torratro.presentation.auth.LoginActivity
import com.torratro.presentation.home.HomeActivity
import com.torratro.presentation.qa.QASectionActivity
import com.torratro.presentation.qa.QASectionFragment
import com.torratro.presentation.qa.Temp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric

/** Q&A test steps: log in as Rahim, open the Q&A tab, choose a course, reach rows of lists. */
internal object QARun {

    /** The login screen's own request and completeLogIn, as its button does with the number it normalises. */
    fun logIn() {
        // The login screen serves only as context and callback owner for the request.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        var done = false
        // The number is given already normalised, as the button would send it.
        Rester.execute(Rester.API.LOG_IN, arrayOf<Any?>("8801712345678", "Rahim1234"), Rester.ResterPack(login, { code, json, headers ->
            assertEquals(200, code)
            // Saves the session cookie so later requests are made as this student.
            login.userFactory.saveToken(headers!!.get("set-cookie")!!)
            // completeLogIn gets the student object inside "data".
            login.completeLogIn(U.getJSONObjectJ(U.getJSONObjectJ(json, "data"), "student"), login)
            done = true
        }))
        assertTrue("logged in", AppRun.idleUntil { done })
        // Consumes the activity completeLogIn starts, so later nextStarted calls see only what
        // tests trigger.
        AppRun.nextStarted()
    }

    /** Logs in, opens Home, selects the Q&A tab and chooses the course by name. */
    fun openCourse(name: String = "HSC Physics"): QASectionActivity {
        logIn()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<BottomNavigationView>(R.id.bottomNavViewHome).selectedItemId = R.id.menuNavQA
        val courses = { home.findViewById<RecyclerView>(R.id.course_list) }
        assertTrue("courses listed with Q&A access", AppRun.idleUntil {
            // Waits for both: the access flag and at least one course listed.
            Temp.hasQAAccess && (courses().adapter?.itemCount ?: 0) > 0
        })
        AppRun.screenshot(home, "qa-1-tab")
        val rows = courses()
        // first throws if no course row has that name.
        val position = (0 until rows.adapter!!.itemCount).first {
            row(rows, it).findViewById<android.widget.TextView>(R.id.tv_course_name).text == name
        }
        row(rows, position).findViewById<View>(R.id.card_view_container).performClick()
        val intent = AppRun.nextStarted()!!
        assertEquals(QASectionActivity::class.java.name, intent.component!!.className)
        val qa = AppRun.open<QASectionActivity>(intent)
        // Questions must be listed and the progress bar gone before tests read rows.
        assertTrue("questions loaded", AppRun.idleUntil { list(qa).adapter.itemCount > 0 && !list(qa).binding.pb.isShown })
        return qa
    }

    /**
     * The first QASectionFragment of the activity; throws if there is none.
     */
    fun list(qa: QASectionActivity) =
        qa.supportFragmentManager.fragments.filterIsInstance<QASectionFragment>().first()

    /** The question ids the list shows, in order. */
    fun shown(qa: QASectionActivity) = list(qa).adapter.differ.currentList.map { it.id }

    /** The row of the list showing this question. */
    fun questionRow(qa: QASectionActivity, id: String): View =
        row(list(qa).binding.rvQuestions, shown(qa).indexOf(id))
}
