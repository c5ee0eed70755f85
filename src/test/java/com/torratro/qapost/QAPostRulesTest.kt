/*
 * Sends six requests that the test server refuses, straight through the Q&A screen's view model.
 * It checks the text each one leaves in issuedMessage. The local helper refused waits for that
 * message to change, so the expected messages follow in an order where none equals the one before
 * it.
 */
package com.torratro.qapost

import androidx.lifecycle.ViewModelProvider
import com.torratro.AppRun
import com.torratro.domain.models.Media
import com.torratro.domain.models.RequestAddComment
import com.torratro.domain.models.RequestAddQuestion
import com.torratro.presentation.qa.QASectionViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** What the backend refuses when questions and replies are posted or edited, as the Q&A screen hears it. */
@RunWith(RobolectricTestRunner::class)
class QAPostRulesTest {

    @Before
    fun server() = AppRun.startServer()

    @Test
    fun refusedPostsAndEditsReachTheScreenAsMessages() {
        val qa = QAPost.openQA()
        val vm = ViewModelProvider(qa)[QASectionViewModel::class.java]
        // The helper turns the custom loading flag off, remembers the current message, sends the
        // request and returns the message once it differs from the remembered one.
        fun refused(send: () -> Unit): String? {
            vm.setCustomLoading(false)
            val before = vm.issuedMessage.value
            send()
            assertTrue(AppRun.idleUntil { vm.issuedMessage.value != before })
            return vm.issuedMessage.value
        }
        // Builds a question request asking "Why?" as st_rahim. Only subject sub_chem1 switches the
        // course to crs_hsc_chem; every other subject stays in COURSE. A non-null id names the
        // question that updateQuestion targets.
        fun ask(subject: String, media: List<Media> = emptyList(), id: String? = null) =
            RequestAddQuestion("", "crs_hsc_chem".takeIf { subject == "sub_chem1" } ?: QAPost.COURSE, media, "Why?", "st_rahim", subject, id)

        // ask("sub_chem1") gives course crs_hsc_chem, subject sub_chem1, no media and no id, and
        // the server refuses that subject for Q&A in this course.
        assertEquals("subjectId is not open for Q&A in this course", refused { vm.addQuestion(ask("sub_chem1")) })
        // The media names a key that was never uploaded, and the refusal quotes that key.
        assertEquals("No uploaded file st_rahim-never.png",
            refused { vm.addQuestion(ask("sub_phy1", listOf(Media(null, "image/png", "st_rahim-never.png")))) })
        // qa_q1 is not the student's own question.
        assertEquals("You can only edit your own question", refused { vm.updateQuestion(ask("sub_phy1", id = "qa_q1")) })
        // qa_q1 is closed, so even a reply to it is refused.
        assertEquals("This question is closed",
            refused { vm.addComment(RequestAddComment(emptyList(), "qa_q1", "Still unsure", "st_rahim", "Student")) })
        // The reply qa_c3 under qa_q2 belongs to someone else.
        assertEquals("You can only edit your own reply",
            refused { vm.updateComment(RequestAddComment(emptyList(), "qa_q2", "Changed", "st_rahim", "Student", "qa_c3")) })
        assertEquals("No question qa_q9", refused { vm.addComment(RequestAddComment(emptyList(), "qa_q9", "Hello", "st_rahim", "Student")) })
        // The refused updateComment leaves isEditComment false.
        assertEquals(false, vm.isEditComment.value)
    }
}
