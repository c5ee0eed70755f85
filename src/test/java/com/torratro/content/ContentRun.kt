package com.torratro.content

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.recyclerview.widget.RecyclerView
import com.torratro.AppRun
import com.torratro.R
import com.torratro.data.api.Rester
import com.torratro.helpers.SessionCookieManager
import com.torratro.presentation.auth.LoginActivity
import com.torratro.presentation.course.CourseFragment
import com.torratro.presentation.course.CourseSubjectListActivity
import com.torratro.presentation.home.HomeActivity
import com.torratro.presentation.subject.SubjectActivity
import com.torratro.presentation.videonotes.VideoNotesActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.robolectric.RuntimeEnvironment
import java.io.ByteArrayOutputStream
import java.io.PrintStream

/** Content-area helpers: log in from the launcher, follow the app's intents, tap list rows and Compose nodes. */
object ContentRun {

    /** The next activity the app starts, waiting for it (network replies included). */
    fun next(seconds: Long = 20): Intent {
        var started: Intent? = null
        // Each poll reads the next started intent; the wait ends on the first one that is not
        // null.
        AppRun.idleUntil(seconds) { started = AppRun.nextStarted(); started != null }
        return assertNotNullReturn("no activity was started", started)
    }

    /** Launcher → log in as Rahim → launcher → HomeActivity, with the profile and group details loaded. */
    fun loginToHome(): HomeActivity {
        AppRun.startServer()
        val app = RuntimeEnvironment.getApplication()
        // Drains intents left from earlier starts, so next() sees only those this flow produces.
        while (AppRun.nextStarted() != null) Unit
        SessionCookieManager.getInstance().clearCookie()   // the cookie store outlives Robolectric's per-test reset
        val splash = AppRun.open<Activity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        // The splash must be finishing before its started intent is read.
        AppRun.idleUntil { splash.isFinishing }
        val login = AppRun.open<LoginActivity>(next())
        // The login screen's own request and completion (its phone check needs libphonenumber's
        // metadata, which this build does not package): LOG_IN, the cookie kept, completeLogIn.
        Rester.execute(Rester.API.LOG_IN, arrayOf<Any?>("8801712345678", "Rahim1234"), Rester.ResterPack(login, { code, json, headers ->
            assertEquals(200, code)
            // The double !! fails the run if the reply carries no set-cookie header. The cookie is
            // saved as the user's token.
            login.userFactory.saveToken(headers!!.get("set-cookie")!!)
            login.completeLogIn(json!!.getJSONObject("data").getJSONObject("student"), login)
        }))
        // The activity completeLogIn starts is opened so that it, in turn, starts HomeActivity.
        AppRun.open<Activity>(next())
        val home = AppRun.open<HomeActivity>(next().also {
            assertEquals(HomeActivity::class.java.name, it.component!!.className)
        })
        // A non-empty lecture list is taken as the sign that the group details have arrived.
        AppRun.idleUntil { com.torratro.domain.utils.C.LECTURE.ALL_LECTURE_LIST.isNotEmpty() }
        return home
    }

    /**
     * Only a CourseFragment that already has a view is used. first throws if none does.
     */
    fun courseFragment(home: HomeActivity) =
        home.supportFragmentManager.fragments.filterIsInstance<CourseFragment>().first { it.view != null }

    /** Home → tap the first course → its subject list → tap subject [index] → SubjectActivity. */
    fun openSubject(home: HomeActivity, index: Int): Pair<CourseSubjectListActivity, SubjectActivity> {
        // The course list must show exactly two rows, and the subject list two as well. So index
        // is 0 or 1.
        rows(courseFragment(home).requireView().find(R.id.course_list), 2)[0].find<View>(R.id.card_view_container).performClick()
        val list = AppRun.open<CourseSubjectListActivity>(expectStarted(CourseSubjectListActivity::class.java))
        rows(list.findViewById(R.id.subject_list), 2)[index].find<View>(R.id.card_view_container).performClick()
        return list to AppRun.open(expectStarted(SubjectActivity::class.java))
    }

    /** The page at [position] of a ViewPager2 screen (SubjectActivity, VideoNotesActivity), shown. */
    fun tab(activity: FragmentActivity, position: Int): View {
        activity.findViewById<ViewPager2>(R.id.pager).currentItem = position
        // ViewPager2's FragmentStateAdapter tags each page fragment "f" plus its item id. With
        // default ids, that id is the position.
        AppRun.idleUntil { activity.supportFragmentManager.findFragmentByTag("f$position")?.view != null }
        return activity.supportFragmentManager.findFragmentByTag("f$position")!!.requireView()
    }

    /** Home → Physics → Physics 1st Paper → lecture tab → its lecture → VideoNotesActivity. */
    fun openLecture(home: HomeActivity): VideoNotesActivity {
        val subject = openSubject(home, 0).second
        // Position 1 is the lecture tab. Its list must hold exactly one lecture.
        rows(tab(subject, 1).find(R.id.lecture_list), 1)[0].find<View>(R.id.cv_lecture_item_container).performClick()
        return AppRun.open(expectStarted(VideoNotesActivity::class.java))
    }

    /** The row of a video list whose title is [title]. */
    fun videoRow(page: VideoNotesActivity, count: Int, title: String): View =
        rows(tab(page, 0).find(R.id.video_list), count).first { it.find<TextView>(R.id.tv_video_title).text.toString() == title }

    /**
     * Consumes the next started intent and checks which activity it targets.
     */
    fun expectStarted(type: Class<*>): Intent = next().also { assertEquals(type.name, it.component?.className) }

    /** Waits until the list shows [count] rows, then returns them (laid out). */
    fun rows(list: RecyclerView, count: Int): List<View> {
        // The count check below fails the test if the wait timed out with another count.
        AppRun.idleUntil { list.adapter?.itemCount == count }
        assertEquals(count, list.adapter?.itemCount)
        // Robolectric does not lay out views by itself. Measuring at 1080×4000 px makes the
        // adapter bind rows as children; rows below 4000 px would not be returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Throws a NullPointerException when the id is not in this view's tree.
     */
    fun <T : View> View.find(id: Int): T = findViewById<T>(id)!!

    /** Every line the stand-in logs while [block] runs ("METHOD host/path -> status"). */
    fun serverLog(block: () -> Unit): String {
        val old = System.err
        val copy = ByteArrayOutputStream()
        // Every byte goes to the real stderr and also into copy. Writes may come from other
        // threads, so copy is guarded.
        System.setErr(PrintStream(object : java.io.OutputStream() {
            override fun write(b: Int) { old.write(b); synchronized(copy) { copy.write(b) } }
            override fun write(b: ByteArray, off: Int, len: Int) { old.write(b, off, len); synchronized(copy) { copy.write(b, off, len) } }
        }, true))
        // stderr is restored even if block throws.
        try { block() } finally { System.setErr(old) }
        return synchronized(copy) { copy.toString() }
    }

    // ---- Compose: the semantics tree of every Compose root under a window ----

    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    fun composeNodes(root: View): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun walk(v: View) {
            if (v is ViewRootForTest) {
                v.measureAndLayoutForTest()   // as Compose's own test rule does before reading the tree (lazy lists compose rows when measured)
                fun add(n: SemanticsNode) { out += n; n.children.forEach(::add) }
                // The unmerged tree keeps each text and action on its own node. That is why click
                // walks up to a clickable parent.
                add(v.semanticsOwner.unmergedRootSemanticsNode)
            }
            // Compose roots can sit inside ordinary view groups, so every child is walked,
            // including those below a root.
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    fun tagged(root: View, tag: String): SemanticsNode =
        assertNotNullReturn("no node tagged $tag", composeNodes(root).firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == tag })

    fun texted(root: View, text: String): SemanticsNode =
        assertNotNullReturn("no node with text $text", composeNodes(root).firstOrNull { node ->
            node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true
        })

    /** Taps a node: its own click action, or the nearest clickable ancestor's. */
    fun click(node: SemanticsNode) {
        var n: SemanticsNode? = node
        // Climbs parents until a node carries an OnClick action; null means nothing above is
        // clickable.
        while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
        assertNotNullReturn("nothing clickable at ${node.config}", n).config[SemanticsActions.OnClick].action!!.invoke()
        // Gives the click's recomposition and posted work 100 ms.
        AppRun.idle(100)
    }

    private fun <T> assertNotNullReturn(message: String, value: T?): T {
        assertNotNull(message, value)
        // assertNotNull has already failed on null, so !! cannot throw here.
        return value!!
    }
}
