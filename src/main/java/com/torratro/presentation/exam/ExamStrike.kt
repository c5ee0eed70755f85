/*
 * Lets a TextView's strike-through be set and read as a Boolean through the strike bit of its
 * paint flags.
 */
@file:JvmName("ExamFragmentKt")

package com.torratro.presentation.exam

import android.graphics.Paint
import android.widget.TextView

internal var TextView.strike: Boolean
    set(value) {
        // Only the strike bit changes, and the other paint flags are kept.
        paintFlags = if (value) paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        else paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
    }
    get() = paintFlags and Paint.STRIKE_THRU_TEXT_FLAG == Paint.STRIKE_THRU_TEXT_FLAG
