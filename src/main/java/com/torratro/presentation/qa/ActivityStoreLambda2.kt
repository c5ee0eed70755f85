/*
 * Hands out the activity's ViewModelStore, so ViewModels kept there are shared with the activity;
 * requireActivity throws when detached.
 */
package com.torratro.presentation.qa

import androidx.fragment.app.Fragment

internal class ActivityStoreLambda2(private val fragment: Fragment) :
    Function0<androidx.lifecycle.ViewModelStore> {
    override fun invoke(): androidx.lifecycle.ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
