/*
 * A CardView that inflates its layout off the main thread and holds back binding until the view
 * exists. bindWhenInflated queues binders that arrive before inflation, or runs them at once
 * afterwards. When inflate's callback fires, the view, possibly wrapped by createDataBindingView,
 * is added to the card and the queued binders run in order, each once. Queued binders run only
 * after inflate is called.
 */
package com.torratro.helpers

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.CallSuper
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import androidx.cardview.widget.CardView
import com.torratro.R

open class AsyncCell(context: Context) : CardView(context) {

    private var isInflated = false
    private val bindingFunctions = mutableListOf<(AsyncCell) -> Unit>()
    /**
     * Subclasses override this to choose the layout that gets inflated.
     */
    open val layoutId = R.layout.item_q_a_post

    init {
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
    }

    @CallSuper
    open fun inflate() {
        // Passing the card as parent lets the inflater create layout params for it, and the view
        // is only attached in addView.
        AsyncLayoutInflater(context).inflate(layoutId, this) { view, _, _ ->
            isInflated = true
            val binding = createDataBindingView(view)
            addView(binding)
            bindView()
        }
    }

    private fun bindView() {
        bindingFunctions.forEach { it.invoke(this) }
        // Clearing the list keeps a binder from running again on a later inflate.
        bindingFunctions.clear()
    }

    fun bindWhenInflated(bindFunc: (AsyncCell) -> Unit) {
        if (isInflated) {
            bindFunc.invoke(this)
        } else {
            bindingFunctions.add(bindFunc)
        }
    }

    // Hook for subclasses to wrap the inflated view; returns it unchanged by default
    @CallSuper
    open fun createDataBindingView(view: View): View {
        return view
    }

}
