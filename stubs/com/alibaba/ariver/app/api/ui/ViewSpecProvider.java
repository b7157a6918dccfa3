package com.alibaba.ariver.app.api.ui;

/** Stand-in for the mini-app container kernel (ariver) SDK: ViewSpecProvider, with what the app calls. */
public class ViewSpecProvider {
    public int getTabBarHeightSpec() {
        return 0;
    }
    public int getTitleBarRawHeight() {
        return 0;
    }
}
