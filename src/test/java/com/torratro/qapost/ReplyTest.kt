/*
 * Replies to the answer on qa_q2 through ReplyFragment, attaching a cropped photo and a clip
 * recorded from a simulated 440 Hz microphone. Both uploads land in ReplyViewModel's list, which
 * the test polls. It checks that the new reply is listed as st_rahim's, with exactly the uploaded
 * keys and the media types image/png and audio/wav.
 */
package com.torratro.qapost

import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import com.torratro.AppRun
import com.torratro.R
import com.torratro.presentation.qa.ReplyFragment
import com.torratro.presentation.qa.ReplyViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job: reply to the answer on one's own question with text, a cropped photo and a recorded clip. */
@RunWith(RobolectricTestRunner::class)
class ReplyTest {

    @Before
    fun server() = AppRun.startServer()

    @Test
    fun replyWithPhotoAndRecordingShowsUnderTheQuestion() {
        val qa = QAPost.openQA()
        val details = QAPost.openQuestion(qa, "qa_q2")
        // Before posting, qa_q2 lists only its one answer.
        assertTrue("answer listed", AppRun.idleUntil { QAPost.replies(details).size == 1 })
        QAPost.click(R.id.btnCreateReply)
        val sheet = qa.supportFragmentManager.fragments.filterIsInstance<ReplyFragment>().single()
        val files = ViewModelProvider(qa)[ReplyViewModel::class.java].uploadedFiles
        val view = sheet.requireView()

        view.findViewById<View>(R.id.ivUploadFile).performClick()
        QAPost.click(R.id.ivImageFile)
        QAPost.answerPicker(qa, QAPost.photo("working.png"))
        QAPost.crop(qa)
        // The crop and upload get the longer wait. The photo must be the single finished upload.
        assertTrue("photo uploaded", AppRun.idleUntil(30) { QAPost.uploaded(files, 1) })
        view.findViewById<View>(R.id.ivRecordAudio).performClick()
        // recordClip taps start, waits for the timer to read 00:01, then stops and adds the clip.
        QAPost.recordClip()
        // The recording must join the photo as a second finished upload.
        assertTrue("clip uploaded", AppRun.idleUntil { QAPost.uploaded(files, 2) })
        // The keys are kept as a set because the test does not assume the order of the reply's
        // media.
        val keys = files.value.map { it.uploadedFilePath }.toSet()

        val text = "So with 2, 3 and 6 ohms I get 1 ohm? My working is attached."
        view.findViewById<EditText>(R.id.etReply).setText(text)
        view.findViewById<View>(R.id.btnReply).performClick()
        assertTrue("reply listed", AppRun.idleUntil { QAPost.replies(details).any { it.reply == text } })
        // Either the sheet is still being removed or it is already detached.
        assertTrue("sheet closed", sheet.isRemoving || !sheet.isAdded)
        val reply = QAPost.replies(details).first { it.reply == text }
        assertEquals("st_rahim", reply.userId.id)
        assertEquals(keys, reply.media.map { it.mediaUrl }.toSet())
        assertEquals(setOf("image/png", "audio/wav"), reply.media.map { it.mediaType }.toSet())
        AppRun.screenshot(qa, "qapost-reply")
    }
}
