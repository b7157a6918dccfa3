package com.alibaba.ariver.app.ui;

import android.app.Activity;

/** Stand-in for the mini-app container kernel (ariver) SDK: DefaultViewSpecProvider, with what the app calls. */
public class DefaultViewSpecProvider {
    public DefaultViewSpecProvider() {
    }
    private Activity activity;

    public DefaultViewSpecProvider(Activity activity) {
        this.activity = activity;
    }
    public Activity getActivity() {
        return activity;
    }
    public int getTabBarHeight() {
        return 0;
    }
    public int getTitleBarHeight() {
        return 0;
    }
}
