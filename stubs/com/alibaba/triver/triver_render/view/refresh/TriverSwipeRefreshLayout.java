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
    public Object getRefresHeader() {
        return null;
    }
    public void setDistanceToRefresh(int value) {
    }
    public void setHeaderView(Object arg) {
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
