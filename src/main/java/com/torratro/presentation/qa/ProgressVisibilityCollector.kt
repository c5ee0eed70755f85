/*
 * Shows or hides the fragment's progress indicator from a Boolean flow: VISIBLE for true, GONE for
 * false.
 */
package com.torratro.presentation.qa

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

internal class ProgressVisibilityCollector(
    private val fragment: EditQuestionFragment,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            // Visibility is written only when it differs, so repeated values leave the view
            // untouched.
            if (fragment.binding.pb.visibility != View.VISIBLE) {
                fragment.binding.pb.visibility = View.VISIBLE
            }
        } else {
            if (fragment.binding.pb.visibility != View.GONE) {
                fragment.binding.pb.visibility = View.GONE
            }
        }
    }
}
