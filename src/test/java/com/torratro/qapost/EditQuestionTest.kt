/*
 * Drives the edit form of the student's own question qa_q3 on the Robolectric test server and
 * checks what the details screen shows after each update. Setup logs in, opens the question, taps
 * the edit icon, and keeps the edit fragment and the upload list of the activity-scoped
 * EditQuestionViewModel in fields. Both tests read those fields, so setup must finish first. The
 * first test adds a cropped photo and a PDF, cancels the PDF and submits new text. The second test
 * cancels the existing recording and submits.
 */
package com.torratro.qapost

import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.torratro.AppRun
import com.torratro.R
import com.torratro.domain.models.UploadFile
import com.torratro.presentation.qa.EditQuestionFragment
import com.torratro.presentation.qa.EditQuestionViewModel
import com.torratro.presentation.qa.MediaAdapter
import com.torratro.presentation.qa.QADetailsFragment
import com.torratro.presentation.qa.QASectionActivity
import kotlinx.coroutines.flow.StateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job: edit one's own question: new text, attachments added and removed (new ones and those already on it). */
@RunWith(RobolectricTestRunner::class)
class EditQuestionTest {

    private lateinit var qa: QASectionActivity
    private lateinit var details: QADetailsFragment
    private lateinit var edit: EditQuestionFragment
    /**
     * The tests read this flow's current value and poll it until uploads and cancellations appear;
     * they never collect it.
     */
    private lateinit var files: StateFlow<List<UploadFile>>

    /** The student's own qa_q3 opened, with its edit form and the photo and the recording already on it. */
    @Before
    fun editFormOfOwnQuestion() {
        // The server must be up before openQA, because openQA logs in through Rester.
        AppRun.startServer()
        qa = QAPost.openQA()
        details = QAPost.openQuestion(qa, "qa_q3")
        QAPost.click(R.id.ivEdit)
        // single() fails unless tapping the edit icon added exactly one EditQuestionFragment.
        edit = qa.supportFragmentManager.fragments.filterIsInstance<EditQuestionFragment>().single()
        // ViewModelProvider keyed on the activity returns the one instance stored for that
        // activity, so this is the list that fragments asking the activity for this class also
        // see.
        files = ViewModelProvider(qa)[EditQuestionViewModel::class.java].uploadedFiles
        // The two existing attachments load asynchronously, so the tests start only once both are
        // listed.
        assertTrue(AppRun.idleUntil { files.value.size == 2 })
    }

    @Test
    fun editOwnQuestionTextAndAttachments() {
        val b = edit.binding
        // The form opens filled with the question's current text.
        assertEquals("What is the difference between speed and velocity?", b.etQuestionBox.text.toString())

        b.ivUploadFile.performClick()
        QAPost.click(R.id.ivImageFile)
        QAPost.answerPicker(qa, QAPost.photo("car.png"))
        QAPost.crop(qa)
        // uploaded(files, 3) holds only when there are exactly three entries and each has finished
        // uploading with a non-empty key. The crop and upload get the longer wait.
        assertTrue("photo uploaded", AppRun.idleUntil(30) { QAPost.uploaded(files, 3) })
        b.ivUploadFile.performClick()
        QAPost.click(R.id.ivTextFile)
        QAPost.answerPicker(qa, QAPost.pdf("wrong.pdf"))
        assertTrue("pdf uploaded", AppRun.idleUntil { QAPost.uploaded(files, 4) })
        // Row 3 is the fourth entry, the PDF just added. The two existing attachments sit at rows
        // 0 and 1, and the new photo at row 2.
        AppRun.row(b.rvSelectedFiles, 3).findViewById<android.view.View>(R.id.ivCancel).performClick()
        AppRun.idle(100)
        // The photo was picked as a PNG but is listed as image/jpeg after cropping. The existing
        // PNG and WAV keep their places ahead of it.
        assertEquals(listOf("image/png", "audio/wav", "image/jpeg"), files.value.map { it.fileType })
        // The new photo is last in the list. Its key is fetched from the asset host after
        // submitting.
        val photoKey = files.value.last().uploadedFilePath

        val text = "What is the difference between speed and velocity, with an example?"
        b.etQuestionBox.setText(text)
        b.btnSubmit.performClick()
        // This is a lambda so that each poll reads the view again.
        val body = { details.requireView().findViewById<TextView>(R.id.tvReplyBody).text.toString() }
        assertTrue("back on the edited question", AppRun.idleUntil { details.isVisible && body() == text })
        // Three media items: the two existing attachments plus the new photo. The cancelled PDF is
        // not among them.
        assertEquals(3, details.requireView().findViewById<RecyclerView>(R.id.rvMedia).adapter!!.itemCount)
        assertTrue(QAPost.asset(photoKey).isNotEmpty())
        AppRun.screenshot(qa, "qapost-edit-question")
    }

    @Test
    fun cancellingTheSecondOfTwoExistingAttachmentsKeepsTheFirst() {
        // the recording is cancelled: the photo stays, and the update sends it alone
        AppRun.row(edit.binding.rvSelectedFiles, 1).findViewById<android.view.View>(R.id.ivCancel).performClick()
        AppRun.idle(100)
        // Only the photo's path remains after the recording at row 1 is cancelled.
        assertEquals(listOf("qa/ball-throw.png"), files.value.map { it.uploadedFilePath })
        edit.binding.btnSubmit.performClick()
        val media = { (details.requireView().findViewById<RecyclerView>(R.id.rvMedia).adapter as MediaAdapter).differ.currentList }
        // The check passes only once the refreshed details list holds exactly the photo's URL.
        assertTrue("the update keeps the photo", AppRun.idleUntil { details.isVisible && media().map { it.data.mediaUrl } == listOf("qa/ball-throw.png") })
    }
}
