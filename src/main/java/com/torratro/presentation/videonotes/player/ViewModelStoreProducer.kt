/*
 * Returns the activity's ViewModelStore when invoked. ComponentActivity throws
 * IllegalStateException if this happens before it is attached to its Application.
 */
package com.torratro.presentation.videonotes.player

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

import kotlin.jvm.functions.Function0

class ViewModelStoreProducer(private val activity: ComponentActivity) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        val invoke = activity.viewModelStore
        return invoke
    }
}
