package com.lannefen.student.helpers

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Calls onLoadMore when the first visible item reaches position 0 (top), or when the last rows
 * come within VISIBLE_THRESHOLD of the end (bottom). The layout manager must be a
 * LinearLayoutManager, because onScrolled casts it to one.
 */
abstract class RecyclerViewPagingListener @JvmOverloads constructor(linearLayoutManager: RecyclerView.LayoutManager,
										  direction: Direction = Direction.BOTH /*default*/) : RecyclerView.OnScrollListener() {
	private var mLinearLayoutManager: RecyclerView.LayoutManager = linearLayoutManager
	private var direction: Direction = direction

	private var previousTotal = 0 // The total number of items in the dataset after the last load
	private var loading = true // True if we are still waiting for the last set of data to load.
	private var topLoading = true // True if the pending load was started from the top.
	/**
	 * Shared by both directions and starts at 1, so the first onLoadMore call receives page 2.
	 */
	private var current_page = 1

	override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
		super.onScrolled(recyclerView, dx, dy)
		val visibleItemCount = recyclerView.childCount

		val totalItemCount = mLinearLayoutManager.itemCount
		val firstVisibleItem = (mLinearLayoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

		// In BOTH mode, a top trigger or a pending top load skips the bottom check for that scroll
		// event.
		if (direction == Direction.BOTH) {
			if (!detectTopScroll(firstVisibleItem))
				detectBottomScroll(visibleItemCount, totalItemCount, firstVisibleItem)

		} else if (direction == Direction.BOTTOM) {

			detectBottomScroll(visibleItemCount, totalItemCount, firstVisibleItem)

		} else {
			detectTopScroll(firstVisibleItem)
		}
	}

	private fun detectTopScroll(firstVisibleItem: Int): Boolean {
		if (loading && topLoading) {
			// A top load counts as done once the list scrolls away from position 0, so the top
			// fires again only after the user leaves it and comes back.
			if (firstVisibleItem > 0) {
				loading = false
			}
		}
		if (!loading && firstVisibleItem == 0) {

			// Top has been reached
			current_page++
			onLoadMore(current_page, Direction.TOP)

			loading = true
			topLoading = true
		}

		return loading && topLoading
	}

	private fun detectBottomScroll(visibleItemCount: Int, totalItemCount: Int, firstVisibleItem: Int): Boolean {
		if (loading) {
			// A bottom load counts as done only when the item count grows past the last recorded
			// total. A load that adds no items keeps the bottom trigger off.
			if (totalItemCount > previousTotal) {
				loading = false
				previousTotal = totalItemCount
			}
		}
		// With 20 items, 5 visible and item 14 first visible, 20 - 5 = 15 <= 14 + 1, so the load
		// fires.
		if (!loading && totalItemCount - visibleItemCount <= firstVisibleItem + VISIBLE_THRESHOLD
		) {
			// End has been reached!
			current_page++
			onLoadMore(current_page, Direction.BOTTOM)

			loading = true
			topLoading = false
			previousTotal = totalItemCount
		}

		return loading
	}

	abstract fun onLoadMore(currentPage: Int, direction: Direction)

	enum class Direction {
		TOP, BOTTOM, BOTH
	}

	companion object {
		// The minimum amount of items to have below your current scroll position before loading more.
		private const val VISIBLE_THRESHOLD = 1
		private val TAG: String = "RecyclerViewPagingListener"
	}
}
