package com.global.seller.center.foundation.miniapp.dialog;

import com.alibaba.triver.kit.api.widget.action.IMenuAction;

/**
 * One entry of {@link MiniAppMenuDialog}: its title, its icon and the action it stands for.
 */
public class MenuItem {
    public final int titleResId;
    public final int iconResId;
    public final IMenuAction.MENU_TYPE type;

    public MenuItem(int titleResId, int iconResId, IMenuAction.MENU_TYPE type) {
        this.titleResId = titleResId;
        this.iconResId = iconResId;
        this.type = type;
    }
}
