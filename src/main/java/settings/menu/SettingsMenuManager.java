/*
 * Keeps settings menus grouped into lists in a SparseArray, reached through the one instance held
 * by InstanceHolder. Each menu's getTitleRes() value selects its list, and its getDescriptionRes()
 * value serves as its position. putMenu places a menu by that position, setMenuIndex rewrites it
 * and moves the menu, prependMenu puts a menu first, and the remove methods drop one menu or a
 * whole list. buildMenuItems turns one list, in order, into CoMenuItemListView items.
 */
package settings.menu;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import app.context.AppContext2;

import com.global.seller.center.middleware.ui.setting.SettingsMenu;
import com.shop.sellercenter.R;
import com.taobao.qui.component.menuitem.CoMenuItemListView;

import java.util.ArrayList;
import java.util.List;

public class SettingsMenuManager {
    /**
     * Lists are created on the first put for a type; an emptied list stays stored, and the readers
     * treat it like a missing one.
     */
    public SparseArray<List<SettingsMenu>> menusByType = new SparseArray<>();

    public static SettingsMenuManager getInstance() {
        return SettingsMenuManager.InstanceHolder.getInstance();
    }

    public List<CoMenuItemListView.SettingsItem> buildMenuItems(int menuType, int itemType) {
        List<SettingsMenu> settingsMenuList = menusByType.get(menuType);
        // Returns null, not an empty list, for an unknown or empty type.
        if (settingsMenuList == null || settingsMenuList.size() <= 0) {
            return null;
        }

        List<CoMenuItemListView.SettingsItem> settingsItems = new ArrayList<>();
        for (SettingsMenu settings : settingsMenuList) {
            CoMenuItemListView.SettingsItem settingsItem = new CoMenuItemListView.SettingsItem();
            // When the menu is checked the red circle drawable is used and its icon is ignored; with neither,
            // no drawable is set.
            if (settings.isChecked()) {
                Drawable drawable = AppContext2.getApplication().getResources().getDrawable(R.drawable.bg_common_red_circle);
                settingsItem.setIconDrawable(drawable);
            } else if (settings.getIcon() != null) {
                settingsItem.setIconDrawable(settings.getIcon());
            }
            settingsItem.setType(itemType).setText(settings.getTitle()).setSubText(settings.getDescription());
            settingsItem.setRightImageDrawable(settings.extraIcon);
            settingsItem.setRightText(settings.summary);
            settingsItems.add(settingsItem);
        }

        return settingsItems;
    }

    public SettingsMenu getMenu(int menuType, int index) {
        List<SettingsMenu> settingsMenuList = menusByType.get(menuType);
        // Indexes at or past the end give null; a negative index reaches List.get, which throws
        // IndexOutOfBoundsException.
        if (settingsMenuList == null || settingsMenuList.size() <= 0 || index >= settingsMenuList.size()) {
            return null;
        }

        return settingsMenuList.get(index);
    }

    public void putMenu(SettingsMenu settingsMenu) {
        if (settingsMenu == null) {
            return;
        }
        List<SettingsMenu> menuList = menusByType.get(settingsMenu.getTitleRes());
        if (menuList == null) {
            menuList = new ArrayList<>();
        }

        // A position at or beyond the list size appends at the end, so a position of 5 on a two-entry
        // list lands at index 2. A smaller position replaces the menu already there.
        if (settingsMenu.getDescriptionRes() >= menuList.size()) {
            menuList.add(settingsMenu);
        } else {
            menuList.set(settingsMenu.getDescriptionRes(), settingsMenu);
        }
        menusByType.put(settingsMenu.getTitleRes(), menuList);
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
        // The new position must be set before putMenu, which places the menu by its position.
        settingsMenu.setDescriptionRes(targetPosition);
        List<SettingsMenu> menuList = menusByType.get(settingsMenu.getTitleRes());
        // remove uses equals. A found menu is reinserted with the target clamped to the shortened
        // list: moving A in [A, B, C] to 5 leaves size 2 and inserts at 2, giving [B, C, A]. Other
        // menus keep their stored positions.
        if (menuList != null && menuList.remove(settingsMenu)) {
            menuList.add(Math.min(targetPosition, menuList.size()), settingsMenu);
            return;
        }
        // A menu missing from its list, or whose type has no list, is placed by putMenu using the
        // new position.
        putMenu(settingsMenu);
    }

    public void prependMenu(SettingsMenu settingsMenu) {
        if (settingsMenu == null) {
            return;
        }
        List<SettingsMenu> menuList = menusByType.get(settingsMenu.getTitleRes());
        if (menuList == null) {
            menuList = new ArrayList<>();
        }
        // A menu already listed stays where it is; prepending never changes a menu's stored
        // position.
        if (menuList.contains(settingsMenu)) {
            return;
        }

        menuList.add(0, settingsMenu);
        menusByType.put(settingsMenu.getTitleRes(), menuList);
    }

    public void removeMenuType(int type) {
        menusByType.remove(type);
    }

    public void removeMenu(SettingsMenu settingsMenu) {
        if (settingsMenu == null) {
            return;
        }
        List<SettingsMenu> menuList = menusByType.get(settingsMenu.getTitleRes());
        if (menuList == null) {
            return;
        }
        // Only the first equal entry is removed, and the list stays stored even when emptied.
        menuList.remove(settingsMenu);
        menusByType.put(settingsMenu.getTitleRes(), menuList);
    }

    /**
     * The instance is created when this holder class is initialized, at the latest on the first
     * getInstance call.
     */
    public static class InstanceHolder {
        public static SettingsMenuManager instance = new SettingsMenuManager();

        public static SettingsMenuManager getInstance() {
            return InstanceHolder.instance;
        }
    }

}
