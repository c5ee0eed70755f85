package com.torratro.data.util.callback;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener that asks for the next page through onLoadMore, either near the end of a list or
 * when the top is reached; it only works with a LinearLayoutManager, since it casts to one.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    public static String TAG = "EndlessRecyclerOnScrollListener";


    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // With scrollFromEnd, loading stays true until the item count grows past previousTotal, so
        // a failed load that adds nothing blocks every later request.
        if (scrollFromEnd) {
            visibleItemCount = recyclerView.getChildCount();
            totalItemCount = mLinearLayoutManager.getItemCount();
            firstVisibleItem = ((LinearLayoutManager) mLinearLayoutManager).findFirstVisibleItemPosition();

            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                }
            }

            // Example: 40 items, 8 on screen, first visible 28: 40 - 8 = 32 <= 28 + 5, so the next
            // page is requested.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                // The page number is pre-incremented, so the first request passes 1.
                onLoadMore(++current_page);

                loading = true;
            }
        } else {

            visibleItemCount = recyclerView.getChildCount();
            totalItemCount = mLinearLayoutManager.getItemCount();
            firstVisibleItem = ((LinearLayoutManager) mLinearLayoutManager).findFirstVisibleItemPosition();

            if (loading && firstVisibleItem > 0) {
                // The user scrolled away from the top, so a new load may be triggered again
                loading = false;
            }

            // In top mode a load fires each time the first item comes back into view, with no
            // check on item count.
            if (!loading && firstVisibleItem == 0) {
                onLoadMore(++current_page);
                loading = true;
            }
        }
    }

    private int visibleItemCount, totalItemCount, firstVisibleItem;
    private int previousTotal = 0; // The total number of items in the dataset after the last load

    private boolean loading = true; // True if we are still waiting for the last set of data to load.
    private int visibleThreshold = 5; // The minimum amount of items to have below your current scroll position before loading more.
    private int current_page = 0;
    private boolean scrollFromEnd;
    private RecyclerView.LayoutManager mLinearLayoutManager;

    /**
     * Defaults to loading more at the end of the list.
     */
    public EndlessRecyclerOnScrollListener(RecyclerView.LayoutManager linearLayoutManager) {
        mLinearLayoutManager = linearLayoutManager;
        scrollFromEnd = true;
    }

    public EndlessRecyclerOnScrollListener(RecyclerView.LayoutManager linearLayoutManager, boolean scrollFromEnd) {
        mLinearLayoutManager = linearLayoutManager;
        this.scrollFromEnd = scrollFromEnd;
    }

    public abstract void onLoadMore(int current_page);
}
