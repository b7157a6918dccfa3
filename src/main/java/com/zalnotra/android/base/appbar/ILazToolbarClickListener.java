package com.zalnotra.android.base.appbar;

import android.view.MenuItem;
import android.view.View;

/**
 * Clicks on the toolbar's navigation icon, its bar and its menu items.
 */
public interface ILazToolbarClickListener {

    void onNavigationClick(View v);

    void onBarViewClick(View v);

    boolean onMenuItemClick(MenuItem item);
}
