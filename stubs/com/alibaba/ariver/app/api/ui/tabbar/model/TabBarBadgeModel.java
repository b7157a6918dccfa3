package com.alibaba.ariver.app.api.ui.tabbar.model;

/** Stand-in for the mini-app container kernel (ariver) SDK: TabBarBadgeModel, with what the app calls. */
public class TabBarBadgeModel {
    public String getBadgeText() {
        return null;
    }
}
