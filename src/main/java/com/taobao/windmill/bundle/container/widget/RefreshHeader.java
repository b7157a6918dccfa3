package com.taobao.windmill.bundle.container.widget;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * The header a swipe refresh layout pulls down. It keeps the pull's state and tells the listener
 * each change.
 */
public abstract class RefreshHeader extends RelativeLayout {

    public enum RefreshState {
        NONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, PREPARE_TO_SECOND_FLOOR, SECOND_FLOOR_START,
        SECOND_FLOOR_END
    }

    protected RefreshState currentState = RefreshState.NONE;
    protected WMLSwipeRefreshLayout.OnPullRefreshListener pullRefreshListener;

    public RefreshHeader(Context context) {
        super(context);
    }

    public void setPullRefreshListener(WMLSwipeRefreshLayout.OnPullRefreshListener listener) {
        pullRefreshListener = listener;
    }

    public RefreshState getCurrentState() {
        return currentState;
    }

    public void changeToState(RefreshState state) {
        if (currentState == state) {
            return;
        }
        RefreshState oldState = currentState;
        currentState = state;
        onStateChanged(oldState, state);
        if (pullRefreshListener != null) {
            pullRefreshListener.onRefreshStateChanged(oldState, state);
        }
    }

    /** How far the pull has gone, from 0 to the refresh distance at 1. */
    public abstract void setProgress(float progress);

    /** The view shown when the header is pulled past the refresh into the second floor, if any. */
    public abstract View getSecondFloorView();

    protected abstract void onStateChanged(RefreshState oldState, RefreshState newState);
}
