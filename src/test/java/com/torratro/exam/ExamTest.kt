package com.torratro.exam

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.view.children
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.torratro.AppRun
import com.torratro.R
import com.torratro.domain.utils.C
import com.torratro.domain.utils.P
import com.torratro.presentation.exam.question.QuestionActivity
import com.torratro.presentation.exam.question.QuestionDetailsFragment
import com.torratro.presentation.exam.question.QuestionQuickViewDialog
import com.torratro.presentation.views.TouchImageView
import com.torratro.services.NetworkWorker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import java.io.File
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The exams list, start, segmented start, taking an exam and submitting it. */
@RunWith(RobolectricTestRunner::class)
class ExamTest {

    @Before
    fun server() {
        AppRun.startServer()
        C.EXAM.EXAM_QUESTION_ANSWER_MAP.clear()
    }

    @Test
    fun examsListShowsEachStateWithSubjects() {
        val (home, f) = ExamRun.openExams()
        AppRun.screenshot(home, "exam-1-list")
        // live, upcoming: the running exams and the one that opens later (ended/practice elsewhere)
        assertEquals(listOf("Science Model Test", "Physics Weekly Test 1", "Chemistry Final").sorted(), ExamRun.titles(f).sorted())
        val running = ExamRun.examRow(f, "Physics Weekly Test 1")
        assertEquals(home.getString(R.string.start_exam), ExamRun.button(running, R.id.btn_start_exam).text.toString())
        assertEquals("Physics 1st Paper", running.findViewById<TextView>(R.id.tv_subject_name).text.toString())
        assertEquals("4", running.findViewById<TextView>(R.id.tv_question_value).text.toString())
        // an exam not open yet only tells when it opens
        while (AppRun.nextStarted() != null) Unit
        ExamRun.button(ExamRun.examRow(f, "Chemistry Final"), R.id.btn_start_exam).performClick()
        assertTrue(ExamRun.lastToast()!!, ExamRun.lastToast()!!.isNotEmpty())
        assertEquals(null, AppRun.nextStarted())
        // previous: the ended exam offers its result
        f.b.spExamTime.setSelection(1)
        AppRun.idle(600)
        assertEquals(listOf("Physics January Test"), ExamRun.titles(f))
        assertEquals(View.VISIBLE, ExamRun.button(ExamRun.examRow(f, "Physics January Test"), R.id.btn_view_result).visibility)
        // practice
        f.b.practice.performClick()
        AppRun.idle(600)
        assertEquals(listOf("Chemistry Practice Set"), ExamRun.titles(f))
    }

    @Test
    fun startTakeEveryKindOfAnswerAndSubmit() {
        val (_, f) = ExamRun.openExams()
        val q = ExamRun.start(f, "Physics Weekly Test 1")
        AppRun.screenshot(q, "exam-2-question")
        assertEquals(4, q.vm.questionList.size)
        assertTrue(AppRun.idleUntil { q.findViewById<TextView>(R.id.tvTimer).text.startsWith("29:") || q.findViewById<TextView>(R.id.tvTimer).text.contains("29") })
        // an option with math characters is written by the app's page (assets/index.php) from MathData
        val math = (option(q, "20 m/s").parent as LinearLayout).children.filterIsInstance<WebView>().single()
        assertEquals("file:///android_asset/index.php", shadowOf(math).lastLoadedUrl)
        val bridge = shadowOf(math).getJavascriptInterface("MathData")
        assertEquals("20 m/s", bridge.javaClass.getMethod("getBody").apply { isAccessible = true }.invoke(bridge))
        assertTrue(q.assets.open("index.php").reader().readText().contains("MathData.getBody()"))

        // harmless mistake: submitting with nothing answered is refused before any request
        q.findViewById<View>(R.id.btn_submit_exam).performClick()
        AppRun.idle(300)
        assertEquals(0, C.EXAM.EXAM_QUESTION_ANSWER_MAP.size)

        // single choice
        option(q, "5 m/s").performClick()
        assertTrue(AppRun.idleUntil { counter(q) == "Answered Questions: 1/4" && !C.EXAM.EXAM_QUESTION_ANSWER_MAP["q_pw_1"]!!.isDirty })
        // multiple choice
        q.findViewById<View>(R.id.fabRight).performClick(); AppRun.idle(300)
        option(q, "Velocity").performClick()
        option(q, "Force").performClick()
        q.findViewById<View>(R.id.btn_submit_checkbox_answer).performClick()
        assertTrue(AppRun.idleUntil { !(C.EXAM.EXAM_QUESTION_ANSWER_MAP["q_pw_2"]?.isDirty ?: true) })
        // written
        q.findViewById<View>(R.id.fabRight).performClick(); AppRun.idle(300)
        q.findViewById<EditText>(R.id.et_paragraph).setText("F = ma: a 2 kg ball pushed with 4 N speeds up at 2 m/s2")
        q.findViewById<View>(R.id.btn_submit_text_answer).performClick()
        assertTrue(AppRun.idleUntil { !(C.EXAM.EXAM_QUESTION_ANSWER_MAP["q_pw_3"]?.isDirty ?: true) })
        // file: picked through the document picker, uploaded by the signed request and PUT
        q.findViewById<View>(R.id.fabRight).performClick(); AppRun.idle(300)
        q.findViewById<View>(R.id.btn_upload).performClick()
        val picker = shadowOf(q).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        val photo = File(q.cacheDir, "diagram.png").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        shadowOf(q).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        val uploads = q.findViewById<LinearLayout>(R.id.ll_uploads)
        assertTrue("uploaded", AppRun.idleUntil { uploads.childCount == 1 && uploads.getChildAt(0).id == View.NO_ID })
        q.findViewById<View>(R.id.btn_submit_text_answer).performClick()
        assertTrue(AppRun.idleUntil { !(C.EXAM.EXAM_QUESTION_ANSWER_MAP["q_pw_4"]?.isDirty ?: true) })
        assertEquals(1, C.EXAM.EXAM_QUESTION_ANSWER_MAP["q_pw_4"]!!.extras.size)

        // submit: all answered, so no warning; the result opens afterwards
        q.findViewById<View>(R.id.btn_submit_exam).performClick()
        val result = ExamRun.nextQuestionActivity()
        AppRun.screenshot(result, "exam-3-result")
        assertEquals("", P.getExamId(q))
        assertTrue(C.EXAM.EXAM_QUESTION_ANSWER_MAP.isEmpty())
        assertTrue(result.vm.isViewResultMode)
        assertEquals(2.0, result.vm.examResult.marksObtained, 0.001)
    }

    @Test
    fun questionScreenEndsTheExamItsDurationAfterItsStart() {
        val (_, f) = ExamRun.openExams()
        val q = ExamRun.start(f, "Physics Weekly Test 1")
        assertEquals(30, q.vm.exam.duration)
        val clock = SimpleDateFormat("hh:mm a", Locale.getDefault())
        val startsAt = q.vm.exam.studentStartsAt!!
        assertEquals("Start Time: ${clock.format(Date(startsAt))}", q.findViewById<TextView>(R.id.tvStartTime).text.toString())
        assertEquals("End Time: ${clock.format(Date(startsAt + 30 * 60_000L))}", q.findViewById<TextView>(R.id.tvEndTime).text.toString())
        // an exam that comes with no question list shows the empty view
        val empty = AppRun.open<QuestionActivity>(Intent(q.intent).putExtra("exam", q.vm.exam.copy(questions = null)))
        assertEquals(View.VISIBLE, empty.findViewById<View>(R.id.tv_empty_question).visibility)
    }

    /** Rotating the question screen: the question, the quick view and the answers go on in the new screen. */
    @Test
    fun questionScreenRebuiltByRotationGoesOnInTheNewScreen() {
        val (_, f) = ExamRun.openExams()
        val cm = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java))
        val started = ExamRun.start(f, "Physics Weekly Test 1")
        val callbacks = cm.networkCallbacks.size
        val screen = Robolectric.buildActivity(QuestionActivity::class.java, started.intent).setup()
        screen.get().findViewById<View>(R.id.iv_show_track_list).performClick()
        AppRun.idle()
        screen.recreate()
        AppRun.idle()
        val q = screen.get()
        assertEquals(1, q.supportFragmentManager.fragments.count { it is QuestionDetailsFragment })
        assertEquals(callbacks + 1, cm.networkCallbacks.size)
        // the quick view, rebuilt with the screen, opens the question tapped in the new screen
        val quick = q.supportFragmentManager.findFragmentByTag(QuestionActivity.TAG) as QuestionQuickViewDialog
        AppRun.row(quick.requireView().findViewById(R.id.list), 2).performClick()
        AppRun.idle(300)
        assertEquals(2, q.vm.currentQuestionPosition)
        assertEquals(q.vm.questionList[2].title, q.findViewById<TextView>(R.id.tv_text_question).text.toString())
        // an answer reaches the new screen
        q.findViewById<EditText>(R.id.et_paragraph).setText("F = ma")
        q.findViewById<View>(R.id.btn_submit_text_answer).performClick()
        assertTrue(AppRun.idleUntil { counter(q) == "Answered Questions: 1/4" })
        // a closed screen stops listening to the network
        screen.pause().stop().destroy()
        assertEquals(callbacks, cm.networkCallbacks.size)
    }

    /** A question's image shown full size (TouchImageView): after a pinch, the finger left on it pans by its own travel. */
    @Test
    fun zoomedImagePansByTheTravelOfTheFingerLeftAfterAPinch() {
        val view = TouchImageView(RuntimeEnvironment.getApplication())
        var time = 0L
        fun touch(action: Int, vararg points: Pair<Float, Float>) {
            val props = Array(points.size) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
            val coords = Array(points.size) { MotionEvent.PointerCoords().apply { x = points[it].first; y = points[it].second; pressure = 1f; size = 1f } }
            time += 20
            view.onTouchEvent(MotionEvent.obtain(0, time, action, points.size, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0))
        }
        val second = 1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT
        touch(MotionEvent.ACTION_DOWN, 100f to 100f)
        touch(MotionEvent.ACTION_POINTER_DOWN or second, 100f to 100f, 300f to 300f)
        for (step in 1..5) touch(MotionEvent.ACTION_MOVE, 100f - 10 * step to 100f - 10 * step, 300f + 10 * step to 300f + 10 * step)
        assertTrue(view.scaleX > 1f)
        touch(MotionEvent.ACTION_POINTER_UP or second, 50f to 50f, 350f to 350f)
        val before = view.translationX
        touch(MotionEvent.ACTION_MOVE, 60f to 50f)
        assertEquals(before + 10f, view.translationX, 0.01f)
    }

    /** Local start times are kept per exam: an exam id that is part of another one leaves that exam's entry alone. */
    @Test
    fun startedTimesAreKeptPerExamId() {
        val app = RuntimeEnvironment.getApplication()
        P.saveExamStartedLocally(app, "exPhyWeekly")
        P.saveExamStartedLocally(app, "exPhy")
        assertTrue(P.ifExamStartedLocally(app, "exPhyWeekly"))
        P.localExamSubmitted(app, "exPhy")
        assertTrue(P.ifExamStartedLocally(app, "exPhyWeekly"))
        assertFalse(P.ifExamStartedLocally(app, "exPhy"))
    }

    @Test
    fun lostConnectionQueuesAnswersAndNetworkWorkerSubmitsLater() {
        val (_, f) = ExamRun.openExams()
        val q = ExamRun.start(f, "Physics Weekly Test 1")
        val work = WorkManager.getInstance(q)
        // offline: the answer waits in P's offline answers, then goes with offline=true when the network returns
        ExamRun.network(q, false)
        option(q, "5 m/s").performClick()
        AppRun.idle(300)
        assertEquals(setOf("q_pw_1"), P.getOfflineAnswers(q)!!.keys)
        assertEquals("Offline Saved: 1", q.findViewById<TextView>(R.id.offlineCounterTextView).text.toString())
        ExamRun.network(q, true)
        assertTrue("sent", AppRun.idleUntil { P.getOfflineAnswers(q).isNullOrEmpty() })

        // the submit cannot reach the server (a network that is up but reaches nothing, not validated
        // as Robolectric's default): FinishExamCallback schedules NetworkWorker, which waits for a
        // validated network. It runs through WorkManager's own default setup (GreedyScheduler).
        val proxies = ProxySelector.getDefault()
        ProxySelector.setDefault(object : ProxySelector() {
            override fun select(uri: URI?) = listOf(Proxy(Proxy.Type.HTTP, InetSocketAddress("127.0.0.1", 9)))
            override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: IOException?) {}
        })
        val tasks = { work.getWorkInfosByTag(NetworkWorker::class.java.name).get() }
        try {
            q.findViewById<View>(R.id.btn_submit_exam).performClick()   // 3 unanswered: the warning first
            ExamRun.confirm()
            assertTrue("worker scheduled", AppRun.idleUntil { tasks().size == 1 })
        } finally {
            ProxySelector.setDefault(proxies)
        }
        AppRun.idle(500)
        assertEquals(WorkInfo.State.ENQUEUED, tasks()[0].state)
        assertTrue(P.getExamId(q).isNotEmpty())
        ExamRun.networkValidated(q)
        // on the 200 it clears the stored exam and its own work entry (P.removeWork, which also
        // cancels that work: WorkManager then records the finished run as CANCELLED)
        assertTrue("worker submitted", AppRun.idleUntil(30) { P.getExamId(q).isEmpty() && tasks()[0].state.isFinished })
        assertEquals(1, tasks()[0].runAttemptCount)
        assertTrue(P.isWorkRequestWithDetailsEmpty(q))
        val answers = ExamRun.serverResult(q, q.vm.exam.examId, q.vm.exam.groupId).getJSONObject("examResult").getJSONArray("answers")
        assertEquals(1, answers.length())
        assertTrue(answers.getJSONObject(0).getBoolean("offline"))
    }

    @Test
    fun segmentedExamRefusesTooFewSubjectsThenStartsWithTheChoice() {
        val (home, f) = ExamRun.openExams()
        ExamRun.button(ExamRun.examRow(f, "Science Model Test"), R.id.btn_start_exam).performClick()
        ExamRun.confirm()
        assertTrue(AppRun.idleUntil { f.b.subjectSelectionLayout.visibility == View.VISIBLE && f.b.rvCompulsory.adapter?.itemCount == 1 })
        AppRun.screenshot(home, "exam-4-subjects")
        f.b.btnStartNow.performClick()
        assertEquals("Please select total 2 subjects", ExamRun.lastToast())
        AppRun.row(f.b.rvOptional, 0).performClick()          // Chemistry: 2 subjects, none compulsory-optional
        f.b.btnStartNow.performClick()
        assertTrue(ExamRun.lastToast()!!, ExamRun.lastToast()!!.startsWith("Please select at lease 1"))
        AppRun.row(f.b.rvOptional, 0).performClick()
        AppRun.row(f.b.rvCompulsoryOptional, 0).performClick()
        f.b.btnStartNow.performClick()
        val q = ExamRun.nextQuestionActivity()
        assertEquals(listOf("sub_phy1", "sub_phy1", "sub_phy2"), q.vm.questionList.map { it.subjectId })
        // the server's order interleaves the subjects: the track lists the regrouped order too
        AppRun.row(q.binding.questionTrackList, 1).performClick()
        AppRun.idle(300)
        assertEquals(q.vm.questionList[1].title, q.findViewById<TextView>(R.id.tv_text_question).text.toString())
    }

    companion object {
        /** The choice button of the option with this text in the question shown. */
        fun option(q: QuestionActivity, text: String): RadioButton {
            val index = q.vm.questionList[q.vm.currentQuestionPosition].options.indexOfFirst { it.content == text }
            val row = q.findViewById<LinearLayout>(R.id.ll_multiple_choice).getChildAt(index) as LinearLayout
            return row.getChildAt(0) as RadioButton
        }

        fun counter(q: QuestionActivity) = q.findViewById<TextView>(R.id.answeredCounterTextView).text.toString()
    }
}
