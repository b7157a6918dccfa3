/*
 * Reports which RecyclerView item a PagerSnapHelper has snapped to. Both scroll callbacks find the
 * adapter position of the snap view and pass it to dispatchSnap, which notifies only when the
 * position changes. onScrolled checks only until a first position is recorded; after that, changes
 * are picked up when scrolling goes idle.
 */
package com.global.seller.center.home.widgets.growth_center;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SnapPagerScrollListener extends RecyclerView.OnScrollListener {
    public final PagerSnapHelper snapHelper;
    public final boolean notifyOnFirst;
    public final OnChangeListener listener;
    /**
     * Stays NO_POSITION until the first snap view is found.
     */
    public int snappedPosition;

    public SnapPagerScrollListener(PagerSnapHelper snapHelper, boolean notifyOnFirst, OnChangeListener listener) {
        this.snapHelper = snapHelper;
        this.notifyOnFirst = notifyOnFirst;
        this.listener = listener;
        this.snappedPosition = RecyclerView.NO_POSITION;
    }

    /**
     * Returns NO_POSITION when there is no layout manager or no snap view.
     */
    public final int findSnapPosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return RecyclerView.NO_POSITION;
        }
        View snapView = snapHelper.findSnapView(layoutManager);
        if (snapView == null) {
            return RecyclerView.NO_POSITION;
        }
        return layoutManager.getPosition(snapView);
    }

    public final boolean hasSnapped() {
        return snappedPosition != RecyclerView.NO_POSITION;
    }

    /**
     * The first position found is reported only if notifyOnFirst is set, and later changes are
     * always reported. A later NO_POSITION is also passed on and returns the listener to its
     * unsnapped state.
     */
    public final void dispatchSnap(int position) {
        if (snappedPosition == position) {
            return;
        }
        if (notifyOnFirst && !hasSnapped()) {
            listener.onSnapped(position);
        } else if (hasSnapped()) {
            listener.onSnapped(position);
        }
        this.snappedPosition = position;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            dispatchSnap(findSnapPosition(recyclerView));
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Catches the initial snap position before any idle state, for example right after the
        // first layout.
        if (!hasSnapped()) {
            dispatchSnap(findSnapPosition(recyclerView));
        }
    }


    public interface OnChangeListener {
        void onSnapped(int position);
    }
}
