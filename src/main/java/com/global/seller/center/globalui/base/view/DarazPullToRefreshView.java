/*
 * On each touch down it records the start point and whether the handler allows a refresh or a
 * load-more. On the first move past the touch slop it decides once. If the drag is mostly vertical
 * and that direction can refresh or load more, it asks the parent not to intercept later events.
 * The setters override the superclass ones to keep copies of the handler, header and footer that
 * this check needs.
 */
package com.global.seller.center.globalui.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.taobao.qui.component.refresh.CoPullToRefreshView;

import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrHandler2;

/**
 * A {@link CoPullToRefreshView} that asks its parent not to intercept a mainly vertical drag
 * when it can refresh or load more in that direction.
 */
public class DarazPullToRefreshView extends CoPullToRefreshView {
    private float downX;
    private float downY;
    private final int touchSlop;
    private boolean interceptCandidate = false;

    private PtrHandler ptrHandler;
    private View headerView;
    private View footerView;


    public DarazPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            // Direction -1 checks load-more and 1 checks refresh; if neither is possible, later
            // moves pass straight through.
            interceptCandidate = canScrollInDirection(-1) || canScrollInDirection(1);
        } else if (ev.getAction()==MotionEvent.ACTION_MOVE) {
            if (!interceptCandidate) return super.dispatchTouchEvent(ev);

            final float currentX = ev.getX();
            final float currentY = ev.getY();
            final float deltaX = currentX - downX;
            final float deltaY = currentY - downY ;
            final float absDiffX = Math.abs(deltaX);
            final float absDiffY = Math.abs(deltaY);

            // Horizontal movement counts at half weight, so with a slop of 8 the decision is made
            // after 17 px sideways or 9 px vertically.
            if (absDiffX * .5f > touchSlop || absDiffY > touchSlop) {
                interceptCandidate = false;
                // Vertical wins when dy exceeds half of dx; a positive dy (finger moving down)
                // checks refresh, and a negative one checks load-more.
                if (absDiffY > absDiffX * 0.5 && canScrollInDirection(deltaY))
                    getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean canScrollInDirection(float direction) {
        if (direction > 0) {
            // Refresh needs only a handler, while load-more also needs a footer and a PtrHandler2.
            return (ptrHandler != null) && ptrHandler.checkCanDoRefresh(this, mContent, headerView);
        } else if (ptrHandler != null && footerView != null && ptrHandler instanceof PtrHandler2) {
            return ((PtrHandler2) ptrHandler).checkCanDoLoadMore(this, mContent, footerView);
        }
        return false;
    }

    @Override
    public void setFooterView(View footerView) {
        super.setFooterView(footerView);
        this.footerView = footerView;
    }

    @Override
    public void setHeaderView(View headerView) {
        super.setHeaderView(headerView);
        this.headerView = headerView;
    }

    @Override
    public void setPtrHandler(PtrHandler ptrHandler) {
        super.setPtrHandler(ptrHandler);
        this.ptrHandler = ptrHandler;
    }
}
