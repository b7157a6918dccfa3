/*
 * Keeps one LoadMoreState, which starts at NONE and changes only through changeToState. That
 * method stores the new state first, then calls the subclass hook and then the optional listener,
 * and passes each of them the old and new state.
 */
package com.taobao.windmill.bundle.container.widget;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * The footer a swipe refresh layout pushes up to load more. It keeps the push's state and tells
 * the listener each change.
 */
public abstract class LoadMoreFooter extends RelativeLayout {

    public enum LoadMoreState {
        NONE, PUSH_TO_LOAD, RELEASE_TO_LOAD, LOADING
    }

    protected LoadMoreState currentState = LoadMoreState.NONE;
    protected WMLSwipeRefreshLayout.OnPushLoadMoreListener pushLoadMoreListener;

    public LoadMoreFooter(Context context) {
        super(context);
    }

    public void setPushLoadMoreListener(WMLSwipeRefreshLayout.OnPushLoadMoreListener listener) {
        pushLoadMoreListener = listener;
    }

    public LoadMoreState getCurrentState() {
        return currentState;
    }

    public void changeToState(LoadMoreState state) {
        // When the requested state matches the current one, the method returns early, so neither
        // the hook nor the listener is told of the same state twice.
        if (currentState == state) {
            return;
        }
        LoadMoreState oldState = currentState;
        currentState = state;
        onStateChanged(oldState, state);
        // The listener stays null until setPushLoadMoreListener is called, and the subclass hook
        // has already run by this point.
        if (pushLoadMoreListener != null) {
            pushLoadMoreListener.onLoadMoreStateChanged(oldState, state);
        }
    }

    protected abstract void onStateChanged(LoadMoreState oldState, LoadMoreState newState);
}
