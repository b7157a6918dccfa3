// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): TBSwipeRefreshLayout, with only what the app calls.
package com.taobao.android.dinamicx.widget.recycler.refresh;

public interface TBSwipeRefreshLayout {
    public interface OnPullRefreshListener {
        void onRefreshStateChanged(TBAbsRefreshHeader.RefreshState oldState, TBAbsRefreshHeader.RefreshState newState);
        void onRefresh();
        void onPullDistance(int distance);
    }
}
