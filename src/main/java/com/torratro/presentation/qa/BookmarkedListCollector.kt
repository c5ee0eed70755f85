package com.torratro.presentation.qa

import kotlinx.coroutines.flow.FlowCollector

/**
 * Replaces the adapter's bookmark ids, including with an empty emission.
 */
internal class BookmarkedListCollector(private val fragment: QASectionFragment) : FlowCollector<List<String>> {
    override suspend fun emit(value: List<String>) {
        // The list is copied so the adapter does not hold the emitted list.
        fragment.adapter.bookmarkedList = ArrayList(value)
        fragment.adapter.notifyDataSetChanged()
    }
}
