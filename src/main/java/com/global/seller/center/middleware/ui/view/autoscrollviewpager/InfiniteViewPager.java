/*
 * Auto-scroll is a runnable posted on the view's own message queue; each run moves one page ahead,
 * wrapping from the last page to page 0, and reposts itself after INTERVAL milliseconds while
 * autoScroll stays true.
 */
package com.global.seller.center.middleware.ui.view.autoscrollviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A pager that can turn its pages by itself, going back to the first after the last.
 */
public class InfiniteViewPager extends ViewPager {

    private static final long INTERVAL = 3000;

    private boolean autoScroll;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // The chain ends without reposting when scrolling was turned off or fewer than two
            // pages exist; with 4 pages, page 3 moves to (3+1)%4 = 0.
            if (!autoScroll || adapter == null || adapter.getCount() < 2) {
                return;
            }
            setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            postDelayed(this, INTERVAL);
        }
    };

    public InfiniteViewPager(Context context) {
        super(context);
    }

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        // Clearing first leaves at most one pending run, so calling start twice does not double
        // the speed.
        stopAutoScroll();
        autoScroll = true;
        postDelayed(next, INTERVAL);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        removeCallbacks(next);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
