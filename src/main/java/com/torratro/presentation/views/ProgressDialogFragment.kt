/*
 * Shows a modal progress indicator with a message and a spinning logo. Callers go through display,
 * which builds the fragment around the message and shows it under TAG. onViewCreated then writes
 * the message into the layout and starts the rotation, and onStart sizes the window to its
 * content. onPause dismisses the dialog as soon as the host pauses.
 */
package com.torratro.presentation.views

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.textview.MaterialTextView
import com.torratro.R
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(DialogFragment::class)
class ProgressDialogFragment private constructor(val message: String) : Hilt_ProgressDialogFragment() {

    companion object {
        const val TAG = "ProgressDialogFragment"

        private fun newInstance(message: String): ProgressDialogFragment {
            return ProgressDialogFragment(message)
        }

        fun display(
            fragmentManager: FragmentManager?,
            message: String
        ): ProgressDialogFragment {
            val exampleDialog = newInstance(message)
            // show commits a fragment transaction under TAG, so the dialog appears after this
            // returns; callers keep the returned instance to dismiss it later.
            exampleDialog.show(fragmentManager!!, TAG)
            return exampleDialog
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_progress, container, false)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val logoImageView = view.findViewById<View>(R.id.logoImageView) as ImageView
        val msgTextView = view.findViewById<View>(R.id.messageTextView) as MaterialTextView

        msgTextView.text = message

        // The rotation is started only after the message is set, so a failure in rotate cannot
        // keep the text from showing.
        rotate(logoImageView)
    }

    private fun rotate(imageView: ImageView) {
        // Any failure while loading or starting the animation is logged, and the dialog stays up
        // without rotation.
        try {
            val animation = AnimationUtils.loadAnimation(requireContext(), R.anim.rotate)
            // fillAfter keeps the animation's last transformation on the logo once it ends, rather
            // than snapping it back.
            animation.fillAfter = true
            imageView.startAnimation(animation)
        } catch (e: Exception) {
            Log.e(TAG, "rotate: ", e)
        }
    }

    override fun onStart() {
        super.onStart()
        // Wrapping both dimensions makes the window only as large as the inflated layout.
        this.dialog?.window?.setLayout(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        this.dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
    }

    override fun onPause() {
        super.onPause()
        // Dismissing here closes the dialog whenever the host pauses, for example when another
        // activity comes in front; display must be called again to show it.
        this.dismiss()
    }

}
