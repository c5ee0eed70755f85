/*
 * Resolves CreationExtras for a view model shared with the host activity. It tries the optional
 * producer first and falls back to the activity's default extras.
 */
package com.torratro.presentation.qa

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtrasLambda2(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment,
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        val producer = extrasProducer
        if (producer != null) {
            val calledExtras = producer()
            if (calledExtras != null) {
                return calledExtras
            }
        }
        // This throws IllegalStateException if the fragment has no activity yet or anymore.
        val extras = fragment.requireActivity().defaultViewModelCreationExtras
        return extras
    }
}
