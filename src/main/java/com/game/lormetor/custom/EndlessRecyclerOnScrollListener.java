package com.game.lormetor.custom;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener that calls onLoadMore when the user nears the list end; requires a
 * LinearLayoutManager or the constructor's cast fails.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    public static String TAG = EndlessRecyclerOnScrollListener.class.getSimpleName();
    ScrollListener scrollListener;

    /**
     * Starts at 0, so loading stays pending until the first page has arrived.
     */
    private int previousTotal = 0; // The total number of items in the dataset after the last load
    private boolean loading = true; // True if we are still waiting for the last set of data to load.
    private int visibleThreshold = 5; // The minimum amount of items to have below your current scroll position before loading more.
    int firstVisibleItem, visibleItemCount, totalItemCount;

    private int current_page = 0;

    private LinearLayoutManager mLinearLayoutManager;

    public EndlessRecyclerOnScrollListener(RecyclerView.LayoutManager layoutManager) {
        this.mLinearLayoutManager = (LinearLayoutManager) layoutManager;
    }

    public void addScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }


    /**
     * Must be called when the list is cleared, or the stale previousTotal would block further
     * loads.
     */
    public void reset() {
        this.loading = true;
        this.previousTotal = 0;
        this.current_page = 0;
        this.visibleThreshold = 5;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = mLinearLayoutManager.getItemCount();
        firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        if (scrollListener != null) scrollListener.onScrollItem(firstVisibleItem);

        if (loading) {
            // A grown item count means the last page arrived, so loading may trigger again.
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }
        // Loads when 5 or fewer items remain past the visible ones, e.g. 30 items, 6 visible,
        // first at 19: 24 <= 24.
        if (!loading && (totalItemCount - visibleItemCount)
                <= (firstVisibleItem + visibleThreshold)) {
            // End has been reached
            current_page += 10;

            onLoadMore(current_page);

            // Blocks more calls until the item count grows past previousTotal.
            loading = true;
        }
    }

    public abstract void onLoadMore(int current_page);

    public interface ScrollListener {
        void onScrollItem(int current);
    }
}
