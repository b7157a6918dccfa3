package com.global.seller.center.order.returned.ui.list.scroll;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Current vertical scroll offset of the list. Zero means the list is back at its starting top
     * position.
     */
    public int scrollOffset;
    public OnScrollEventListener scrollEventListener;

    public ScrollListener(OnScrollEventListener listener) {
        scrollEventListener = listener;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (scrollEventListener == null) {
            return;
        }

        // Away from the top, every state change reports scrollDown. scrollToTop is reported only
        // once scrolling settles at offset 0.
        if (scrollOffset > 0) {
            // 已离开顶部
            scrollEventListener.scrollDown();
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE && scrollOffset == 0) {
            // 回到顶部
            scrollEventListener.scrollToTop();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        scrollOffset = recyclerView.computeVerticalScrollOffset();
    }

}
