// Stand-in for the pwittchen infinitescroll library, which no registry serves here: a RecyclerView
// scroll listener that asks for the next page once the last item of a list at least one page long
// shows. It asks once per list length, so a page is not requested again while it loads; a list that
// grows (or is refilled after shrinking) asks again.
package com.github.pwittchen.infinitescroll.library;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class InfiniteScrollListener extends RecyclerView.OnScrollListener {

    private final int maxItemsPerRequest;
    private final LinearLayoutManager layoutManager;
    private int requestedAtCount = -1;

    public InfiniteScrollListener(int maxItemsPerRequest, LinearLayoutManager layoutManager) {
        this.maxItemsPerRequest = maxItemsPerRequest;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int itemCount = layoutManager.getItemCount();
        if (itemCount < requestedAtCount) {
            requestedAtCount = -1;
        }
        boolean lastItemShows = itemCount > 0 && layoutManager.findLastVisibleItemPosition() == itemCount - 1;
        // The library has no such guard and asks again on every scroll while the end shows.
        if (lastItemShows && itemCount >= maxItemsPerRequest && itemCount != requestedAtCount) {
            requestedAtCount = itemCount;
            onScrolledToEnd(layoutManager.findFirstVisibleItemPosition());
        }
    }

    public abstract void onScrolledToEnd(int firstVisibleItemPosition);
}
