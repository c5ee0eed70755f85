/*
 * Hands out the host activity's ViewModelStore, so view models obtained through it are shared with
 * the activity; requires an attached fragment.
 */
package com.torratro.presentation.qa

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ActivityViewModelStoreProvider(private val thisActivityViewModels: Fragment) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        val owner: ViewModelStoreOwner = thisActivityViewModels.requireActivity()
        val store = owner.viewModelStore
        return store
    }
}
