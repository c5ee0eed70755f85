/*
 * Covers the Q&A section for a student who has Q&A access: choosing a course in Home's tab, the
 * list's search and filters, the details screen, reactions, media and an expired session. Every
 * test starts the stub server and resets the static state that QASectionActivity and Temp keep
 * between tests, then opens a course through QARun. The Balloon popups and the list's refresh
 * listener are private, so the helpers reach them by reflection. Checks on the list read the
 * adapter's differ list and are polled with AppRun.idleUntil, because each filter change is an
 * asynchronous request. GraphicsMode NATIVE gives real rendering for the screenshots.
 */
package com.torratro.qa

import android.app.DownloadManager
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.torratro.AppRun
import com.torratro.AppRun.row
import com.torratro.R
import com.skydoves.balloon.Balloon
import com.torratro.domain.models.Question
import com.torratro.helpers.SessionCookieManager
import com.torratro.presentation.exam.question.DownloadCompleteReceiver
import com.torratro.presentation.qa.QASectionFragment
import com.torratro.presentation.qa.QADetailsFragment
import com.torratro.presentation.qa.QASectionActivity
import com.torratro.presentation.qa.Temp
import com.torratro.presentation.qa.pdf.PdfRenderActivity
import com.torratro.presentation.qa.pdf.PdfRenderViewModel
import com.torratro.qa.QARun.list
import com.torratro.qa.QARun.questionRow
import com.torratro.qa.QARun.shown
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServer
import java.io.File

/** Q&A for a student with Q&A access (Rahim): browse, search, details, reactions, attachments. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QATest {

    @Before
    fun setUp() {
        // Every Q&A request in these tests goes to this server.
        AppRun.startServer()
        SessionCookieManager.getInstance().clearCookie()   // the cookie store outlives Robolectric's per-test reset
        // process-wide state of the Q&A screens, as in a fresh process
        QASectionActivity.currFrag = QASectionActivity.Companion.FragType.QA_SECTION
        // The upvote checks compare these static lists exactly, so entries left from another test
        // would break them.
        QASectionActivity.bookmarks.clear()
        QASectionActivity.upVotes.clear()
        // Access is reset to false so that openCourse waits for the tab to grant it again.
        Temp.hasQAAccess = false
    }

    @Test
    fun qaTabListsCoursesAndACourseOpensItsQuestionsNewestFirst() {
        val qa = QARun.openCourse("HSC Physics")
        // The expected order is by date, newest first, which is not the order of the ids.
        assertEquals(listOf("qa_q4", "qa_q1", "qa_q2", "qa_q3"), shown(qa))
        assertEquals("HSC Physics", list(qa).binding.tvCourseName.text.toString())
        val first = questionRow(qa, "qa_q4")
        assertEquals("Karim Hasan", first.findViewById<TextView>(R.id.tvUserName).text.toString())
        // A question with no replies shows 0 Answer on its filled button.
        assertEquals("0 Answer", first.findViewById<TextView>(R.id.buttonFilled).text.toString())
        AppRun.screenshot(qa, "qa-2-questions")
    }

    @Test
    fun searchSuggestsWhileTypingFiltersAndShowsTheEmptyState() {
        val qa = QARun.openCourse()
        val fragment = list(qa)
        fragment.binding.actvSearch.setText("r")   // one letter: no suggestions asked
        fragment.binding.actvSearch.setText("resist")
        val suggestions = { fragment.binding.actvSearch.adapter }
        // Suggestions arrive asynchronously, so the wait polls until the adapter holds at least
        // one entry.
        assertTrue(AppRun.idleUntil { suggestions().count > 0 })
        assertEquals("qa_q2", (suggestions().getItem(0) as Question).id)

        // the search: the typed text with the Date filter
        chooseFilter(qa, R.id.tvByDate)
        // The typed text is still in the field when the Date filter runs, so the list narrows to
        // the one match.
        assertTrue(AppRun.idleUntil { shown(qa) == listOf("qa_q2") })

        // course popup: subject Physics 1st Paper, then its chapter "Vectors"
        fragment.binding.actvSearch.setText("")
        // The search text is cleared first so that the popup's search applies only the subject and
        // chapter.
        fragment.binding.tvSelectCourse.performClick()
        AppRun.idle()
        // The content view is fetched once and reused after the popup is reopened, so the spinners
        // below are the same objects each time.
        val popup = balloon(qa, "balloonChapterFilter").getContentView()
        val subjects = popup.findViewById<Spinner>(R.id.spSubject)
        // Positions are found by label, so the test does not depend on the order in which the
        // server lists subjects.
        subjects.setSelection((0 until subjects.count).first { subjects.getItemAtPosition(it) == "Physics 1st Paper" })
        AppRun.idle()
        popup.findViewById<View>(R.id.btnSearch).performClick()
        // The subject alone keeps every question except qa_q2, still newest first.
        assertTrue(AppRun.idleUntil { shown(qa) == listOf("qa_q4", "qa_q1", "qa_q3") })
        fragment.binding.tvSelectCourse.performClick()
        AppRun.idle()
        val chapters = popup.findViewById<Spinner>(R.id.spChapter)
        // The subject is set again and idled before the chapter is chosen, so the chapter spinner
        // holds that subject's chapters.
        subjects.setSelection((0 until subjects.count).first { subjects.getItemAtPosition(it) == "Physics 1st Paper" })
        AppRun.idle()
        chapters.setSelection((0 until chapters.count).first { chapters.getItemAtPosition(it) == "Vectors" })
        AppRun.idle()
        popup.findViewById<View>(R.id.btnSearch).performClick()
        // Subject and chapter together leave only qa_q4.
        assertTrue(AppRun.idleUntil { shown(qa) == listOf("qa_q4") })

        // back to the whole course: popularity, my questions, my bookmarks
        fragment.binding.tvSelectCourse.performClick()
        AppRun.idle()
        // Position 0 brings back the whole course, as the four-question result below shows.
        subjects.setSelection(0)
        AppRun.idle()
        popup.findViewById<View>(R.id.btnSearch).performClick()
        chooseFilter(qa, R.id.tvByPopularity)
        // Popularity puts qa_q1 first, although it is second by date.
        assertTrue(AppRun.idleUntil { shown(qa) == listOf("qa_q1", "qa_q2", "qa_q4", "qa_q3") })
        chooseFilter(qa, R.id.tvMyQuestion)
        // Only the two questions asked by the logged-in student remain.
        assertTrue(AppRun.idleUntil { shown(qa) == listOf("qa_q2", "qa_q3") })
        chooseFilter(qa, R.id.tvBookmark)
        // The progress bar must also be hidden, so the bookmark request has finished and the match
        // is not a passing moment.
        assertTrue(AppRun.idleUntil { shown(qa) == listOf("qa_q2") && !fragment.binding.pb.isShown })

        // nothing matches: empty list and the empty-state message
        fragment.binding.actvSearch.setText("photosynthesis")
        // Choosing the Date filter again is what sends the new search text.
        chooseFilter(qa, R.id.tvByDate)
        assertTrue(AppRun.idleUntil { shown(qa).isEmpty() })
        // The toast is read as soon as the list is empty, which is when the screen shows it for a
        // search with no results.
        assertEquals("No data found", ShadowToast.getTextOfLatestToast())
        AppRun.screenshot(qa, "qa-3-empty-search")
    }

    @Test
    fun detailsShowTheQuestionItsMediaAndItsAnswers() {
        val qa = QARun.openCourse()
        // Opening a question adds the details fragment to the activity under the tag details_qa.
        questionRow(qa, "qa_q1").performClick()
        val details = details(qa)
        // Two replies are expected, and the teacher's answer is the first row.
        assertTrue(AppRun.idleUntil { replies(details).adapter!!.itemCount == 2 })
        val v = details.requireView()
        assertEquals("Why does a ball thrown straight up slow down before it falls back?",
            v.findViewById<TextView>(R.id.tvReplyBody).text.toString())
        assertEquals("Karim Hasan", v.findViewById<TextView>(R.id.tvName).text.toString())
        assertEquals("12 January 2025", v.findViewById<TextView>(R.id.tvTime).text.toString())
        // This question's first attachment is an image, so its image view is visible.
        val image = row(v.findViewById(R.id.rvMedia), 0).findViewById<View>(R.id.imageView)
        assertEquals(View.VISIBLE, image.visibility)
        val answer = row(replies(details), 0)
        assertEquals("Nasrin Akter", answer.findViewById<TextView>(R.id.tvReplyCreator).text.toString())
        assertEquals("1 Upvote", answer.findViewById<TextView>(R.id.tvCommentUpvote).text.toString())
        // The answer's first attachment is audio, so it is shown in the audio box.
        assertEquals(View.VISIBLE, row(answer.findViewById(R.id.rvCommentMedia), 0).findViewById<View>(R.id.cvAudioBox).visibility)
        AppRun.screenshot(qa, "qa-4-details")
    }

    @Test
    fun likeBookmarkAndUpvoteToggleAndTheListAndDetailsShowIt() {
        val qa = QARun.openCourse()
        // bookmark from the list
        questionRow(qa, "qa_q1").findViewById<View>(R.id.ivSavedPic).performClick()
        // The bookmark reaches the adapter's bookmarkedList only after the request returns.
        assertTrue(AppRun.idleUntil { list(qa).adapter.bookmarkedList.contains("qa_q1") })

        questionRow(qa, "qa_q1").performClick()
        val details = details(qa)
        assertTrue(AppRun.idleUntil { replies(details).adapter!!.itemCount == 2 })
        val v = details.requireView()
        val count = { v.findViewById<TextView>(R.id.tvTotalCount).text.toString() }
        assertEquals("1 Upvote", count())
        v.findViewById<View>(R.id.ivLike).performClick()
        // The question starts at one upvote. A like brings it to two and switches the label to the
        // plural form.
        assertTrue(AppRun.idleUntil { count() == "2 Upvotes" })

        // upvote the teacher's answer, then take it back
        val answerVotes = { row(replies(details), 0).findViewById<TextView>(R.id.tvCommentUpvote).text.toString() }
        row(replies(details), 0).findViewById<View>(R.id.ivLike).performClick()
        // qa_c3 was already upvoted before the click, as the later check shows, and qa_c1 joins it
        // while the answer's count goes from one to two.
        assertTrue(AppRun.idleUntil { QASectionActivity.upVotes == listOf("qa_c1", "qa_c3") && answerVotes() == "2 Upvotes" })
        row(replies(details), 0).findViewById<View>(R.id.ivLike).performClick()
        // Taking the vote back removes only qa_c1, and the label returns to the singular.
        assertTrue(AppRun.idleUntil { QASectionActivity.upVotes == listOf("qa_c3") && answerVotes() == "1 Upvote" })

        // back on the list, refreshed: liked, and under "my bookmarks"
        qa.onBackPressed()
        AppRun.idle()
        // After going back to the list, the refresh reloads it from the server, so the checks
        // below see stored state and not state held in the details screen.
        refresh(qa)
        // The liked flag and the two upvotes come from the reloaded list, so the like was stored.
        assertTrue(AppRun.idleUntil { list(qa).adapter.differ.currentList.first { it.id == "qa_q1" }.isLiked })
        assertEquals("2 Upvotes", questionRow(qa, "qa_q1").findViewById<TextView>(R.id.tvCommentUpvote).text.toString())
        chooseFilter(qa, R.id.tvBookmark)
        // qa_q1 now joins qa_q2 under bookmarks and comes ahead of it.
        assertTrue(AppRun.idleUntil { shown(qa) == listOf("qa_q1", "qa_q2") })
    }

    @Test
    fun audioPlaysInThePlayerCardPdfOpensAndAFileDownloads() {
        val qa = QARun.openCourse()
        // the recorded question of qa_q4, from the list
        row(questionRow(qa, "qa_q4").findViewById(R.id.rvMedia), 0).findViewById<View>(R.id.ivPlayIcon).performClick()
        val card = qa.findViewById<View>(R.id.cvPlayer)
        // The view-model is taken from the activity's ViewModelProvider, so pause acts on the same
        // player the screen uses.
        val vm = androidx.lifecycle.ViewModelProvider(qa)[com.torratro.presentation.qa.QASectionViewModel::class.java]
        // Robolectric's AudioTrack takes a whole recording at once, so playback would end, and close
        // the card, at once: the player is held at the start
        vm.pause()
        // The player state is put in the failure message, so a failing wait shows what the player
        // was doing.
        assertTrue("player card shown: ${vm.playerUiState.value}", AppRun.idleUntil(30) { card.isShown })
        assertTrue(qa.findViewById<TextView>(R.id.tvDuration).text.contains("/"))
        qa.findViewById<View>(R.id.btnClosePlayer).performClick()
        AppRun.idle()
        // After one idle the card is gone.
        assertFalse(card.isShown)

        // qa_q2 holds a PDF and a text file
        questionRow(qa, "qa_q2").performClick()
        val details = details(qa)
        val media = details.requireView().findViewById<RecyclerView>(R.id.rvMedia)
        // Two media items: the PDF at row 0 and the text file at row 1.
        assertTrue(AppRun.idleUntil { media.adapter!!.itemCount == 2 })
        row(media, 0).performClick()
        val intent = AppRun.nextStarted()!!
        assertEquals(PdfRenderActivity::class.java.name, intent.component!!.className)
        assertEquals("https://assets.example/qa/resistor-circuit.pdf", intent.getStringExtra(PdfRenderViewModel.PDF_URL))
        val pdf = AppRun.open<PdfRenderActivity>(intent)
        // The reader caches the download under a name built from the URL's hashCode, so the test
        // computes the same name to find the file.
        val cached = File(pdf.cacheDir, "bouquet_" + intent.getStringExtra(PdfRenderViewModel.PDF_URL).hashCode() + ".pdf")
        // The file must have bytes and the reader must report loaded, so a cached file alone does
        // not pass.
        assertTrue("PDF downloaded and shown", AppRun.idleUntil { cached.length() > 0 && pdfLoaded(pdf) })
        AppRun.screenshot(pdf, "qa-5-pdf")

        row(media, 1).performClick()
        // The text file is handed to the system DownloadManager and read back through its shadow.
        val downloads = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        assertEquals(1, downloads.requestCount)
        // The request is looked up by the id DownloadCompleteReceiver keeps, which ties the queued
        // download to the app's own record of it.
        val request = shadowOf(downloads.getRequest(DownloadCompleteReceiver.downloadId))
        assertEquals("https://assets.example/qa/resistor-table.txt", request.uri.toString())
        assertEquals("resistor-table.txt", request.title.toString())
    }

    @Test
    fun anExpiredSessionAsksToLogInAgain() {
        val qa = QARun.openCourse()
        // Once the server has dropped the session, the request sent by the refresh is refused.
        StubServer.reset()   // the server forgets the session
        refresh(qa)
        assertTrue(AppRun.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        // The dialog's message is found by collecting the text of all its views, so no view id is
        // needed.
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains(qa.getString(R.string.auth_error_message)))
    }

    /**
     * Opens the filter popup and clicks one option. The first idle lets the popup show, and the
     * second lets the list request start.
     */
    private fun chooseFilter(qa: QASectionActivity, option: Int) {
        list(qa).binding.ivFilter.performClick()
        AppRun.idle()
        balloon(qa, "balloonFilter").getContentView().findViewById<View>(option).performClick()
        AppRun.idle()
    }

    /**
     * The popups are private fields of the list fragment, so reflection reads them, and the name
     * must match the field exactly.
     */
    private fun balloon(qa: QASectionActivity, name: String) =
        QASectionFragment::class.java.getDeclaredField(name).apply { isAccessible = true }.get(list(qa)) as Balloon

    /**
     * Collects the text of every TextView under v, depth first in child order; buttons count too,
     * since they are TextViews.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun refresh(qa: QASectionActivity) {
        val layout = list(qa).binding.refreshLayout
        // SwipeRefreshLayout keeps its listener in a private field, so it is read by reflection
        // and called directly, as a swipe would call it.
        val field = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (field.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    private fun details(qa: QASectionActivity): QADetailsFragment {
        // Idles first so the transaction that adds the details fragment has run before the lookup.
        AppRun.idle()
        return qa.supportFragmentManager.findFragmentByTag("details_qa") as QADetailsFragment
    }

    private fun replies(details: QADetailsFragment) = details.requireView().findViewById<RecyclerView>(R.id.rvReply)

    private fun pdfLoaded(pdf: PdfRenderActivity): Boolean {
        com.torratro.content.ContentRun.composeNodes(pdf.window.decorView)   // a layout pass composes the reader
        val vm = androidx.lifecycle.ViewModelProvider(pdf)[PdfRenderViewModel::class.java]
        // PdfRenderer's pages are not checked: Robolectric has no native PDF renderer
        return vm.pdfVerticallReaderState.isLoaded()
    }
}
