/*
 * An app bar behavior that keeps a weak reference to the view that last started a nested scroll,
 * and can turn nested scrolling off through a flag. When the flag is set, the app bar stops
 * reacting to nested scrolls from its content.
 */
package com.global.seller.center.home.widgets.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.ref.WeakReference;

public class Behavior extends AppBarLayout.Behavior {
    /**
     * A weak reference, so the behavior does not keep the scrolling view alive. getScrollTarget
     * returns null before any scroll, or after that view is collected.
     */
    private WeakReference<View> scrollTarget;
    private boolean nestedScrollDisabled = false;

    public Behavior() {
        super();
    }

    public Behavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getScrollTarget() {
        return scrollTarget == null ? null : scrollTarget.get();
    }

    public boolean isNestedScrollDisabled() {
        return nestedScrollDisabled;
    }

    public void setNestedScrollDisabled(boolean nestedScrollDisabled) {
        this.nestedScrollDisabled = nestedScrollDisabled;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        // The target is recorded even when nested scrolling is disabled.
        scrollTarget = new WeakReference<>(target);
        // Returning false here keeps the app bar out of this nested scroll, so it neither
        // collapses nor expands.
        return !nestedScrollDisabled && super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
    }

    @Override
    public void onStopNestedScroll(final CoordinatorLayout coordinatorLayout, final AppBarLayout abl, final View target, final int type) {
        super.onStopNestedScroll(coordinatorLayout, abl, target, type);
    }
}
