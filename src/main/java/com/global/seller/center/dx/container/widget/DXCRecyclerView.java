/*
 * A RecyclerView that adds a loading footer and calls a load-more listener when a downward scroll
 * comes to rest with that footer as the last visible child. The scroll listener records the latest
 * dy and checks the enabled, loading and no-more-data flags before calling triggerLoadMore. That
 * method marks loading, shows the loading text, notifies the listener and schedules a 3-second
 * timeout. The host then calls completeLoadMore to cancel the timeout and set the footer text, or
 * resetState to clear both flags. If neither is called, the timeout only clears loading.
 */
package com.global.seller.center.dx.container.widget;

import android.content.Context;
import android.view.View;

import androidx.annotation.Dimension;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.shop.sellercenter.R;
import com.taobao.android.dxcontainer.loadmore.DXContainerDefaultLoadMoreView;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.concurrent.atomic.AtomicBoolean;

public class DXCRecyclerView extends TRecyclerView {

    public DXContainerDefaultLoadMoreView loadMoreView;

    public OnLoadMoreListener loadMoreListener;

    // Vertical delta of the last scroll; load more only triggers after scrolling down
    public int scrollDy = -1;

    /**
     * Loading blocks further triggers while a request is pending; noMoreData stops triggers after
     * completeLoadMore(false) until resetState clears it.
     */
    public AtomicBoolean loading = new AtomicBoolean();
    public AtomicBoolean noMoreData = new AtomicBoolean();

    public boolean enableLoadMore = true;
    public Runnable loadMoreTimeOutTask = new Runnable() {
        @Override
        public void run() {
            loadMoreTimeOut();
        }
    };

    public DXCRecyclerView(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {

        loadMoreView = new DXContainerDefaultLoadMoreView(getContext());
        loadMoreView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

        addFooterView(loadMoreView);

        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);


                // Because scrollDy starts at -1, nothing triggers before the first scroll, and an
                // upward scroll (dy < 0) that ends at the bottom does not trigger either.
                if (enableLoadMore && !noMoreData.get() && newState == RecyclerView.SCROLL_STATE_IDLE && !loading.get() && getAdapter() != null && getAdapter().getItemCount() > 0 && scrollDy > 0) {


                    int childCount = getChildCount();
                    View lastChildView = getChildAt(childCount - 1);

                    // Trigger only when the last visible child is the footer
                    if (getChildAdapterPosition(lastChildView) == (getItemCount() + getFooterViewsCount() - 1)) {

                        triggerLoadMore();

                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollDy = dy;
            }
        });
    }

    public final void triggerLoadMore() {
        loading.compareAndSet(false, true);
        loadMoreView.setViewState(getResources().getString(R.string.pelrito_container_loading_data), 1);
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
        // After 3000 ms the timeout clears loading so a later scroll can trigger again, but it
        // leaves the footer text unchanged.
        postDelayed(loadMoreTimeOutTask, 3000);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void removeOnLoadMoreListener() {
        this.loadMoreListener = null;
    }

    public void completeLoadMore(boolean hasMoreData) {

        // Cancelling here keeps the pending timeout from firing after this request has already
        // finished.
        removeCallbacks(loadMoreTimeOutTask);

        loading.set(false);
        noMoreData.set(!hasMoreData);
        if (loadMoreView != null) {
            if (hasMoreData) {
                loadMoreView.setViewState(getResources().getString(R.string.pelrito_container_loading_data), 1);
            } else {
                loadMoreView.setViewState(getResources().getString(R.string.pelrito_container_no_data), 2);
            }
        }
    }

    public int dpToPx(@Dimension(unit = Dimension.DP) int dp) {
        float density = getResources().getDisplayMetrics().density;
        // For example, 16 dp at density 2.75 gives 44.0, which rounds to 44 px.
        return Math.round((float) dp * density);
    }

    public void resetState() {
        // This clears both flags, so loading can start again after a full reload that follows a
        // no-more-data state.
        removeCallbacks(loadMoreTimeOutTask);

        loading.set(false);
        noMoreData.set(false);
        if (loadMoreView != null) {
            loadMoreView.resetViewState();
        }
    }

    public void loadMoreTimeOut() {
        loading.set(false);
    }

    public void setEnableLoadMore(boolean enableLoadMore) {
        this.enableLoadMore = enableLoadMore;
        if (!this.enableLoadMore) {
            // Disabling only hides the footer; enabling again does not make it visible.
            loadMoreView.setVisibility(GONE);
        }
    }

    public interface OnLoadMoreListener {

        void onLoadMore();
    }

}
