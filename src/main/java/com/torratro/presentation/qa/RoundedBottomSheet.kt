/*
 * Shows a bottom-sheet dialog built with the theme from getTheme, so subclasses get
 * R.style.BottomSheetDialogTheme unless they override it.
 */
package com.torratro.presentation.qa

import android.app.Dialog
import android.os.Bundle
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.torratro.R

open class RoundedBottomSheet : BottomSheetDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(
            requireContext(), theme
        )
    }

    override fun getTheme(): Int {
        return R.style.BottomSheetDialogTheme
    }
}
