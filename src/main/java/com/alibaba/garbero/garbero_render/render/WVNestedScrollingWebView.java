/*
 * Makes a WMLTRWebView act as a nested-scrolling child, so vertical drags are offered to a
 * nested-scrolling parent both before and after the web view scrolls itself.
 * coreDispatchTouchEvent starts a vertical nested scroll on down, dispatches pre-scroll and scroll
 * on move, and stops on up or cancel. The NestedScrollingChild methods delegate to a
 * NestedScrollingChildHelper. lastY and nestedOffsetY carry state between the events of one
 * gesture.
 */
package com.alibaba.garbero.garbero_render.render;


import com.alibaba.triver.garbero_render.render.WMLTRWebView;
import android.content.Context;
import android.view.MotionEvent;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class WVNestedScrollingWebView extends WMLTRWebView implements NestedScrollingChild {

    static final String ptag = "ypz";
    /**
     * These arrays are reused across events. scrollOffset receives how far this view moved in its
     * window during a parent dispatch, and scrollConsumed[1] receives how much of dy the parent
     * took.
     */
    private final int[] scrollOffset = new int[2];
    private final int[] scrollConsumed = new int[2];
    private NestedScrollingChildHelper childHelper;

    /**
     * lastY is the previous event's y, adjusted for window shifts. nestedOffsetY is the total
     * shift accumulated during the current gesture.
     */
    public int lastY;
    public int nestedOffsetY;

    public WVNestedScrollingWebView(Context context, Page page) {
        super(context, page);
        // The helper must exist before setNestedScrollingEnabled, since that method delegates to
        // it.
        childHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean coreDispatchTouchEvent(MotionEvent event) {
        boolean result = false;
        // Parents are always allowed to intercept, so a nested-scrolling parent can take over the
        // gesture.
        requestDisallowInterceptTouchEvent(false);
        // A copy is used so the offsets never alter the caller's event. It is recycled at the end.
        MotionEvent vtev = MotionEvent.obtain(event);

        final int actionMasked = MotionEventCompat.getActionMasked(vtev);

        if (actionMasked == MotionEvent.ACTION_DOWN) {
            nestedOffsetY = 0;
        }

        // y is read before the accumulated offset is applied, so it is the raw position within the
        // view.
        int y = (int) vtev.getY();
        vtev.offsetLocation(0, nestedOffsetY);
        RVLogger.d(ptag, "coreDispatchTouchEvent: " + nestedOffsetY + " " + lastY);
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                result = super.coreDispatchTouchEvent(vtev);
                lastY = y;
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_MOVE:
                // dy is positive when the finger moves up. For example, a lastY of 500 and a y of
                // 480 give a dy of 20.
                int dy = lastY - y;
                if (dispatchNestedPreScroll(0, dy, scrollConsumed, scrollOffset)) {
                    // If the parent consumed 12 of those 20, the web view scrolls only the
                    // remaining 8. Any window shift is subtracted from lastY and added to
                    // nestedOffsetY so the next delta stays correct.
                    dy -= scrollConsumed[1];
                    lastY = y - scrollOffset[1];
                    vtev.offsetLocation(0, -scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                }

                result = super.coreDispatchTouchEvent(vtev);

                // Whatever dy is left is offered to the parent as unconsumed. If the view then
                // moves in its window, the shift is folded into the event, nestedOffsetY and
                // lastY.
                if (dispatchNestedScroll(0, scrollOffset[1], 0, dy, scrollOffset)) {
                    vtev.offsetLocation(0, scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                    lastY -= scrollOffset[1];
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                result = super.coreDispatchTouchEvent(vtev);
                // Up and cancel both end the nested scroll, so the parent is released however the
                // gesture finishes.
                stopNestedScroll();
                break;
        }
        vtev.recycle();
        return result;
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }
}
