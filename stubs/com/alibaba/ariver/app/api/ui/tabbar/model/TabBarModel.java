package com.alibaba.ariver.app.api.ui.tabbar.model;

import java.util.List;

/** Stand-in for the mini-app container kernel (ariver) SDK: TabBarModel, with what the app calls. */
public class TabBarModel {
    public Object getBackgroundColor() {
        return null;
    }
    public List<TabBarItemModel> getItems() {
        return null;
    }
    public Object getSelectedColor() {
        return null;
    }
    public Integer getTextColor() {
        return null;
    }
}
