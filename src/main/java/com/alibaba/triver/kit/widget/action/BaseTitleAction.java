package com.alibaba.triver.kit.widget.action;

import com.alibaba.triver.kit.api.Page;

import titlebar.TitleBarAction;

/**
 * A title cell of the title bar (logo, name and the like): binding a page goes through onBindPage,
 * a style change through updateStyle, and the cell tells its title colour and resets itself when
 * an action sheet comes or goes.
 */
public abstract class BaseTitleAction extends TitleBarAction {

    @Override
    public void bindPage(Page page) {
        onBindPage(page);
    }

    public void onBindPage(Page page) {
        super.bindPage(page);
    }

    @Override
    public void applyTheme(String theme) {
        super.applyTheme(theme);
        updateStyle(theme);
    }

    public void updateStyle(String colorStyle) {
    }

    public long getTitleColor() {
        return 0;
    }

    public void resetWith(boolean hasActionSheet) {
    }
}
