/*
 * Runs the logged-in app under Robolectric through ContentRun. Each test calls loginToHome to
 * start the stub server and reach HomeActivity. It then taps list rows, takes the next started
 * Intent with expectStarted, and opens it with AppRun.open. Waits go through AppRun.idleUntil and
 * AppRun.idle so that server replies and delayed screen steps land before the asserts. serverLog
 * captures the request lines printed to System.err while a block runs, so tests can assert which
 * endpoints were hit and with what status. The static lists in C and the Temp.hasQAAccess flag are
 * shared state that login fills or that a test sets first.
 */
package com.torratro.content

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.torratro.AppRun
import com.torratro.R
import com.torratro.content.ContentRun.courseFragment
import com.torratro.content.ContentRun.find
import com.torratro.content.ContentRun.openLecture
import com.torratro.content.ContentRun.openSubject
import com.torratro.content.ContentRun.tab
import com.torratro.domain.models.Course
import com.torratro.domain.models.Subject
import com.torratro.domain.models.old.Resource
import com.torratro.domain.utils.C
import com.torratro.presentation.course.CourseFragment
import com.torratro.presentation.course.CourseSubjectListActivity
import com.torratro.presentation.home.HomeActivity
import com.torratro.presentation.home.fragments.HomeFragment
import com.torratro.presentation.qa.Temp
import com.torratro.presentation.subject.SubjectActivity
import com.torratro.presentation.videonotes.VideoNotesActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Home, courses, a course's subjects, a subject's tabs, a lecture's videos and notes, a note download. */
@RunWith(RobolectricTestRunner::class)
class CourseJobsTest {

    /**
     * The !! throws as soon as the id is missing, so an absent view fails the test at the lookup
     * rather than at a later call on null.
     */
    private fun <T : View> Activity.find(id: Int): T = findViewById(id)!!

    /**
     * Asserts the drawer only after the profile reaches SUCCESS, then checks the group data copied
     * into the static C lists, the two drawer links and both bottom-nav tabs.
     */
    @Test
    fun homeLoadsProfileAndGroupFillsDrawerOpensLinksAndSwitchesTabs() {
        val home = ContentRun.loginToHome()
        // idleUntil returns whether its condition came true. Wrapping it in assertTrue turns a
        // timeout into a failure instead of letting the drawer asserts run against an unloaded
        // profile.
        assertTrue(AppRun.idleUntil { home.vm.profile.value?.status == Resource.Status.SUCCESS })
        AppRun.screenshot(home, "home-1-tabs")
        assertEquals("Rahim Uddin", home.find<TextView>(R.id.tvUserNameDrawer).text.toString())
        assertTrue(home.find<TextView>(R.id.tvUserId).text.contains("S-2025-0042"))
        assertEquals("8801712345678", home.find<TextView>(R.id.tvUserNumber).text.toString())
        // the group's show flags, each item tagged with the group's course
        assertEquals(mapOf("ch_vectors" to true, "ch_motion" to false, "ch_waves" to true, "ch_atoms" to true),
            C.CHAPTER.ALL_CHAPTER_LIST.associate { it.id to it.show })
        // Every lecture in the shared list carries the same course id, so the set has exactly one
        // element; a lecture tagged with any other course would add a second.
        assertEquals(setOf("crs_hsc_phy"), C.LECTURE.ALL_LECTURE_LIST.map { it.courseId }.toSet())

        // Each drawer link starts an activity whose Intent data is the URL. nextStarted is read
        // right after each click, so each assertion sees the intent its own click produced.
        home.find<View>(R.id.tvAboutDrawer).performClick()
        assertEquals("https://landing.example/about", AppRun.nextStarted()!!.data.toString())
        home.find<View>(R.id.tvTermsDrawer).performClick()
        assertEquals("https://www.organization.example/termsAndConditions", AppRun.nextStarted()!!.data.toString())

        home.b.bottomNavViewHome.selectedItemId = R.id.menuNavCoursesHome   // titled "Home" in the menu
        // The fragment swap after a bottom-nav change gets 300 ms of idling before the container
        // fragment is checked.
        AppRun.idle(300)
        assertTrue(home.supportFragmentManager.findFragmentById(R.id.flFragHome) is HomeFragment)
        home.b.bottomNavViewHome.selectedItemId = R.id.fabHome              // titled "Courses"
        AppRun.idle(300)
        assertTrue(home.supportFragmentManager.findFragmentById(R.id.flFragHome) is CourseFragment)
    }

    /** The course rows show as soon as the courses arrive; their completion follows. */
    private fun completionArrives(home: HomeActivity) {
        // courseList is private to CourseFragment, so it is read by reflection. The Field is
        // fetched once and read again on each idle step.
        val courses = CourseFragment::class.java.getDeclaredField("courseList").apply { isAccessible = true }
        // all is true on an empty list, so this alone would pass before any course arrives. Both
        // callers first wait for rows() to report two course rows.
        assertTrue(AppRun.idleUntil { (courses.get(courseFragment(home)) as List<*>).all { (it as Course).completePercent != null } })
    }

    @Test
    fun coursesShowWithCompletionAndQaAccess() {
        // Temp.hasQAAccess is a static flag that outlives a single test, so it is cleared first;
        // the later assertTrue then shows that this login set it.
        Temp.hasQAAccess = false
        val home = ContentRun.loginToHome()
        val rows = ContentRun.rows(courseFragment(home).requireView().find(R.id.course_list), 2)
        assertEquals(listOf("HSC Physics", "HSC Chemistry"), rows.map { it.find<TextView>(R.id.tv_course_name).text.toString() })
        assertTrue(Temp.hasQAAccess)
        // Completion is filled in after the rows appear. Without this wait, the Course put into
        // the Intent could still carry a null completePercent.
        completionArrives(home)
        rows[0].find<View>(R.id.card_view_container).performClick()
        // The tapped Course travels as a Parcelable extra under "course"; reading it from the
        // Intent checks what the next screen receives without opening it.
        val course = ContentRun.expectStarted(CourseSubjectListActivity::class.java).getParcelableExtra<Course>("course")!!
        assertEquals(0, course.completePercent)   // nothing completed yet
    }

    @Test
    fun courseSubjectListShowsTheCourseSubjects() {
        val home = ContentRun.loginToHome()
        // Index 1 is the second course row, whose subject list screen shows HSC Chemistry as its
        // title.
        ContentRun.rows(courseFragment(home).requireView().find(R.id.course_list), 2)[1].find<View>(R.id.card_view_container).performClick()
        val list = AppRun.open<CourseSubjectListActivity>(ContentRun.expectStarted(CourseSubjectListActivity::class.java))
        assertEquals("HSC Chemistry", list.find<TextView>(R.id.tv_course_name).text.toString())
        // rows waits for exactly one subject row, and its own assertEquals fails if the adapter
        // settles on a different count.
        val rows = ContentRun.rows(list.find(R.id.subject_list), 1)
        rows[0].find<View>(R.id.card_view_container).performClick()
        val subject = ContentRun.expectStarted(SubjectActivity::class.java).getParcelableExtra<Subject>("subject")!!
        assertEquals("Chemistry 1st Paper" to "crs_hsc_chem", subject.name to subject.courseId)
        assertEquals(listOf("lec_atoms1"), subject.lectures)
    }

    @Test
    fun subjectTabsStartTheSubjectAndShowOnlyShownItems_emptyLectures() {
        val home = ContentRun.loginToHome()
        lateinit var subject: SubjectActivity
        lateinit var list: CourseSubjectListActivity
        // The capture wraps opening the subject so that the start request SubjectActivity sends is
        // logged. The idle stays inside the block so that replies arriving in that time also land
        // before System.err is restored.
        val log = ContentRun.serverLog {
            openSubject(home, 0).let { list = it.first; subject = it.second }
            AppRun.idle(600)   // the lecture tab is selected after 500 ms
        }
        // The captured log is the failure message, so a miss prints every request line seen.
        assertTrue(log, log.contains("api/subject/start -> 200"))
        // Page 1 is the lecture tab, which the screen selects by itself after its delay rather
        // than on a test tap.
        assertEquals(1, subject.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.pager).currentItem)
        fun names(view: View, listId: Int, count: Int) =
            ContentRun.rows(view.find(listId), count).map { it.find<TextView>(R.id.tv_lecture_name).text.toString() }
        assertEquals(listOf("Lecture 1: Adding Vectors"), names(tab(subject, 1), R.id.lecture_list, 1))   // lec_vectors2 hidden
        assertEquals(1, ContentRun.rows(tab(subject, 0).find(R.id.chapter_list), 1).size)            // ch_motion hidden
        assertEquals(1, ContentRun.rows(tab(subject, 2).find(R.id.question_solve_list), 1).size)

        // Finishing the subject screen returns to the kept CourseSubjectListActivity, whose second
        // subject row has no lectures to show.
        subject.finish()
        ContentRun.rows(list.find(R.id.subject_list), 2)[1].find<View>(R.id.card_view_container).performClick()
        val paper2 = AppRun.open<SubjectActivity>(ContentRun.expectStarted(SubjectActivity::class.java))
        val lectures = tab(paper2, 1)
        // The empty-state view is polled because it turns visible only after the lecture list
        // loads with nothing in it; the adapter count then confirms zero rows.
        assertTrue(AppRun.idleUntil { lectures.find<View>(R.id.tv_empty_lecture).visibility == View.VISIBLE })
        assertEquals(0, lectures.find<RecyclerView>(R.id.lecture_list).adapter!!.itemCount)
    }

    @Test
    fun lecturePageShowsItsVideosWithThumbnailsAndItsNotes() {
        val home = ContentRun.loginToHome()
        lateinit var page: VideoNotesActivity
        // The capture spans opening the lecture and waiting for both video rows, so the request to
        // the YouTube videos endpoint made for the thumbnails falls inside it.
        val log = ContentRun.serverLog {
            page = openLecture(home)
            ContentRun.rows(tab(page, 0).find(R.id.video_list), 2)
        }
        val videos = ContentRun.rows(tab(page, 0).find(R.id.video_list), 2)
        // Titles are compared as a set, so the order of the video rows is not checked, unlike the
        // notes below.
        assertEquals(setOf("Vectors in 10 minutes", "Adding vectors (class recording)"),
            videos.map { it.find<TextView>(R.id.tv_video_title).text.toString() }.toSet())
        assertTrue(log, log.contains("youtube.googleapis.com/youtube/v3/videos -> 200"))
        val notes = ContentRun.rows(tab(page, 1).find(R.id.note_list), 2)
        assertEquals(listOf("Vectors summary", "Vectors practice sheet"), notes.map { it.find<TextView>(R.id.titleTextView).text.toString() })
        tab(page, 1).find<View>(R.id.note_list).requestLayout()   // rows() laid the list out 1080 px wide
        AppRun.screenshot(page, "notes-tab")
    }

    @Test
    fun downloadingANoteQueuesItMarksItCompleteAndCountsInTheCourse() {
        val home = ContentRun.loginToHome()
        val page = openLecture(home)
        // Takes the first note row, Vectors summary, whose download image is tapped inside the
        // capture.
        val note = ContentRun.rows(tab(page, 1).find(R.id.note_list), 2)[0]
        val log = ContentRun.serverLog {
            note.find<View>(R.id.downloadImage).performClick()
            // 1500 ms of idling inside the capture lets the mark-as-complete reply be logged
            // before System.err is restored.
            AppRun.idle(1500)
        }
        assertTrue(log, log.contains("api/content/mark-as-complete/file_vectors_note -> 200"))
        // Robolectric's shadow DownloadManager records the enqueued requests, so the download is
        // checked without any real transfer.
        val dm = shadowOf(page.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        assertEquals(1, dm.requestCount)
        // Request ids are probed from 0 to 5 and the first one present is taken. With requestCount
        // at 1, only one id maps to a request.
        val request = (0L..5L).firstNotNullOf { dm.getRequest(it) }
        val url = shadowOf(request).uri.toString()
        assertEquals("https://assets.courses.example/notes/vectors-summary.pdf", url)
        // The queued URL is fetched with a real OkHttp call, so the stub server must serve it. Its
        // bytes must equal the file under stubs/server/files.
        val bytes = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body!!.bytes() }
        assertArrayEquals(File("stubs/server/files/notes/vectors-summary.pdf").readBytes(), bytes)

        // back home: 1 of the 10 videos and files of the physics group's content is done
        val again = AppRun.open<HomeActivity>(android.content.Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java))
        // A fresh HomeActivity reloads the lecture list, and the course rows are read only once
        // that list is filled again.
        AppRun.idleUntil { C.LECTURE.ALL_LECTURE_LIST.isNotEmpty() }
        val courseRows = ContentRun.rows(courseFragment(again).requireView().find(R.id.course_list), 2)
        completionArrives(again)
        courseRows[0].find<View>(R.id.card_view_container).performClick()
        val course = ContentRun.expectStarted(CourseSubjectListActivity::class.java).getParcelableExtra<Course>("course")!!
        assertEquals(10, course.completePercent)
        // single() also fails unless the completion data holds exactly one subject entry.
        assertEquals(listOf("file_vectors_note"), course.completionDataBySubject.single().completedFileIdList)
    }
}
