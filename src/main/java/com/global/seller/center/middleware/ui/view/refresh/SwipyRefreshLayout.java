/*
 * Watches vertical drags over its content: once a drag passes the touch slop toward an edge that
 * is allowed and that the content cannot scroll past, the layout takes over the gesture. On
 * release it marks itself refreshing, shows that edge's spinner and calls the listener with the
 * edge. While refreshing, touches go straight to the content, and the caller ends the state with
 * setRefreshing(false).
 */
package com.global.seller.center.middleware.ui.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Holds one scrolling view; pulling down at its top refreshes, pulling up at its end loads more,
 * as the direction allows. A spinner shows at that edge while refreshing.
 */
public class SwipyRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh(SwipyRefreshLayoutDirection direction);
    }

    private final int touchSlop;
    private final ProgressBar topSpinner;
    private final ProgressBar bottomSpinner;
    private SwipyRefreshLayoutDirection direction = SwipyRefreshLayoutDirection.TOP;
    private OnRefreshListener listener;
    private boolean refreshing;
    private float downY;
    private boolean pulled;

    public SwipyRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The system's minimum distance in pixels before a move counts as a drag; shorter moves
        // stay taps for the content.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        topSpinner = spinner(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        bottomSpinner = spinner(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Both spinners are children added at construction, so content() has to skip them to find the
     * scrolling view.
     */
    private ProgressBar spinner(int gravity) {
        ProgressBar bar = new ProgressBar(getContext());
        bar.setVisibility(GONE);
        addView(bar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return bar;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setDirection(SwipyRefreshLayoutDirection direction) {
        this.direction = direction;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (!refreshing) {
            topSpinner.setVisibility(GONE);
            bottomSpinner.setVisibility(GONE);
        } else if (bottomSpinner.getVisibility() != VISIBLE) {
            topSpinner.setVisibility(VISIBLE);
        }
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != topSpinner && child != bottomSpinner) {
                return child;
            }
        }
        return null;
    }

    private boolean allows(SwipyRefreshLayoutDirection edge) {
        return direction == SwipyRefreshLayoutDirection.BOTH || direction == edge;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // No new pull starts while a refresh runs or while disabled, so the listener fires once
        // per refresh until setRefreshing(false) is called.
        if (!isEnabled() || refreshing) {
            return false;
        }
        View content = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulled = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive dy means the finger moved down; canScrollVertically(-1) is false at
                // the content's top and (1) is false at its end, so dy 30 with a slop of 24 at the
                // top starts a TOP pull.
                float dy = ev.getY() - downY;
                if (dy > touchSlop && allows(SwipyRefreshLayoutDirection.TOP)
                        && (content == null || !content.canScrollVertically(-1))) {
                    pulled = true;
                } else if (-dy > touchSlop && allows(SwipyRefreshLayoutDirection.BOTTOM)
                        && (content == null || !content.canScrollVertically(1))) {
                    pulled = true;
                }
                return pulled;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pulled && ev.getActionMasked() == MotionEvent.ACTION_UP) {
            pulled = false;
            // The edge is taken from where the finger is at release compared with where it went
            // down, not from the test that started the pull.
            SwipyRefreshLayoutDirection edge = ev.getY() > downY ? SwipyRefreshLayoutDirection.TOP
                    : SwipyRefreshLayoutDirection.BOTTOM;
            refreshing = true;
            (edge == SwipyRefreshLayoutDirection.TOP ? topSpinner : bottomSpinner).setVisibility(VISIBLE);
            if (listener != null) {
                listener.onRefresh(edge);
            }
            return true;
        }
        // While pulled, moves are consumed so the content does not scroll during the gesture.
        return pulled || super.onTouchEvent(ev);
    }
}
