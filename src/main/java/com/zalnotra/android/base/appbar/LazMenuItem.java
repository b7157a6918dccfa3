package com.zalnotra.android.base.appbar;

import android.view.View;

/**
 * A toolbar menu entry a page adds: its icon, title and the link it opens. Each gets its own menu id.
 */
public class LazMenuItem {

    public final int menuId = View.generateViewId();
    public String icon;
    public String title;
    public String link;

    public LazMenuItem(String icon, String title, String link) {
        this.icon = icon;
        this.title = title;
        this.link = link;
    }
}
