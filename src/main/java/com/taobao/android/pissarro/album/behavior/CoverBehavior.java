/*
 * Places a CoordinatorLayout child horizontally centred, with its top edge at currentOffset. It
 * declares a dependency on any sibling whose behavior is a TargetBehavior, so CoordinatorLayout
 * calls onDependentViewChanged whenever that sibling moves.
 */
package com.taobao.android.pissarro.album.behavior;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class CoverBehavior extends CoordinatorLayout.Behavior<View> {
    public static final String TAG = "CoverBehavior";
    public int savedOffset = 0;
    public int initialOffset;

    public int currentOffset;

    public CoverBehavior(int initialOffset, int savedOffset) {
        this.initialOffset = initialOffset;
        currentOffset = this.initialOffset;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // The cast holds for direct children of a CoordinatorLayout, whose layout params are
        // always CoordinatorLayout.LayoutParams.
        if (((CoordinatorLayout.LayoutParams) dependency.getLayoutParams()).getBehavior() instanceof TargetBehavior) {
            return true;
        }
        return super.layoutDependsOn(parent, child, dependency);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        CoordinatorLayout.LayoutParams dependencyParams = (CoordinatorLayout.LayoutParams) dependency.getLayoutParams();
        if (dependencyParams.getBehavior() instanceof TargetBehavior) {
            TargetBehavior targetBehavior = (TargetBehavior) dependencyParams.getBehavior();
            onTargetChanged(targetBehavior,child);
            // Returning true tells CoordinatorLayout that this child's size or position changed.
            return true;
        }
        return super.onDependentViewChanged(parent, child, dependency);
    }

    private void onTargetChanged(TargetBehavior targetBehavior, View child) {
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        int parentW = parent.getWidth();
        int childW = child.getMeasuredWidth();
        int childH = child.getMeasuredHeight();

        // Uses integer halves, so a 1080 px parent and a 600 px child give left = 540 - 300 = 240.
        int left = parentW / 2 - childW / 2;
        // currentOffset starts as initialOffset from the constructor.
        int top = currentOffset;
        child.layout(left, top, left + childW, top + childH);
        return true;

    }
}
