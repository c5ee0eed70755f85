/*
 * Runs two flows end to end against the server started before each test. One submits an exam with
 * a single wrong answer, then checks the result screen, the scoreboard row that reopens it, the
 * HTML page loaded for printing and the print call. The other takes a practice exam, submits it
 * and retakes it as a new attempt with no answers. Two Robolectric shadows replace WebView's print
 * adapter and PrintManager.print, so a print shows up as a recorded job name.
 */
package com.torratro.exam

import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintJob
import android.print.PrintManager
import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.torratro.AppRun
import com.torratro.R
import com.torratro.domain.utils.C
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView

/** The result after a submit, the scoreboard that lists it, opens it again and prints; a retake. */
@RunWith(RobolectricTestRunner::class)
class ResultTest {

    @Before
    fun server() {
        // Each test needs a running server before any login or exam request.
        AppRun.startServer()
        // The answer map is shared across the process, so entries left by an earlier test would
        // skew the isDirty checks and the answered counters.
        C.EXAM.EXAM_QUESTION_ANSWER_MAP.clear()
    }

    /**
     * The print shadows apply only to this test.
     */
    @Test
    @Config(shadows = [PrintingWebView::class, Printing::class])
    fun submittedExamShowsItsResultAndScoreboardRowOpensItAndPrints() {
        val (home, f) = ExamRun.openExams()
        val q = ExamRun.start(f, "Physics Weekly Test 1")
        ExamTest.option(q, "2 m/s").performClick()                  // a wrong choice: -0.25
        assertTrue(AppRun.idleUntil { C.EXAM.EXAM_QUESTION_ANSWER_MAP["q_pw_1"]?.isDirty == false })
        q.findViewById<View>(R.id.btn_submit_exam).performClick()   // 3 unanswered: the app warns first
        ExamRun.confirm()
        val result = ExamRun.nextQuestionActivity()
        // The one wrong choice gives the whole mark, while the three skipped questions add
        // nothing.
        assertEquals(-0.25, result.vm.examResult.marksObtained, 0.001)
        assertEquals(1, result.vm.examResult.incorrectAnswer)
        assertEquals(3, result.vm.examResult.skippedAnswer)
        AppRun.screenshot(result, "result-1")

        // The scoreboard list is reached through the courses tab of the same HomeActivity.
        home.findViewById<BottomNavigationView>(R.id.bottomNavViewHome).selectedItemId = R.id.menuNavCoursesHome
        val rows = { home.findViewById<RecyclerView>(R.id.exam_result_list) }
        // One submitted exam gives exactly one scoreboard row, once it has been stored and listed.
        assertTrue("scoreboard stored and listed", AppRun.idleUntil { (rows()?.adapter?.itemCount ?: 0) == 1 })
        AppRun.screenshot(home, "result-2-scoreboard")
        AppRun.row(rows(), 0).performClick()
        // Opening the row leads to QuestionActivity again, with all four questions of the exam.
        val again = ExamRun.nextQuestionActivity()
        assertEquals(4, again.vm.questionList.size)

        // print: HtmlPageGenerator's page of the synced results in the WebView, which prints it
        val page = shadowOf(home.findViewById<WebView>(R.id.wvPrint)).lastLoadDataWithBaseURL.data
        // The page is matched as literal HTML with no whitespace between cells, so any change to
        // the generated markup breaks this check.
        assertTrue(page, page.contains("<td>1</td><td>Physics Weekly Test 1</td>") && page.contains("<td>-0.25</td><td>0.25</td><td>5</td><td>1</td><td>Failed</td>"))
        // The click reaches the Printing shadow, which records the job name instead of printing.
        home.findViewById<View>(R.id.btnPrint).performClick()
        assertEquals(1, Printing.jobs.size)
        assertTrue(Printing.jobs[0], Printing.jobs[0].startsWith("Scoreboard_"))
    }

    @Test
    fun practiceExamRetakesAsANewAttempt() {
        val (_, f) = ExamRun.openExams()
        // The practice filter reloads the list, and the idle lets the rows rebind before they are
        // looked up.
        f.b.practice.performClick()
        AppRun.idle(600)
        val q = ExamRun.start(f, "Chemistry Practice Set")
        AppRun.screenshot(q.findViewById<View>(R.id.constraintLayout), "practice-1-question")   // its whole scrolling page
        ExamTest.option(q, "6").performClick()
        assertTrue(AppRun.idleUntil { C.EXAM.EXAM_QUESTION_ANSWER_MAP["q_cp_1"]?.isDirty == false })
        q.findViewById<View>(R.id.btn_submit_exam).performClick()
        ExamRun.confirm()
        AppRun.screenshot(ExamRun.nextQuestionActivity().findViewById<View>(R.id.constraintLayout), "practice-2-result")
        // taken (the profile refresh tells the list): the practice exam offers a retake
        val retake = { ExamRun.button(ExamRun.examRow(f, "Chemistry Practice Set"), R.id.btn_retake_exam) }
        // The lambda finds the row again on every poll, because the list can rebind when the
        // profile refresh arrives.
        assertTrue("retake offered", AppRun.idleUntil { retake().visibility == View.VISIBLE })
        retake().performClick()
        ExamRun.confirm()
        val again = ExamRun.nextQuestionActivity()
        assertEquals(2, again.vm.questionList.size)
        // A retake starts a fresh attempt, so no answer carries over from the first sitting.
        assertEquals("Answered Questions: 0/2", ExamTest.counter(again))
        // a new sitting: the stand-in takes answers only in an open one
        ExamTest.option(again, "12").performClick()
        // The entry turns clean only after the new attempt has saved the answer.
        assertTrue(AppRun.idleUntil { C.EXAM.EXAM_QUESTION_ANSWER_MAP["q_cp_1"]?.isDirty == false })
    }

    /**
     * Robolectric's WebView has no engine to lay out a print document, and its PrintManager no
     * print service: the WebView hands out an adapter as Chromium's would, and print requests are kept.
     */
    @Implements(WebView::class)
    class PrintingWebView : ShadowWebView() {
        /**
         * Replaces WebView's adapter factory, because the shadow WebView has no engine to produce
         * one.
         */
        @Implementation
        protected fun createPrintDocumentAdapter(name: String): PrintDocumentAdapter = object : PrintDocumentAdapter() {
            // Both callbacks do nothing and report no result. The adapter only has to exist for
            // the app's print call.
            override fun onLayout(old: PrintAttributes?, new: PrintAttributes?, cancel: CancellationSignal?, cb: LayoutResultCallback?, extras: Bundle?) {}
            override fun onWrite(pages: Array<out PageRange>?, out: ParcelFileDescriptor?, cancel: CancellationSignal?, cb: WriteResultCallback?) {}
        }
    }

    /**
     * Intercepts PrintManager.print so that a print request can be observed without a print
     * service.
     */
    @Implements(PrintManager::class)
    class Printing {
        @Implementation
        protected fun print(name: String, adapter: PrintDocumentAdapter, attributes: PrintAttributes?): PrintJob? {
            // Only the job name is kept, and no PrintJob is created, so null is returned.
            jobs += name
            return null
        }

        /**
         * The list lives in the companion so the test can read what the shadow instance recorded.
         * The test expects exactly one entry after its one print.
         */
        companion object {
            val jobs = mutableListOf<String>()
        }
    }
}
