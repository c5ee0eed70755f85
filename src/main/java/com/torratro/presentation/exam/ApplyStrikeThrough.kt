/*
 * Shows the image view and takes the other view out of layout.
 */
package com.torratro.presentation.exam

import android.view.View
import android.widget.ImageView

internal fun applyStrikeThrough(tv: ImageView, view: View) {
    tv.visibility = View.VISIBLE
    view.visibility = View.GONE
}
