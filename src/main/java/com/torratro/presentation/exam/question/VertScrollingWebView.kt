package com.torratro.presentation.exam.question

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView

/**
 * A WebView placed inside a vertical scroller: while it is touched, the parent gives it the gesture,
 * so a long formula scrolls inside the view instead of moving the whole page.
 */
class VertScrollingWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs) {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Every event except ACTION_UP keeps the parent from intercepting. UP hands control back,
        // so the parent can scroll on the next gesture.
        parent?.requestDisallowInterceptTouchEvent(event.actionMasked != MotionEvent.ACTION_UP)
        return super.onTouchEvent(event)
    }
}
