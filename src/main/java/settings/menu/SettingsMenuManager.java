package settings.menu;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import app.context.AppContext2;

import com.global.seller.center.middleware.ui.setting.SettingsMenu;
import com.shop.sellercenter.R;
import com.taobao.qui.component.menuitem.CoMenuItemListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds settings menus grouped by menu type, each list ordered by position. Use getInstance for
 * the shared instance.
 */
public class SettingsMenuManager {
    public SparseArray<List<SettingsMenu>> menusByType = new SparseArray<>();

    public static SettingsMenuManager getInstance() {
        return SettingsMenuManager.InstanceHolder.getInstance();
    }

    public List<CoMenuItemListView.a_2> buildMenuItems(int menuType, int itemType) {
        List<SettingsMenu> settingsMenuList = menusByType.get(menuType);
        // An unknown or empty type yields null, not an empty list.
        if (settingsMenuList == null || settingsMenuList.size() <= 0) {
            return null;
        }

        List<CoMenuItemListView.a_2> settingsItems = new ArrayList<>();
        for (SettingsMenu settings : settingsMenuList) {
            CoMenuItemListView.a_2 settingsItem = new CoMenuItemListView.a_2();
            // When g() is true the red circle drawable is used and f() is ignored; with neither,
            // no drawable is set.
            if (settings.g()) {
                Drawable drawable = AppContext2.getApplication().getResources().getDrawable(R.drawable.bg_common_red_circle);
                settingsItem.G(drawable);
            } else if (settings.f() != null) {
                settingsItem.G(settings.f());
            }
            settingsItem.S(itemType).N(settings.e()).M(settings.d());
            settingsItem.H(settings.i);
            settingsItem.J(settings.h);
            settingsItems.add(settingsItem);
        }

        return settingsItems;
    }

    public SettingsMenu getMenu(int menuType, int index) {
        List<SettingsMenu> settingsMenuList = menusByType.get(menuType);
        // Returns null for an unknown or empty type, or an index at or past the end.
        if (settingsMenuList == null || settingsMenuList.size() <= 0 || index >= settingsMenuList.size()) {
            return null;
        }

        return settingsMenuList.get(index);
    }

    public void putMenu(SettingsMenu settingsMenu) {
        if (settingsMenu == null) {
            return;
        }
        List<SettingsMenu> menuList = menusByType.get(settingsMenu.b());
        if (menuList == null) {
            menuList = new ArrayList<>();
        }

        // A position at or beyond the list size appends at the end, so c() of 5 on a two-entry
        // list lands at index 2. A smaller position replaces the menu already there.
        if (settingsMenu.c() >= menuList.size()) {
            menuList.add(settingsMenu);
        } else {
            menuList.set(settingsMenu.c(), settingsMenu);
        }
        // Stored back so a newly created list ends up in the map.
        menusByType.put(settingsMenu.b(), menuList);
    }

    /**
     *
     * @param settingsMenu 当前需要设置的menu
     * @param targetPosition 所排序之后的位置
     */
    public void setMenuIndex(SettingsMenu settingsMenu, int targetPosition) {
        if (settingsMenu == null) {
            return;
        }
        // The new position must be set before putMenu, which places the menu by its c() value.
        settingsMenu.j(targetPosition);
        putMenu(settingsMenu);
    }

    public void prependMenu(SettingsMenu settingsMenu) {
        if (settingsMenu == null) {
            return;
        }
        List<SettingsMenu> menuList = menusByType.get(settingsMenu.b());
        if (menuList == null) {
            menuList = new ArrayList<>();
        }
        // Checked with equals, so prepending the same menu twice leaves one entry.
        if (menuList.contains(settingsMenu)) {
            return;
        }

        menuList.add(0, settingsMenu);
        menusByType.put(settingsMenu.b(), menuList);
    }

    public void removeMenuType(int type) {
        menusByType.remove(type);
    }

    public void removeMenu(SettingsMenu settingsMenu) {
        if (settingsMenu == null) {
            return;
        }
        List<SettingsMenu> menuList = menusByType.get(settingsMenu.b());
        if (menuList == null) {
            return;
        }
        // Removes the first equal entry; later entries shift down by one.
        menuList.remove(settingsMenu);
        menusByType.put(settingsMenu.b(), menuList);
    }

    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first initialised, which happens on the first getInstance
         * call.
         */
        public static SettingsMenuManager instance = new SettingsMenuManager();

        public static SettingsMenuManager getInstance() {
            return InstanceHolder.instance;
        }
    }

}
