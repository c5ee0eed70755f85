/*
 * Undoes applyStrikeThrough, so the image view is gone and the other view shows again.
 */
package com.torratro.presentation.exam

import android.view.View
import android.widget.ImageView

internal fun removeStrikeThrough(tv: ImageView, view: View) {
    tv.visibility = View.GONE
    view.visibility = View.VISIBLE
}
