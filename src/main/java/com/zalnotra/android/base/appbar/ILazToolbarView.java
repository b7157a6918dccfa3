/*
 * Declares the view side the presenter drives. The presenter registers its click listener through
 * setListener before initViews builds the views, and onDestroy ends the view's use.
 */
package com.zalnotra.android.base.appbar;

import com.zalnotra.android.base.LazToolbar;
import com.zalnotra.android.base.LazToolbar.ENavIcon;

import java.util.List;

/**
 * What the toolbar presenter drives: the navigation icon, the menus and the badge counts.
 */
public interface ILazToolbarView {

    void setListener(ILazToolbarClickListener listener);

    /**
     * The presenter calls this once in handleOnCreate, right after setListener, passing the menu
     * resource it was given.
     */
    void initViews(int defaultMenu);

    void onDestroy();

    void animateNavigation(float progress);

    void setMenus(List<LazMenuItem> menus);

    void appendActionMenus(List<LazMenuItem> menus);

    void appendPopMenus(List<LazMenuItem> menus);

    void pickDefaultMenus(List<LazToolbar.EDefaultMenu> showMenus, int defaultMenu);

    void removeDefaultMenus(List<LazToolbar.EDefaultMenu> removeMenus);

    void clearMenu();

    void onNotificationChanged(int numOrPoint, int viewType);

    void setCartCount(int count);

    void showMaxCount(int maxCount);

    ENavIcon getNavigationIcon();

    void setNavigationIcon(ENavIcon navIcon);

    void setNavigationColor(int color);
}
