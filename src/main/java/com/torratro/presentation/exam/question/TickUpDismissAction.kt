/*
 * Dialog action that closes the dialog, empties the shared indexed answer map and finishes the
 * exam, passing true as its flag.
 */
package com.torratro.presentation.exam.question

import android.app.Dialog

import com.torratro.domain.utils.C
import com.torratro.domain.utils.D

class TickUpDismissAction(private val activity: QuestionActivity) : D.DialogActor {
    override fun onAction(dialog: Dialog) {
        dialog.dismiss()
        C.EXAM.EXAM_INDEXED_ANSWER_MAP.clear()
        activity.finishExam(true)
    }
}
