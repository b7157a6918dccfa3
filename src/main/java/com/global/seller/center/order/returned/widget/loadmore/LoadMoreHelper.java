package com.global.seller.center.order.returned.widget.loadmore;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds paging to a list: {@code with(adapter)...into(recyclerView)} sets a {@link LoadMoreAdapter}
 * around the adapter, and scrolling to the end of the list (or near it, with preload) asks the
 * listener for the next page while loading more is enabled.
 */
public class LoadMoreHelper {

    /** How many rows before the end a preload starts. */
    static final int PRELOAD_ROWS = 3;

    private final LoadMoreAdapter adapter;
    private boolean autoLoad = true;
    private boolean preload;

    private LoadMoreHelper(RecyclerView.Adapter inner) {
        adapter = new LoadMoreAdapter(inner);
    }

    public static LoadMoreHelper with(@NonNull RecyclerView.Adapter adapter) {
        return new LoadMoreHelper(adapter);
    }

    public LoadMoreHelper setListener(LoadMoreAdapter.OnLoadMoreListener listener) {
        adapter.listener = listener;
        return this;
    }

    /** False once the last page is loaded: the footer then shows "no more" (if enabled). */
    public LoadMoreHelper setLoadMoreEnabled(boolean enabled) {
        adapter.setLoadMoreEnabled(enabled);
        return this;
    }

    public LoadMoreHelper setShowNoMoreEnabled(boolean enabled) {
        adapter.showNoMore = enabled;
        return this;
    }

    public LoadMoreHelper setShowLoadingEnabled(boolean enabled) {
        adapter.showLoading = enabled;
        return this;
    }

    /** Whether reaching the end asks for the next page by itself (else only a tap on the footer). */
    public LoadMoreHelper setAutoLoadEnabled(boolean enabled) {
        autoLoad = enabled;
        return this;
    }

    public LoadMoreHelper setPreloadEnabled(boolean enabled) {
        preload = enabled;
        return this;
    }

    /** Whether a request waits for the list's data to change before the next one. */
    public LoadMoreHelper setBlockLoadEnabled(boolean enabled) {
        adapter.blockLoad = enabled;
        return this;
    }

    public LoadMoreHelper into(@NonNull RecyclerView recyclerView) {
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // An empty list has no next page to ask for (a search before its first query).
                if (autoLoad && adapter.inner.getItemCount() > 0 && nearEnd(view)) {
                    adapter.requestMore();
                }
            }
        });
        return this;
    }

    boolean nearEnd(RecyclerView view) {
        RecyclerView.LayoutManager lm = view.getLayoutManager();
        if (!(lm instanceof LinearLayoutManager)) {
            return false;
        }
        int last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        return last >= adapter.getItemCount() - 1 - (preload ? PRELOAD_ROWS : 0);
    }
}
