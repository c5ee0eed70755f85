/*
 * Returns the activity's default ViewModelProvider.Factory on each call, reading the property when
 * invoked rather than at construction.
 */
package com.torratro.presentation.videonotes.player

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

import kotlin.jvm.functions.Function0

class ViewModelFactoryProducer(private val activity: ComponentActivity) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory
    {
        val invoke = activity.defaultViewModelProviderFactory
        return invoke
    }
}
