package com.bellelio.mia.util;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page once the last row comes into view. It declares no isLoading, isLastPage
 * or currentPage field and no loadData method, so those names in subclasses reach the host fragment.
 */
public abstract class PaginationScrollListener extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager layoutManager;

    public PaginationScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Example: 20 items, first visible at 16 and 4 children laid out: 16 + 4 >= 20, so the
        // next page is asked for.
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        // Gives NO_POSITION (-1) on an empty list, which never loads.
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        if (!isLoading() && !isLastPage() && firstVisibleItemPosition >= 0
                && visibleItemCount + firstVisibleItemPosition >= totalItemCount) {
            // isLoading() must turn true before this returns, or each further scroll event asks
            // again.
            loadMoreItems();
        }
    }

    /**
     * Subclasses override either this or loadNextPage.
     */
    protected void loadMoreItems() {
        loadNextPage();
    }

    protected void loadNextPage() {
    }

    public abstract int getTotalPageCount();

    public abstract boolean isLastPage();

    public abstract boolean isLoading();
}
