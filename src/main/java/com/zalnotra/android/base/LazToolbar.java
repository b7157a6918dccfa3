/*
 * A Toolbar that hands menu, navigation-icon and notification handling to a presenter built in
 * initToolbar. Until an initToolbar variant runs, presenter is null, so every delegating method
 * does nothing and getCustomNavigationIcon returns null. The three menu resource constants choose
 * which menu is passed to the presenter. EDefaultMenu maps standard entries to menu item ids.
 */
package com.zalnotra.android.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.MenuRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.zalnotra.android.base.appbar.ILazToolbarPresenter;
import com.zalnotra.android.base.appbar.LazMenuItem;
import com.zalnotra.android.base.appbar.LazToolbarPresenterImpl;
import com.zalnotra.android.base.appbar.LazToolbarViewImpl;
import com.shop.sellercenter.R;

import java.util.List;

public class LazToolbar extends Toolbar{

  /**
   * Used by initToolbar and pickDefaultMenus; the search and share variants pass the other two.
   */
  public static final int DEFAULT_MENU_RES = R.menu.laz_ui_main_menu;
  public static final int SEARCH_MENU_RES = R.menu.laz_ui_main_search_menu;
  public static final int SHARE_MENU_RES = R.menu.laz_ui_share_menu;

  public enum ENavIcon {
    ARROW,
    BURGER,
    CLOSE,
    NONE
  }

  public enum EDefaultMenu {
    Search(R.id.laz_ui_item_search),
    Cart(R.id.laz_ui_item_cart),
    Home(R.id.laz_ui_item_home),
    /**
     * Negative ids cannot match generated R.id values, which are positive.
     */
    Category(-1),
    More(-2),
    Message(R.id.laz_ui_item_message),
    Account(R.id.laz_ui_item_account),
    Help(R.id.laz_ui_item_help),
    FEEDBACK(R.id.laz_ui_item_user_feedback),
    Share(R.id.laz_ui_item_share);

    private int menuId;
    /**
     * The link is stored on the enum constant, so setLink changes it for every user in the
     * process.
     */
    private String link;

    private EDefaultMenu(int id) {
      menuId = id;
    }

    public int getId() {
      return menuId;
    }

    /**
     * True only for the Search, Cart and Share ids; for example, the Cart id gives true and the
     * Home id gives false.
     */
    public static boolean isAlwaysItem(int id) {
      return id == Search.menuId
        || id == Cart.menuId
        || id == Share.menuId;
    }

    public String getLink() {
      return link;
    }

    public void setLink(String link) {
      this.link = link;
    }
  }

  /**
   * Callbacks that initToolbar hands to the presenter.
   */
  public interface OnLazToolbarAction {

    boolean onMenuItemClick(MenuItem item);

    void onNavigationClick(View v);

    void onViewClick(View v);
  }

  /**
   * Null until initToolbar runs; every public call below checks it.
   */
  private ILazToolbarPresenter presenter;

  public LazToolbar(Context context) {
    super(context);
  }

  public LazToolbar(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public LazToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void initToolbar(LazToolbar.OnLazToolbarAction action) {
    initToolbar(action, LazToolbar.DEFAULT_MENU_RES);
  }

  /**
   * Each call builds a new view wrapper and presenter and replaces the previous one, then
   * refreshes notifications once the presenter exists.
   */
  public void initToolbar(LazToolbar.OnLazToolbarAction action, @MenuRes int menuRes) {
    LazToolbarViewImpl toolbarView = new LazToolbarViewImpl(getContext(), this);
    presenter = new LazToolbarPresenterImpl(getContext(), toolbarView);
    presenter.handleOnCreate(action, menuRes);
    updateNotification();
  }

  public void initSearchToolBar(LazToolbar.OnLazToolbarAction action) {
    initToolbar(action, LazToolbar.SEARCH_MENU_RES);
  }

  public void initShareToolBar(LazToolbar.OnLazToolbarAction action) {
    initToolbar(action, LazToolbar.SHARE_MENU_RES);
  }

  /**
   * Kept as a wrapper over setCustomNavigationIcon.
   */
  @Deprecated
  public void setNavigationIconArrow() {
    setCustomNavigationIcon(ENavIcon.ARROW);
  }

  @Deprecated
  public void setNavigationIconBurger() {
    setCustomNavigationIcon(ENavIcon.BURGER);
  }

  @Deprecated
  public void animateNavigation(float transition) {
    if (presenter != null) {
      presenter.animateNavigation(transition);
    }
  }

  public void setMenus(List<LazMenuItem> menus) {
    if (presenter != null) {
      presenter.setMenus(menus);
    }
  }

  public void appendActionMenus(List<LazMenuItem> menus) {
    if (presenter != null) {
      presenter.appendActionMenus(menus);
    }
  }

  public void appendPopMenus(List<LazMenuItem> menus) {
    if (presenter != null) {
      presenter.appendPopMenus(menus);
    }
  }

  /**
   * Differs from pickShareMenus only in the menu resource passed.
   */
  public void pickDefaultMenus(List<EDefaultMenu> menus) {
    if (presenter != null) {
      presenter.pickDefaultMenus(menus, DEFAULT_MENU_RES);
    }
  }

  public void pickShareMenus(List<EDefaultMenu> menus) {
    if (presenter != null) {
      presenter.pickDefaultMenus(menus, SHARE_MENU_RES);
    }
  }

  public void removeDefaultMenus(List<EDefaultMenu> menus) {
    if (presenter != null) {
      presenter.removeDefaultMenus(menus);
    }
  }

  @Deprecated
  public void removeMenus(List<EDefaultMenu> menus) {
    removeDefaultMenus(menus);
  }

  public void clearMenu() {
    if (presenter != null) {
      presenter.clearMenu();
    }
  }

  private void updateNotification() {
    if (presenter != null) {
      presenter.updateNotifications();
    }
  }

  public void showMaxCount(int maxCount) {
    if (presenter != null) {
      presenter.showMaxCount(maxCount);
    }
  }

  public void setCustomNavigationIcon(@NonNull ENavIcon eNavIcon) {
    if (presenter != null) {
      presenter.setNavigationIcon(eNavIcon);
    }
  }

  @Nullable
  public ENavIcon getCustomNavigationIcon() {
    // Null before initToolbar has run.
    return presenter != null ? presenter.getNavigationIcon() : null;
  }

  /**
   * Uses one color for both the navigation icon and the title, on a white background.
   */
  public void updateNavStyle() {
    if (presenter != null) {
      int color = getResources().getColor(R.color.laz_ui_nav_icon_color);
      presenter.setNavigationColor(color);
      setBackgroundColor(getResources().getColor(R.color.laz_ui_white));
      setTitleTextColor(color);
    }
  }

  public void updateNavigationColor(@ColorInt int color) {
    if (presenter != null) {
      presenter.setNavigationColor(color);
    }
  }

  /**
   * Passes teardown to the presenter; does nothing if initToolbar never ran.
   */
  public void onDestroy() {
    if (presenter != null) {
      presenter.handleOnDestroy();
    }
  }

}
