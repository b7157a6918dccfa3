/*
 * Moves a vertically scrolling CoordinatorLayout child by an offset held in currentOffset, which
 * never drops below 0. Nested pre-scroll, scroll and fling events change the offset, and setOffset
 * turns each change into a scrollBy on the child. When a drag or fling ends, the pending flags
 * choose where to settle: initOffset, endPoint.y, or 0. ScrollRunnable then steps the shared
 * Scroller once per animation frame and, when the Scroller finishes, starts that settle scroll.
 * scrollToEnd and scrollToInit start the same animation from outside, but they post to targetView,
 * which is only set once onMeasureChild has run.
 */
package com.taobao.android.pissarro.album.behavior;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.View;
import android.widget.Scroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.taobao.android.pissarro.util.ScreenUtils;

public class TargetBehavior extends CoordinatorLayout.Behavior<View> {
    public static final String TAG = "TargetBehavior";
    public Scroller scroller;
    public Point endPoint;


    public int initOffset;
    public int currentOffset;
    public OnScrollListener scrollListener;
    public boolean flinging = false;
    public View targetView;
    public boolean pendingInit = false;
    public boolean pendingEnd = false;
    public boolean pendingHide = false;

    public TargetBehavior(Context context, int offset) {
        initOffset = offset;
        currentOffset = initOffset;
        scroller = new Scroller(context);
        // The friction value is passed to the Scroller and changes how far flings travel before
        // they stop.
        scroller.setFriction(0.98f);
        // Only endPoint.y is used, as the offset to settle at in the end state.
        endPoint = ScreenUtils.getScreenSize(context);
    }


    public int getInitOffset() {
        return initOffset;
    }

    public void setScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public int getCurrentOffset() {
        return currentOffset;
    }


    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        // Captures the child here so that scrollToEnd and scrollToInit have a view to post to.
        targetView = child;
        int height = View.MeasureSpec.getSize(parentHeightMeasureSpec);
        int mode = View.MeasureSpec.getMode(parentHeightMeasureSpec);
        // Keeps the parent's mode but adds initOffset to the height, so a 1920 px parent with an
        // initOffset of 700 measures the child at 2620 px.
        child.measure(parentWidthMeasureSpec, View.MeasureSpec.makeMeasureSpec(height + initOffset, mode));
        return true;
    }


    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        //监听垂直方向上的滚动
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY) {
        Log.i(TAG, "onNestedPreFling: mTargetCurrentOffset = " + currentOffset + " ; velocityX = " + velocityX + " ; velocityY = " + velocityY);
        // Tells the onStopNestedScroll that follows to skip its own snapping.
        flinging = true;
        // Negated because a downward finger fling gives a negative velocityY, while the offset
        // grows as content is pulled down.
        int vel = (int) -velocityY;
        if (velocityY < 0) {
            // While the target can still scroll toward its top, the fling is left to the target.
            if (canScrollUp(target))
                return false;
            // With initOffset 300, an offset of 650 passes 600 and settles at the end; an offset
            // of 500 settles back at 300.
            if (currentOffset > initOffset * 2) {
                pendingEnd = true;
            } else {
                pendingInit = true;
            }
            // The y range is 0 to Integer.MAX_VALUE; x is fixed at 0.
            scroller.fling(0, currentOffset, 0, vel, 0, 0, 0, Integer.MAX_VALUE);
            ViewCompat.postOnAnimation(child, new ScrollRunnable(child));
            // Returning true consumes the fling, so the target does not fling as well.
            return true;
        } else {
            // With the offset already at 0, an upward fling belongs entirely to the target.
            if (currentOffset <= 0)
                return false;
            pendingHide = true;
            scroller.fling(0, currentOffset, 0, vel, 0, 0, 0, Integer.MAX_VALUE);
            ViewCompat.postOnAnimation(child, new ScrollRunnable(child));
            // Returns false so the target still flings its own content while the offset collapses
            // to 0.
            return false;
        }
    }

    /*
    *    dx	The raw horizontal number of pixels that the user attempted to scroll by.
         dy	The raw vertical number of pixels that the user attempted to scroll by.
         consumed	Output. The horizontal and vertical scroll distance consumed by this scroll event: consumed[0]: 消耗水平滑动的距离
         consumed[1]垂直消耗滑动的距离
    * */
    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        Log.i(TAG, "onNestedPreScroll: dy = " + dy);
        // Only acts when the target is at its top: an upward drag (dy > 0) shrinks the offset
        // first. With an offset of 40 and a dy of 100, 40 is consumed and the offset clamps to 0,
        // leaving 60 for the target.
        if (!canScrollUp(target)) {
            if (dy > 0) {
                if (currentOffset > 0) {
                    if (dy > currentOffset) {
                        consumed[1] = currentOffset;
                        setOffset(child, 0);
                    } else {
                        consumed[1] = dy;
                        scrollByOffset(child, -dy);
                    }
                }
            }
        }
    }

    private boolean canScrollUp(View target) {
        return ViewCompat.canScrollVertically(target, -1);
    }
/*
* dxConsumed Horizontal pixels consumed by target's own scrolling operation 水平方向消耗的距离
dyConsumed Vertical pixels consumed by target's own scrolling operation 垂直方向消耗的距离
dxUnconsumed 水平方向没有消耗的距离
dyUnconsumed 垂直方向距离
*
* */

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        Log.i(TAG, "onNestedScroll: dyUnconsumed = " + dyUnconsumed + "   " + currentOffset);
        // A negative dyUnconsumed is downward pull the target could not use; a value of -30 grows
        // the offset by 30.
        if (dyUnconsumed < 0) {
            if (!canScrollUp(target)) {
                scrollByOffset(child, -dyUnconsumed);
            }
        }
    }

    private void scrollByOffset(View child, int offset) {
        setOffset(child, currentOffset + offset);
    }

    private void setOffset(View child, int offset) {
        // Clamps the offset at 0, then scrolls by the difference only, so going from 100 to 160
        // calls scrollBy(0, -60).
        offset = Math.max(offset, 0);
        child.scrollBy(0, -(offset - currentOffset));
        currentOffset = offset;
        // Fires on every change, including each animation frame.
        if (scrollListener != null) {
            scrollListener.onScroll(currentOffset);
        }
    }

    /*
     * target View stopped scrolling.
     * */
    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target) {
        super.onStopNestedScroll(coordinatorLayout, child, target);
        // A fling already set its own pending flags in onNestedPreFling, so the flag is just
        // cleared here.
        if (flinging) {
            flinging = false;
            return;
        }
        // At or beyond twice initOffset it settles at the end; above initOffset it settles at the
        // init offset. Otherwise no flag is set, and the runnable only finishes any scroll still
        // running.
        if (currentOffset >= initOffset * 2) {
            pendingEnd = true;
        } else if (currentOffset > initOffset) {
            pendingInit = true;
        }
        ViewCompat.postOnAnimation(child, new ScrollRunnable(child));

    }

    /**
     * Each run advances the shared Scroller and reposts itself while the Scroller is still
     * computing. Once it finishes, the run handles at most one pending flag, in the order init,
     * end, hide, and starts a new scroll. This lets one runnable chain a fling into a settle.
     */
    public class ScrollRunnable implements Runnable {

        public View view;

        public ScrollRunnable(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                int newY = scroller.getCurrY();
                setOffset(view, newY);
                ViewCompat.postOnAnimation(view, this);
            } else {
                if (pendingInit) {
                    pendingInit = false;
                    // If already at initOffset, it stops without scrolling and without notifying
                    // the listener.
                    if (currentOffset == initOffset)
                        return;
                    // No duration is given, so the Scroller's default duration is used.
                    scroller.startScroll(0, currentOffset, 0, initOffset - currentOffset);
                    ViewCompat.postOnAnimation(view, this);
                    if (scrollListener != null)
                        scrollListener.onScrollToInit();
                } else if (pendingEnd) {
                    pendingEnd = false;
                    if (currentOffset == endPoint.y)
                        return;
                    // Moves to endPoint.y over |endPoint.y - currentOffset| ms. With offset 700 on a
                    // 1920 screen, it heads to 1920 over 1220 ms.
                    scroller.startScroll(0, currentOffset, 0, endPoint.y - currentOffset, Math.abs(endPoint.y - currentOffset));
                    ViewCompat.postOnAnimation(view, this);
                    if (scrollListener != null)
                        scrollListener.onScrollToEnd();

                } else if (pendingHide) {
                    pendingHide = false;
                    // Scrolls back to 0 without the settle callbacks; only onScroll fires, once
                    // per frame.
                    scroller.startScroll(0, currentOffset, 0, -currentOffset);
                    ViewCompat.postOnAnimation(view, this);
                }
            }
        }
    }

    public void scrollToEnd() {
        // The duration in ms is half the distance, so going from 700 to 1920 takes 610 ms.
        scroller.startScroll(0, currentOffset, 0, endPoint.y - currentOffset, Math.abs(endPoint.y - currentOffset) / 2);
        ViewCompat.postOnAnimation(targetView, new ScrollRunnable(targetView));
        if (scrollListener != null) {
            scrollListener.onScrollToEnd();
        }
    }


    public void scrollToInit() {
        // Uses a fixed 450 ms duration whatever the distance.
        scroller.startScroll(0, currentOffset, 0, initOffset - currentOffset, 450);
        ViewCompat.postOnAnimation(targetView, new ScrollRunnable(targetView));
        if (scrollListener != null) {
            scrollListener.onScrollToInit();
        }
    }

    /**
     * onScroll is reported from every setOffset; the other two are reported when a settle starts,
     * not when it finishes.
     */
    public interface OnScrollListener {
        void onScrollToInit();

        void onScroll(int currentY);

        void onScrollToEnd();

    }
}
