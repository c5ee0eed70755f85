/*
 * Returns the host activity's default ViewModel factory, so ViewModels are built as the activity
 * would build them.
 */
package com.torratro.presentation.qa

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProducer1(
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Needs an attached fragment, as requireActivity throws otherwise.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
