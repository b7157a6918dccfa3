/*
 * Wraps SwipeRefreshLayout, which pulls only from the top. setDirection enables pulling for TOP
 * and BOTH and disables it for BOTTOM, and the listener is adapted to receive a direction.
 */
package com.zalnotra.msg.ui.view.refresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A pull-to-refresh layout that tells its listener which edge was pulled. Pulling works from the top edge; a
 * layout set to BOTTOM alone takes no pull.
 */
public class SwipyRefreshLayout extends SwipeRefreshLayout {

    private SwipyRefreshLayoutDirection direction = SwipyRefreshLayoutDirection.TOP;
    private OnRefreshListener listener;

    public SwipyRefreshLayout(Context context) {
        super(context);
    }

    public SwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDirection(SwipyRefreshLayoutDirection direction) {
        this.direction = direction;
        // BOTH behaves the same as TOP here.
        setEnabled(direction != SwipyRefreshLayoutDirection.BOTTOM);
    }

    public SwipyRefreshLayoutDirection getDirection() {
        return direction;
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        this.listener = listener;
        // A null listener clears the base listener; otherwise each refresh is reported as TOP, the
        // only edge the base layout pulls from.
        super.setOnRefreshListener(listener == null ? null : new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh(SwipyRefreshLayoutDirection.TOP);
            }
        });
    }

    public interface OnRefreshListener {
        void onRefresh(SwipyRefreshLayoutDirection direction);
    }
}
