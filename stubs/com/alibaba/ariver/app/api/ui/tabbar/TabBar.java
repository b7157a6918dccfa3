package com.alibaba.ariver.app.api.ui.tabbar;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.tabbar.model.TabBarModel;

/** Stand-in for the mini-app container kernel (ariver) SDK: TabBar, with what the app calls. */
public class TabBar {
    public boolean isTabPage(Page page) {
        return false;
    }
    public boolean isShowing() {
        return false;
    }
    public TabBarModel getTabbarModel() {
        return null;
    }
}
