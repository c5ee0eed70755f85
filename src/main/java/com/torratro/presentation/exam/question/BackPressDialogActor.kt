/*
 * Implements D.DialogActor by dismissing the dialog passed to onAction.
 */
package com.torratro.presentation.exam.question

import android.app.Dialog
import com.torratro.domain.utils.D

class BackPressDialogActor : D.DialogActor {
    override fun onAction(dialog: Dialog) {
        dialog.dismiss()
    }
}
