/*
 * Implements D.DialogActor with an onAction that leaves the given dialog untouched.
 */
package com.torratro.presentation.exam.question

import android.app.Dialog
import com.torratro.domain.utils.D

class FinishExamDialogActor : D.DialogActor {
    override fun onAction(dialog: Dialog) {
    }
}
