package com.torratro.presentation.exam

import android.widget.Toast
import com.torratro.data.api.Rester
import com.torratro.domain.models.old.Exam
import com.torratro.domain.utils.Lg

/**
 * Sends the chosen subjects and starts the exam only once the server accepts them.
 */
internal fun addSegmentedExamSubjects(
    selectedSubject: SegmentedExamSelection,
    fragment: ExamFragment,
    exam: Exam,
    selectedSubjectMeta: List<String>
) {
    Rester.execute(
        Rester.API.ADD_SEGMENTED_EXAM_SUBJECT,
        selectedSubject, Rester.ResterPack(fragment.requireContext(),
            { responseCode, response, headers ->
                // 409 means the selection was already stored, which counts as confirmed
                if (responseCode != 200 && responseCode != 409) {
                    Toast.makeText(
                        fragment.requireContext(),
                        "Your selection can not be confirmed",
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    // The screen is closed before the exam starts so it is no longer showing
                    // behind it.
                    fragment.b.ivExit.performClick()
                    // The names are stored on the exam before it starts so the examination
                    // receives them.
                    exam.metaSelectedSubjects = selectedSubjectMeta
                    fragment.startExamination(exam)

                    Lg.d("segMENT", " ADD_SEGMENTED_EXAM_SUBJECT -> ${response}")

                }
            })
    )
}
