/*
 * Supplies CreationExtras on demand: the wrapped producer's result when the producer exists and
 * returns non-null, otherwise the activity's default extras, read at call time.
 */
package com.torratro.presentation.videonotes.player

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

import kotlin.jvm.functions.Function0

class CreationExtrasProducer(
    private val extrasProducer: Function0<CreationExtras?>?,
    private val activity: ComponentActivity,
) :
    Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        val invoke =
            if (extrasProducer != null
            )
                extrasProducer.invoke()
            else
                null
        return invoke ?: activity.defaultViewModelCreationExtras
    }
}
