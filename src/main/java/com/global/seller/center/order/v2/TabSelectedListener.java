package com.global.seller.center.order.v2;

import com.google.android.material.tabs.TabLayout;

/**
 * A tab listener for screens that only act when a tab gets selected.
 */
public abstract class TabSelectedListener implements TabLayout.OnTabSelectedListener {

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
