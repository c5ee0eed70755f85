/*
 * Fills the edit form from a loaded Question. It sets the text box, stores the course and subject
 * ids on the fragment, and turns the question's existing media into UploadFile entries that are
 * handed to the view model. A Question with an empty id is ignored entirely.
 */
package com.torratro.presentation.qa

import android.util.Log
import com.torratro.domain.models.Question
import com.torratro.domain.models.UploadFile
import kotlinx.coroutines.flow.FlowCollector
import java.io.File

internal class QuestionCollector(
    private val fragment: EditQuestionFragment,
) : FlowCollector<Question> {
    override suspend fun emit(value: Question) {
        // An empty id skips every step, leaving the form text, the selections and the upload list
        // as they were.
        if (value.id != "") {
            fragment.binding.etQuestionBox.setText(value.questionDescription)
            fragment.selectedCourseID = value.courseId
            fragment.selectedSubjectId = value.subjectId
            // Each entry uses the media URL as both its source and its uploaded path and is marked
            // complete; for example, the third media item gets id 2.
            val list =
                value.media.mapIndexed { index, it ->
                    Log.e(
                        "EditQuestionFrag",
                        "initObservers: ${it.mediaUrl}",
                    )
                    // Media already on the server gets a placeholder local file, and an id of
                    // its own (its place), so removing one entry removes that one
                    UploadFile(
                        index.toLong(),
                        it.mediaUrl,
                        uploadedFilePath = it.mediaUrl,
                        it.mediaType,
                        File(fragment.requireContext().cacheDir, "empty_file.txt"),
                        isUploadCompleted = true,
                    )
                }
            // With no media, the view model's current files are kept rather than replaced by an
            // empty list.
            if (list.isNotEmpty()) {
                fragment.viewModel.updateUploadFiles(list)
            }
        }
    }
}
