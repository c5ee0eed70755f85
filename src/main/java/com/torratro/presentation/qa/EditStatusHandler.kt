/*
 * Closes the edit screen after a successful save; a false status does nothing.
 */
package com.torratro.presentation.qa

internal class EditStatusHandler(
    private val fragment: EditQuestionFragment,
) {
    fun handle(saved: Boolean) {
        if (saved) {
            fragment.qaSectionViewModel.updateEditQuestionStatus(false)
            fragment.binding.etQuestionBox.text.clear()
            // Going back through the dispatcher lets registered back callbacks run before the
            // screen closes.
            fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }
}
