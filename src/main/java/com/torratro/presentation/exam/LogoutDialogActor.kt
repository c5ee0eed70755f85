package com.torratro.presentation.exam

import android.app.Dialog

import com.torratro.domain.utils.D
import com.torratro.presentation.home.HomeActivity

// Closes the dialog and logs the user out of the app.
class LogoutDialogActor(private val fragment: ExamFragment) : D.DialogActor {
    override fun onAction(dialog: Dialog) {
        // The dialog is dismissed before logout. The cast throws if the fragment is not hosted by
        // HomeActivity.
        dialog.dismiss()
        (fragment.activity as HomeActivity).logoutApp()
    }
}
