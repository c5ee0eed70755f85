/*
 * Posts a reply of the student's own under qa_q2 through QASectionViewModel, then edits it in
 * EditCommentFragment. The edit attaches a PDF and replaces the text. The PDF's upload is tracked
 * in QANewViewModel's list, which the test polls. It checks that the edited reply carries exactly
 * that PDF's key and that the list still has two replies, so the edit replaced the reply rather
 * than adding one.
 */
package com.torratro.qapost

import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import com.torratro.AppRun
import com.torratro.R
import com.torratro.domain.models.RequestAddComment
import com.torratro.presentation.qa.EditCommentFragment
import com.torratro.presentation.qa.QANewViewModel
import com.torratro.presentation.qa.QASectionViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job: edit one's own reply: new text and a PDF attached. */
@RunWith(RobolectricTestRunner::class)
class EditReplyTest {

    @Before
    fun server() = AppRun.startServer()

    @Test
    fun editOwnReplyTextAndAttachment() {
        val qa = QAPost.openQA()
        val details = QAPost.openQuestion(qa, "qa_q2")
        // a reply of one's own to edit (sent as the reply sheet sends it)
        val vm = ViewModelProvider(qa)[QASectionViewModel::class.java]
        vm.addComment(RequestAddComment(emptyList(), "qa_q2", "Is it 1 ohm?", "st_rahim", "Student"))
        // A non-null comment value means the server has answered the add.
        assertTrue(AppRun.idleUntil { vm.comment.value != null })
        // The details list shows the new reply only after it is fetched again for qa_q2.
        vm.getComment("qa_q2")
        // Two replies are the existing answer plus the one just posted.
        assertTrue("own reply listed", AppRun.idleUntil { QAPost.replies(details).size == 2 })

        // The reply's row is found by its text, since the test does not assume where it sits in
        // the list.
        val position = QAPost.replies(details).indexOfFirst { it.reply == "Is it 1 ohm?" }
        AppRun.row(details.requireView().findViewById(R.id.rvReply), position).findViewById<View>(R.id.ivEdit).performClick()
        AppRun.idle(200)
        // The short idle above lets the sheet attach before single() looks for exactly one
        // instance.
        val sheet = qa.supportFragmentManager.fragments.filterIsInstance<EditCommentFragment>().single()
        val view = sheet.requireView()
        assertEquals("Is it 1 ohm?", view.findViewById<EditText>(R.id.etReply).text.toString())

        val files = ViewModelProvider(qa)[QANewViewModel::class.java].uploadedFiles
        view.findViewById<View>(R.id.ivUploadFile).performClick()
        QAPost.click(R.id.ivTextFile)
        QAPost.answerPicker(qa, QAPost.pdf("working.pdf"))
        // The sheet's PDF is counted in QANewViewModel's list, which must hold that one file with
        // its key.
        assertTrue("pdf uploaded", AppRun.idleUntil { QAPost.uploaded(files, 1) })
        val key = files.value.single().uploadedFilePath

        val text = "Is it 1 ohm? My working is in the PDF."
        view.findViewById<EditText>(R.id.etReply).setText(text)
        view.findViewById<View>(R.id.btnReply).performClick()
        assertTrue("edited reply listed", AppRun.idleUntil { QAPost.replies(details).any { it.reply == text } })
        // Either the sheet is still being removed or it is already detached.
        assertTrue("sheet closed", sheet.isRemoving || !sheet.isAdded)
        assertEquals(listOf(key), QAPost.replies(details).first { it.reply == text }.media.map { it.mediaUrl })
        // The count is still two, so the edit changed the existing reply instead of posting
        // another.
        assertEquals(2, QAPost.replies(details).size)
        AppRun.screenshot(qa, "qapost-edit-reply")
    }
}
