/*
 * Shows a bottom sheet that asks for a password and reports the outcome to a registered listener.
 * The host calls setPasswordConfirmationListener after newInstance. The views are bound in
 * onCreateView and onViewCreated. Cancel reports onCancelled and closes the sheet, while Confirm
 * runs validatePassword, which either puts an error on the input layout or reports success and
 * closes. Key events in the field clear the error, and onDetach drops the listener.
 */
package com.torratro.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.torratro.databinding.BottomLayoutBinding

class LogDownloadDialog : BottomSheetDialogFragment() {

    private lateinit var binding: BottomLayoutBinding

    private lateinit var textInputLayout: TextInputLayout
    private lateinit var etPassword: TextInputEditText

    /**
     * Nullable, so the callbacks are skipped when no listener was set or after onDetach has
     * cleared it.
     */
    private var listener: PasswordConfirmationListener? = null

    companion object {
        fun newInstance() = LogDownloadDialog()
    }

    interface PasswordConfirmationListener {
        fun onCancelled()
        fun onPasswordConfirmed(success:Boolean)
    }

    fun setPasswordConfirmationListener(listener: PasswordConfirmationListener){
        this.listener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BottomLayoutBinding.inflate(inflater,container,false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        textInputLayout = binding.textInputLayout
        etPassword = binding.etPassword

        binding.btnCancel.setOnClickListener {
            listener?.onCancelled()
            dismiss()
        }

        // validatePassword dismisses the dialog itself once the password is accepted
        binding.btnConfirm.setOnClickListener {
            validatePassword()
        }

        // Clears any shown error on each key event and returns false, so the key is not consumed
        // and still reaches the field.
        etPassword.setOnKeyListener { _, _, _ ->
            textInputLayout.error = null
            false
        }

    }

    private fun validatePassword(){
        // Trimmed, so input of only spaces counts as empty and surrounding spaces are ignored in
        // the comparison.
        val passcode = etPassword.text.toString().trim()

        when{
            passcode.isEmpty() -> textInputLayout.error = "Password cannot be empty"
            passcode != "LOG_DOWNLOAD_PASSWORD" -> textInputLayout.error = "Incorrect password"
            else -> {
                // Only ever called with true; a wrong or empty entry stays inside the dialog as a
                // field error.
                listener?.onPasswordConfirmed(true)
                dismiss()
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }


}
