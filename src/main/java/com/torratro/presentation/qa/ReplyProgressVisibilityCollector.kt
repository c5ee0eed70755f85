/*
 * Mirrors a loading flag from a flow onto the reply fragment's progress bar. True shows it, and
 * false removes it from layout with GONE.
 */
package com.torratro.presentation.qa

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

class ReplyProgressVisibilityCollector(private val fragment: ReplyFragment) :
    FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            // Visibility is written only when it differs, which avoids redundant view updates.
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
