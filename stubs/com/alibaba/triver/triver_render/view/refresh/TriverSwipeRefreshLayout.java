/*
 * Only the header works here: setHeaderView swaps it in as child 0, and getRefresHeader returns
 * it. The enable methods and the other setters ignore their arguments.
 */
package com.alibaba.triver.triver_render.view.refresh;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for the mini-app container kit (triver) SDK: TriverSwipeRefreshLayout, with what the app calls. */
public class TriverSwipeRefreshLayout extends FrameLayout {
    public TriverSwipeRefreshLayout(Context context) {
        super(context);
    }
    public void enableLoadMore(boolean flag) {
    }
    public void enablePullRefresh(boolean flag) {
    }
    public void enableSecondFloor(boolean flag) {
    }
    private RefreshHeader header;

    public RefreshHeader getRefresHeader() {
        return header;
    }
    public void setDistanceToRefresh(int value) {
    }
    /** The header shows above the content, in place of the one set before. */
    public void setHeaderView(RefreshHeader header) {
        if (this.header != null) {
            removeView(this.header);
        }
        this.header = header;
        if (header != null) {
            addView(header, 0);
        }
    }
    public void setOnPullRefreshListener(Object arg) {
    }
    public void setPullRefreshDistance(int value) {
    }
    public void setReachDistanceRefreshListener(Object arg) {
    }
    public void setRefreshing(boolean flag) {
    }
    public void setRefreshingWithNotify(boolean flag, boolean flag2) {
    }

    public interface OnPullRefreshListener {
        void onPullDistance(int value);
        void onRefresh();
        void onRefreshStateChanged(RefreshHeader.RefreshState refreshState, RefreshHeader.RefreshState refreshState2);
    }

    public interface OnReachDistanceRefreshListener {
        void onMotionEventUp();
        boolean onReachPullRefreshDistance();
        void onRefresh();
    }
}
