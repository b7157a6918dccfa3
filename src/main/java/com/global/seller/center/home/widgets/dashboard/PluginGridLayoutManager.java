/*
 * A grid layout manager whose vertical scrolling stays off until setCanVerticalScroll(true) is
 * called, and even then only where the grid itself can scroll vertically.
 */
package com.global.seller.center.home.widgets.dashboard;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public class PluginGridLayoutManager extends GridLayoutManager {

    private boolean canVerticalScroll;

    public PluginGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setCanVerticalScroll(boolean canScroll){
        this.canVerticalScroll = canScroll;
    }

    @Override
    public boolean canScrollVertically() {
        return canVerticalScroll && super.canScrollVertically();
    }
}
