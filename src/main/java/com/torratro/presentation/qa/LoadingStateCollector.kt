/*
 * Shows the progress bar while the collected flow emits true and hides it on false, as GONE so it
 * takes no layout space.
 */
package com.torratro.presentation.qa

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

class LoadingStateCollector(
    private val fragment: EditCommentFragment
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        val binding = fragment.binding
        if (value) {
            // Visibility is written only when it differs, so repeated equal emissions cause no
            // view change.
            if (binding.pb.visibility != View.VISIBLE) {
                binding.pb.visibility = View.VISIBLE
            }
        } else {
            if (binding.pb.visibility != View.GONE) {
                binding.pb.visibility = View.GONE
            }
        }
    }
}
