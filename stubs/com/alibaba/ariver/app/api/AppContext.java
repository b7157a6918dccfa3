package com.alibaba.ariver.app.api;

import android.content.Context;
import com.alibaba.ariver.app.api.ui.ViewSpecProvider;
import com.alibaba.ariver.app.api.ui.loading.SplashView;
import com.alibaba.ariver.app.api.ui.tabbar.TabBar;

/** Stand-in for the mini-app container kernel (ariver) SDK: AppContext, with what the app calls. */
public interface AppContext {
    default Context getContext() {
        return null;
    }
    default SplashView getSplashView() {
        return null;
    }
    default ViewSpecProvider getViewSpecProvider() {
        return null;
    }
    default TabBar getTabBar() {
        return null;
    }
}
