/*
 * Turns list scroll events into paging requests by calling the subclass's onLoadMore when the list
 * nears its end, reaches its top, or both. onScrolled reads the visible count, the total count and
 * the first visible position, then passes them to one or two detectors. The detectors share the
 * loading flag, the page counter and the last seen item total. A request sets loading, and a later
 * rise in the item total clears it, so one request goes out per batch of new items.
 */
package com.torratro.helpers

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class RecyclerViewPagingListener : RecyclerView.OnScrollListener {
    private var previousTotal = 0
    private var loading = true
    private var bottomPending = false
    /**
     * Counts upward for both directions, so the first request of either kind receives page 2.
     */
    private var current_page = 1
    private var mLinearLayoutManager: RecyclerView.LayoutManager
    private var direction: Direction

    constructor(linearLayoutManager: RecyclerView.LayoutManager) {
        mLinearLayoutManager = linearLayoutManager
        direction = Direction.BOTH
    }

    constructor(linearLayoutManager: RecyclerView.LayoutManager, direction: Direction) {
        mLinearLayoutManager = linearLayoutManager
        this.direction = direction
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val visibleItemCount = recyclerView.childCount
        val totalItemCount = mLinearLayoutManager.itemCount
        // The cast requires the manager passed in to be a LinearLayoutManager, otherwise every
        // scroll throws.
        val firstVisibleItem = (mLinearLayoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

        if (direction == Direction.BOTH) {
            // With BOTH, bottom detection runs only when the top detector reports no top request
            // outstanding.
            if (!detectTopScroll(firstVisibleItem))
                detectBottomScroll(visibleItemCount, totalItemCount, firstVisibleItem)
        } else if (direction == Direction.BOTTOM) {
            detectBottomScroll(visibleItemCount, totalItemCount, firstVisibleItem)
        } else {
            detectTopScroll(firstVisibleItem)
        }
    }

    private fun detectTopScroll(firstVisibleItemPos: Int): Boolean {
        if (loading && !bottomPending) {
            // The flag clears only after the user moves off position 0 while no bottom load is
            // pending, so resting at the top does not fire repeatedly.
            if (firstVisibleItemPos > 0) {
                loading = false
            }
        }

        if (!loading && firstVisibleItemPos == 0) {
            current_page++
            onLoadMore(current_page, Direction.TOP)
            loading = true
        }

        return loading && !bottomPending
    }

    private fun detectBottomScroll(
        visibleItemCountPos: Int,
        totalItemCountPos: Int,
        firstVisibleItemPos: Int
    ): Boolean {
        if (loading) {
            // A larger item total means the requested items arrived, and that also ends a pending
            // bottom load.
            if (totalItemCountPos > previousTotal) {
                loading = false
                bottomPending = false
                previousTotal = totalItemCountPos
            }
        }

        // Example: 20 items, 5 visible and the first at 14 give 15 <= 15, so the next page is
        // requested one item before the end.
        if (!loading && totalItemCountPos - visibleItemCountPos <= firstVisibleItemPos + VISIBLE_THRESHOLD) {
            current_page++
            onLoadMore(current_page, Direction.BOTTOM)
            loading = true
            bottomPending = true
            previousTotal = totalItemCountPos
        }

        return loading
    }

    abstract fun onLoadMore(currentPage: Int, direction: Direction?)

    enum class Direction {
        TOP, BOTTOM, BOTH
    }

    companion object {
        private const val VISIBLE_THRESHOLD = 1
        private const val TAG = "RecyclerViewPagingListener"
    }
}
