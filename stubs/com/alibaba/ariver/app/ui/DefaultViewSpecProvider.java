package com.alibaba.ariver.app.ui;

import android.app.Activity;

/** Stand-in for the mini-app container kernel (ariver) SDK: DefaultViewSpecProvider, with what the app calls. */
public class DefaultViewSpecProvider {
    public DefaultViewSpecProvider() {
    }
    public DefaultViewSpecProvider(Activity activity) {
    }
    public int getTabBarHeight() {
        return 0;
    }
    public int getTitleBarHeight() {
        return 0;
    }
}
