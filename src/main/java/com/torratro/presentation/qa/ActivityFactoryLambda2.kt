/*
 * Gives the host activity's default ViewModel factory, so ViewModels are built as the activity
 * builds them; requireActivity throws when detached.
 */
package com.torratro.presentation.qa

import androidx.fragment.app.Fragment

internal class ActivityFactoryLambda2(private val fragment: Fragment) :
    Function0<androidx.lifecycle.ViewModelProvider.Factory> {
    override fun invoke(): androidx.lifecycle.ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
