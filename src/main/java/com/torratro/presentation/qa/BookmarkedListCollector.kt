package com.torratro.presentation.qa

import kotlinx.coroutines.flow.FlowCollector

/**
 * Replaces the adapter's bookmark ids. An empty emission keeps the previous list.
 */
internal class BookmarkedListCollector(private val fragment: QASectionFragment) : FlowCollector<List<String>> {
    override suspend fun emit(value: List<String>) {
        if (value.isNotEmpty()) {
            // The list is copied so the adapter does not hold the emitted list.
            fragment.adapter.bookmarkedList = ArrayList(value)
            fragment.adapter.notifyDataSetChanged()
        }
    }
}
