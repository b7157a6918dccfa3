/*
 * Declares what a page asks of its toolbar: set it up with a click action and a menu resource,
 * tear it down, animate and style the navigation icon, change menus and refresh badges. The shown
 * implementation passes nearly every call straight to the view.
 */
package com.zalnotra.android.base.appbar;

import com.zalnotra.android.base.LazToolbar;
import com.zalnotra.android.base.LazToolbar.ENavIcon;

import java.util.List;

public interface ILazToolbarPresenter {

    void handleOnCreate(LazToolbar.OnLazToolbarAction action, int menuRes);

    void handleOnDestroy();

    void animateNavigation(float progress);

    void setMenus(List<LazMenuItem> menus);

    void appendActionMenus(List<LazMenuItem> menus);

    void appendPopMenus(List<LazMenuItem> menus);

    void pickDefaultMenus(List<LazToolbar.EDefaultMenu> menus, int defaultMenu);

    void removeDefaultMenus(List<LazToolbar.EDefaultMenu> menus);

    void clearMenu();

    void updateNotifications();

    void showMaxCount(int maxCount);

    ENavIcon getNavigationIcon();

    void setNavigationIcon(ENavIcon navIcon);

    void setNavigationColor(int color);
}
