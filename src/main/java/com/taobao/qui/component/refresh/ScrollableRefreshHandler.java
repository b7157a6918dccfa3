/*
 * Refresh handler for list or scroll views. It allows a pull down only when the target view from
 * getTargetView() cannot scroll further up, and a pull up only when it cannot scroll further down.
 * Subclasses supply the target and the onPullDown and onPullUp actions. The static scroll checks
 * use canScrollVertically on API 14 and above, and hand-written layout checks below that.
 */
package com.taobao.qui.component.refresh;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * convenient implement of {@link CoPullToRefreshView.OnRefreshHandler} for {@link AbsListView} or {@link ScrollView}
 */
public abstract class ScrollableRefreshHandler implements CoPullToRefreshView.OnRefreshHandler {

    public abstract View getTargetView();

    public static boolean canScrollUp(View mTarget) {
        // Below API 14, a list can scroll up when it has children and either its first visible row
        // is not row 0 or that row's top sits above the top padding. Any other view uses scrollY
        // above 0.
        if (android.os.Build.VERSION.SDK_INT < 14) {
            if (mTarget instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) mTarget;
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                        .getTop() < absListView.getPaddingTop());
            } else {
                return mTarget.getScrollY() > 0;
            }
        } else {
            return mTarget.canScrollVertically(-1);
        }
    }

    public static boolean canScrollDown(View mTarget) {
        if (android.os.Build.VERSION.SDK_INT < 14) {
            if (mTarget instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) mTarget;
                // A list can scroll down if rows after the last visible one exist or the last
                // child extends past the bottom padding edge.
                return absListView.getChildCount() > 0
                        && (absListView.getLastVisiblePosition() < absListView.getCount() - 1 || absListView
                        .getChildAt(absListView.getChildCount() - 1).getBottom() > absListView.getHeight() - absListView.getPaddingBottom());
            }else if (mTarget instanceof ScrollView) {
                ScrollView scrollView = (ScrollView)mTarget;
                // A ScrollView with child height 1000 and own height 400 at scrollY 600 gives 600
                // < 600, which is false, so it counts as at the bottom.
                return scrollView.getChildCount() != 0
                        && (scrollView.getScrollY() < scrollView.getChildAt(0).getHeight() - scrollView.getHeight());
            } else {
                // Other views below API 14 always count as at the bottom, so pull-up is always
                // allowed for them.
                return false;
            }
        } else {
            return mTarget.canScrollVertically(1);
        }
    }

    public static boolean isAtTop(View mTarget) {
        return !canScrollUp(mTarget);
    }

    public static boolean isAtBottom(View mTarget) {
        return cannotScrollDown(mTarget);
    }

    /**
     * Instance hook around isAtTop, so a subclass can override only the pull-down test.
     */
    public boolean isViewAtTop(View mTarget) {
        return isAtTop(mTarget);
    }

    public static boolean cannotScrollDown(View mTarget) {
        return !canScrollDown(mTarget);
    }


    @Override public boolean canPullDown() {
        return isViewAtTop(getTargetView());
    }

    /**
     * Unlike canPullDown, this calls the static check directly, so there is no instance method for
     * a subclass to override.
     */
    @Override public boolean canPullUp() {
        return isAtBottom(getTargetView());
    }
}
