/*
 * Walks the ask-a-question form inside the Q&A screen: choosing subject and chapter, attaching a
 * cropped photo, a PDF and a recorded clip, previewing and posting. Uploads go to the stub server
 * started before each test. QANewViewModel's uploadedFiles is the shared record that each step
 * waits on, by count, before moving on. The main test checks the uploaded bytes by their file
 * signatures and that the posted question carries exactly those files. The camera test differs
 * only in where the photo comes from: the capture intent's output URI is filled by hand before the
 * result is returned.
 */
package com.torratro.qapost

import android.app.Activity
import android.net.Uri
import android.provider.MediaStore
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torratro.AppRun
import com.torratro.R
import com.torratro.presentation.qa.PreviewFragment
import com.torratro.presentation.qa.QANewFragment
import com.torratro.presentation.qa.QANewViewModel
import com.torratro.presentation.qa.QASectionActivity
import androidx.lifecycle.ViewModelProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Job: ask a question with a cropped photo, a PDF and a recorded clip, preview it, post it. */
@RunWith(RobolectricTestRunner::class)
class AskQuestionTest {

    @Before
    fun server() = AppRun.startServer()

    @Test
    fun askWithPhotoPdfAndRecordingPreviewAndPost() {
        // openQA gives the Q&A screen, and askForm then opens the form and sets the subject and
        // chapter.
        val qa = QAPost.openQA()
        val b = askForm(qa).binding
        // uploadedFiles comes from the activity-scoped view-model, the one the form adds to as
        // each upload finishes.
        val files = ViewModelProvider(qa)[QANewViewModel::class.java].uploadedFiles
        AppRun.screenshot(qa, "qapost-ask-form")

        // no text yet: refused before anything is sent
        b.btnSubmit.performClick()
        assertEquals("Type your question first", ShadowToast.getTextOfLatestToast())

        b.ivUploadFile.performClick()
        QAPost.click(R.id.ivImageFile)
        QAPost.answerPicker(qa, QAPost.photo("board.png"))
        QAPost.crop(qa)
        // Each upload step waits for the count to grow by one, so the photo, PDF and clip are
        // known to arrive in that order: 1, 2 and 3.
        assertTrue("photo uploaded", AppRun.idleUntil(30) { QAPost.uploaded(files, 1) })

        b.ivUploadFile.performClick()
        QAPost.click(R.id.ivTextFile)
        QAPost.answerPicker(qa, QAPost.pdf("notes.pdf"))
        assertTrue("pdf uploaded", AppRun.idleUntil { QAPost.uploaded(files, 2) })

        b.ivRecordAudio.performClick()
        QAPost.recordClip()
        assertTrue("clip uploaded", AppRun.idleUntil { QAPost.uploaded(files, 3) })

        val text = "How do I add two vectors at right angles?"
        b.etQuestionBox.setText(text)
        b.btnPreview.performClick()
        // The idle lets the preview fragment be added before single() looks it up.
        AppRun.idle(300)
        val preview = qa.supportFragmentManager.fragments.filterIsInstance<PreviewFragment>().single()
        assertEquals(text, preview.requireView().findViewById<TextView>(R.id.tvReplyBody).text.toString())
        assertTrue(AppRun.idleUntil { preview.requireView().findViewById<RecyclerView>(R.id.rvMedia).adapter!!.itemCount == 3 })
        AppRun.screenshot(qa, "qapost-ask-preview")
        // Keyed by MIME type. The set check below shows three distinct types, so associate drops
        // none of the files.
        val keys = files.value.associate { it.fileType to it.uploadedFilePath }
        // The photo's type is image/jpeg, although the picked file was a PNG.
        assertEquals(setOf("image/jpeg", "application/pdf", "audio/wav"), keys.keys)
        // The first four bytes are checked: RIFF begins a WAV file and %PDF begins a PDF, so the
        // stored assets really are those kinds of file.
        assertEquals("RIFF", String(QAPost.asset(keys.getValue("audio/wav")).copyOf(4)))
        assertEquals("%PDF", String(QAPost.asset(keys.getValue("application/pdf")).copyOf(4)))
        // Closing the preview returns to the form so that submit can be clicked.
        QAPost.click(R.id.btnClose)

        b.btnSubmit.performClick()
        val list = QAPost.listFragment(qa).adapter.differ
        assertTrue("posted question listed", AppRun.idleUntil { list.currentList.any { it.questionDescription == text } })
        val posted = list.currentList.first { it.questionDescription == text }
        // The posted media must equal the uploaded paths, so the submit sent every attachment and
        // nothing else.
        assertEquals(keys.values.toSet(), posted.media.map { it.mediaUrl }.toSet())
        assertEquals("st_rahim", posted.studentId.id)
        AppRun.screenshot(qa, "qapost-ask-listed")
    }

    /** A photo taken with the camera: the camera writes it where the app asked, and the app crops and uploads it. */
    @Test
    fun cameraPhotoIsCroppedAndUploaded() {
        val qa = QAPost.openQA()
        val ask = askForm(qa)
        val files = ViewModelProvider(qa)[QANewViewModel::class.java].uploadedFiles
        ask.binding.ivCaptureImage.performClick()
        AppRun.idle(100)
        // The camera is started for a result, so the request is read from the activity's shadow.
        val camera = shadowOf(qa).nextStartedActivityForResult!!
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        val output = camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // The bytes are copied into the URI the app passed as EXTRA_OUTPUT before the result
        // arrives, since the app reads the photo from there; the result intent is null.
        qa.contentResolver.openOutputStream(output)!!.use { it.write(qa.contentResolver.openInputStream(QAPost.photo("shot.png"))!!.readBytes()) }
        shadowOf(qa).receiveResult(camera.intent, Activity.RESULT_OK, null)
        AppRun.idle(100)
        QAPost.crop(qa)
        assertTrue("photo uploaded", AppRun.idleUntil(30) { QAPost.uploaded(files, 1) })
    }

    /** Opens the ask form from the list and chooses the subject and chapter, as the student does first. */
    private fun askForm(qa: QASectionActivity): QANewFragment {
        QAPost.listFragment(qa).binding.btnAskQuestion.performClick()
        // The dialog's OK button has to be clicked before the form fragment is added.
        QAPost.click(R.id.dialogButtonOk)
        val ask = qa.supportFragmentManager.findFragmentByTag("new_qa") as QANewFragment
        // The stub offers three subjects, so the wait ends once all of them have loaded.
        assertTrue("subjects offered", AppRun.idleUntil { ask.binding.spSubject.count == 3 })
        select(ask.binding.spSubject, "Physics 1st Paper")
        select(ask.binding.spChapter, "Vectors")
        return ask
    }

    private fun select(spinner: Spinner, name: String) {
        // Matches on the adapter's item, then idles so that the selection's listener runs and any
        // spinner that depends on it, such as the chapters, can fill.
        val index = (0 until spinner.count).first { spinner.adapter.getItem(it) == name }
        spinner.setSelection(index)
        AppRun.idle(200)
    }
}
