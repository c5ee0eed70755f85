/*
 * Shows the fragment's progress bar pb while the loading flag is true and sets it to GONE when
 * false. Visibility is written only when it differs from the current value.
 */
package com.torratro.presentation.qa

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

internal class LoadingVisibilityCollector(
    private val fragment: QANewFragment
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        if (value) {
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
