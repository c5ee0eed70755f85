/*
 * Supplies CreationExtras for an activity-scoped ViewModel requested from a fragment.
 */
package com.torratro.presentation.qa

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityExtrasProducer2(
    private val extrasProducer: Function0<CreationExtras>?,
    private val fragment: Fragment,
) : Function0<CreationExtras> {
    /**
     * A non-null producer's result is returned; a null producer falls back to the host activity's
     * defaults.
     */
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}
