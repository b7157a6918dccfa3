package com.global.seller.center.globalui.base.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

/**
 * A {@link NestedScrollView} class which is more flexible that it supports custom methods:
 * <p>
 * {@link #setIgnoreRequestChildRectangleOnScreen(boolean)}: When the children view of {@link NestedScrollView} needs
 * to request the rectangle of it to be visible on the screen, {@link NestedScrollView} will automatically scroll
 * its content to make it visible by calling {@link #requestChildRectangleOnScreen(View, Rect, boolean)}. By using
 * {@link #setIgnoreRequestChildRectangleOnScreen(boolean)}, we can tell the {@link NestedScrollView} to ignore this
 * behavior.
 * <p>
 * {@link #smoothScrollToChild(View)}: It is used to scroll the {@link NestedScrollView}'s content to make a specific
 * child view appears on the screen.
 */
public class DarazNestedScrollView extends NestedScrollView {

    private final Rect mTempRect = new Rect();
    /**
     * Starts true so a scroll requested before the first layout waits for onLayout.
     */
    private boolean mIsLayoutDirty = true;
    /**
     * Holds only the latest deferred target; a second request before layout replaces the first.
     */
    private View mChildToScrollTo = null;
    private boolean mIgnoreRequestChildRectangleOnScreen = false;

    public DarazNestedScrollView(@NonNull Context context) {
        super(context);
    }

    public DarazNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DarazNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns true for the view itself, and false once the parent chain reaches a non-ViewGroup,
     * as it does for a detached view.
     */
    private static boolean isViewDescendantOf(View child, View parent) {
        if (child == parent) {
            return true;
        }

        final ViewParent theParent = child.getParent();
        return (theParent instanceof ViewGroup) && isViewDescendantOf((View) theParent, parent);
    }

    /**
     * Converts the child's drawing rect into this view's coordinates. A zero delta means the child
     * is already fully visible, so no scroll starts.
     */
    private void smoothScrollToChildInner(View child) {
        // Find out where descendant is in relation to item
        child.getDrawingRect(mTempRect);
        offsetDescendantRectToMyCoords(child, mTempRect);

        // Find out how far item needs to move to be visible
        int scrollDelta = computeScrollDeltaToGetChildRectOnScreen(mTempRect);
        if (scrollDelta != 0) {
            smoothScrollBy(0, scrollDelta);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Cleared after super.onLayout, so child positions are final before any deferred scroll.
        mIsLayoutDirty = false;

        // do we need to scroll to a child?
        if (mChildToScrollTo != null && isViewDescendantOf(mChildToScrollTo, this)) {
            smoothScrollToChildInner(mChildToScrollTo);
        }

        // Cleared either way, so a deferred request is used at most once.
        mChildToScrollTo = null;
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rectangle, boolean immediate) {
        // Returning false reports the request as unhandled, so focus changes in children do not
        // auto-scroll the content.
        if (mIgnoreRequestChildRectangleOnScreen) {
            return false;
        } else {
            return super.requestChildRectangleOnScreen(child, rectangle, immediate);
        }
    }

    @Override
    public void requestLayout() {
        // Every layout request marks the view dirty, so smoothScrollToChild waits for positions to
        // settle.
        mIsLayoutDirty = true;
        super.requestLayout();
    }

    public void setIgnoreRequestChildRectangleOnScreen(boolean ignoreRequestChildRectangleOnScreen) {
        mIgnoreRequestChildRectangleOnScreen = ignoreRequestChildRectangleOnScreen;
    }

    /**
     * Scroll to a specific child view, make it appears on the screen.
     */
    public void smoothScrollToChild(View child) {
        // On the direct path the child is not checked for being a descendant.
        if (!mIsLayoutDirty) {
            // If done layout process, invoke directly.
            smoothScrollToChildInner(child);
        } else {
            // A layout is pending: record the target view and scroll to it once onLayout has run.
            mChildToScrollTo = child;
        }
    }
}
