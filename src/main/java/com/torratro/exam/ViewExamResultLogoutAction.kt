package com.torratro.exam

import android.app.Dialog
import com.torratro.home.HomeActivity
import com.torratro.utils.D

/**
 * Dialog action used on an authentication error while viewing exam results.
 */

internal class ViewExamResultLogoutAction(private val fragment: ExamFragment) : D.DialogActor {
    /**
     * Dismisses the dialog and logs the user out.
     * @param dialog dialog to be dismissed.
     */
    override fun onAction(dialog: Dialog) {
        // Dismiss the dialog before logging out so it does not outlive its window.
        dialog.dismiss()
        (fragment.activity as HomeActivity).logoutApp()
    }
}
