/*
 * Maps the loading flag onto two indicators: while loading, the progress bar appears only if no
 * pull-to-refresh is running; when loading ends, both the refresh spinner and the progress bar are
 * hidden.
 */
package com.torratro.presentation.qa

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

internal class LoadingCollector(private val fragment: QASectionFragment) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        val loading = value
        if (loading) {
            if (fragment.binding.refreshLayout.isRefreshing.not()) {
                if (fragment.binding.pb.visibility != View.VISIBLE) fragment.binding.pb.visibility = View.VISIBLE
            }
        } else {
            if (fragment.binding.refreshLayout.isRefreshing) {
                fragment.binding.refreshLayout.isRefreshing = false
                }
            if (fragment.binding.pb.visibility != View.GONE) fragment.binding.pb.visibility = View.GONE
        }
    }
}
