/*
 * Sits between a page and its toolbar view. handleOnCreate stores the page's action, gives the
 * view a click listener that forwards navigation, bar and menu clicks to that action, then builds
 * the views. The menu, badge and navigation calls pass straight to the view. handleOnDestroy
 * destroys the view and drops the action, after which clicks are ignored and menu clicks report
 * unhandled.
 */
package com.zalnotra.android.base.appbar;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;

import com.zalnotra.android.base.LazToolbar;
import com.zalnotra.android.base.LazToolbar.ENavIcon;

import java.util.List;

/**
 * Hands the toolbar's clicks to the page's action and the page's menu changes to the view.
 */
public class LazToolbarPresenterImpl implements ILazToolbarPresenter {

    private final Context context;
    private final ILazToolbarView view;
    /**
     * Set by handleOnCreate and cleared by handleOnDestroy; the click listener reads it on every
     * click.
     */
    private LazToolbar.OnLazToolbarAction action;

    public LazToolbarPresenterImpl(Context context, ILazToolbarView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void handleOnCreate(LazToolbar.OnLazToolbarAction action, int menuRes) {
        this.action = action;
        view.setListener(new ILazToolbarClickListener() {
            @Override
            public void onNavigationClick(View v) {
                // The listener reads the action field at click time rather than capturing it, so a
                // click after handleOnDestroy finds null and does nothing.
                if (LazToolbarPresenterImpl.this.action != null) {
                    LazToolbarPresenterImpl.this.action.onNavigationClick(v);
                }
            }

            @Override
            public void onBarViewClick(View v) {
                if (LazToolbarPresenterImpl.this.action != null) {
                    LazToolbarPresenterImpl.this.action.onViewClick(v);
                }
            }

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Returns false, so the click counts as unhandled, when no action is set;
                // otherwise it returns the action's own answer.
                return LazToolbarPresenterImpl.this.action != null
                        && LazToolbarPresenterImpl.this.action.onMenuItemClick(item);
            }
        });
        view.initViews(menuRes);
    }

    @Override
    public void handleOnDestroy() {
        // The view is destroyed before the action is cleared; once the action is cleared, any
        // click the view still delivers is dropped by the null checks in the listener.
        view.onDestroy();
        action = null;
    }

    @Override
    public void animateNavigation(float progress) {
        view.animateNavigation(progress);
    }

    @Override
    public void setMenus(List<LazMenuItem> menus) {
        view.setMenus(menus);
    }

    @Override
    public void appendActionMenus(List<LazMenuItem> menus) {
        view.appendActionMenus(menus);
    }

    @Override
    public void appendPopMenus(List<LazMenuItem> menus) {
        view.appendPopMenus(menus);
    }

    @Override
    public void pickDefaultMenus(List<LazToolbar.EDefaultMenu> menus, int defaultMenu) {
        view.pickDefaultMenus(menus, defaultMenu);
    }

    @Override
    public void removeDefaultMenus(List<LazToolbar.EDefaultMenu> menus) {
        view.removeDefaultMenus(menus);
    }

    @Override
    public void clearMenu() {
        view.clearMenu();
    }

    /** The badges keep the counts last pushed to the view through onNotificationChanged and setCartCount. */
    @Override
    public void updateNotifications() {
    }

    @Override
    public void showMaxCount(int maxCount) {
        view.showMaxCount(maxCount);
    }

    @Override
    public ENavIcon getNavigationIcon() {
        return view.getNavigationIcon();
    }

    @Override
    public void setNavigationIcon(ENavIcon navIcon) {
        view.setNavigationIcon(navIcon);
    }

    @Override
    public void setNavigationColor(int color) {
        view.setNavigationColor(color);
    }
}
