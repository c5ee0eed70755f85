package com.torratro.qapost

import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.torratro.AppRun
import com.torratro.R
import com.torratro.presentation.qa.EditQuestionFragment
import com.torratro.presentation.qa.EditQuestionViewModel
import com.torratro.presentation.qa.MediaAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job: edit one's own question: new text, attachments added and removed (new ones and those already on it). */
@RunWith(RobolectricTestRunner::class)
class EditQuestionTest {

    @Before
    fun server() = AppRun.startServer()

    @Test
    fun editOwnQuestionTextAndAttachments() {
        val qa = QAPost.openQA()
        val details = QAPost.openQuestion(qa, "qa_q3")
        QAPost.click(R.id.ivEdit)
        val edit = qa.supportFragmentManager.fragments.filterIsInstance<EditQuestionFragment>().single()
        val files = ViewModelProvider(qa)[EditQuestionViewModel::class.java].uploadedFiles
        val b = edit.binding
        assertEquals("What is the difference between speed and velocity?", b.etQuestionBox.text.toString())
        // the photo and the recording already on it
        assertTrue(AppRun.idleUntil { files.value.size == 2 })

        b.ivUploadFile.performClick()
        QAPost.click(R.id.ivImageFile)
        QAPost.answerPicker(qa, QAPost.photo("car.png"))
        QAPost.crop(qa)
        assertTrue("photo uploaded", AppRun.idleUntil(30) { files.value.size == 3 && files.value.all { it.isUploadCompleted && it.uploadedFilePath.isNotEmpty() } })
        b.ivUploadFile.performClick()
        QAPost.click(R.id.ivTextFile)
        QAPost.answerPicker(qa, QAPost.pdf("wrong.pdf"))
        assertTrue("pdf uploaded", AppRun.idleUntil { files.value.size == 4 && files.value.all { it.isUploadCompleted && it.uploadedFilePath.isNotEmpty() } })
        QAPost.row(b.rvSelectedFiles, 3).findViewById<android.view.View>(R.id.ivCancel).performClick()
        AppRun.idle(100)
        assertEquals(listOf("image/png", "audio/wav", "image/jpeg"), files.value.map { it.fileType })
        val photoKey = files.value.last().uploadedFilePath

        val text = "What is the difference between speed and velocity, with an example?"
        b.etQuestionBox.setText(text)
        b.btnSubmit.performClick()
        val body = { details.requireView().findViewById<TextView>(R.id.tvReplyBody).text.toString() }
        assertTrue("back on the edited question", AppRun.idleUntil { details.isVisible && body() == text })
        assertEquals(3, details.requireView().findViewById<RecyclerView>(R.id.rvMedia).adapter!!.itemCount)
        assertTrue(QAPost.asset(photoKey).isNotEmpty())
        AppRun.screenshot(qa, "qapost-edit-question")
    }

    @Test
    fun cancellingTheSecondOfTwoExistingAttachmentsKeepsTheFirst() {
        val qa = QAPost.openQA()
        val details = QAPost.openQuestion(qa, "qa_q3")
        QAPost.click(R.id.ivEdit)
        val edit = qa.supportFragmentManager.fragments.filterIsInstance<EditQuestionFragment>().single()
        val files = ViewModelProvider(qa)[EditQuestionViewModel::class.java].uploadedFiles
        assertTrue(AppRun.idleUntil { files.value.size == 2 })
        // the recording is cancelled: the photo stays, and the update sends it alone
        QAPost.row(edit.binding.rvSelectedFiles, 1).findViewById<android.view.View>(R.id.ivCancel).performClick()
        AppRun.idle(100)
        assertEquals(listOf("qa/ball-throw.png"), files.value.map { it.uploadedFilePath })
        edit.binding.btnSubmit.performClick()
        val media = { (details.requireView().findViewById<RecyclerView>(R.id.rvMedia).adapter as MediaAdapter).differ.currentList }
        assertTrue("the update keeps the photo", AppRun.idleUntil { details.isVisible && media().map { it.data.mediaUrl } == listOf("qa/ball-throw.png") })
    }
}
