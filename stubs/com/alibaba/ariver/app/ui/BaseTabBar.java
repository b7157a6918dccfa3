/*
 * Every method here has an empty body and switchTab always returns false, unlike the container's
 * tab bar, which acts on its tab views.
 */
package com.alibaba.ariver.app.ui;

import android.view.animation.Animation;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.fragment.IFragmentManager;
import com.alibaba.ariver.app.api.ui.tabbar.model.TabBarBadgeModel;
import com.alibaba.ariver.app.api.ui.tabbar.model.TabBarItemModel;
import com.alibaba.ariver.app.api.ui.tabbar.model.TabBarModel;

/** Stand-in for the mini-app container kernel (ariver) SDK: BaseTabBar, with what the app calls. */
public class BaseTabBar {
    public BaseTabBar() {
    }
    public BaseTabBar(App app, IFragmentManager iFragmentManager) {
    }
    public void addTabItem(int value, TabBarItemModel tabBarItemModel, boolean flag) {
    }
    public void changeTabBarStyle(TabBarModel tabBarModel, Integer integer) {
    }
    public void create(Page page) {
    }
    public void hide(Animation animation) {
    }
    public void init(TabBarModel tabBarModel) {
    }
    public void onSwitchTab(int value, int value2) {
    }
    public void removeTabBarBadge(int value) {
    }
    public void removeTabItem(int value) {
    }
    public void reset() {
    }
    public void setTabBarBadge(int value, TabBarBadgeModel tabBarBadgeModel) {
    }
    public void setTabItem(int value, TabBarItemModel tabBarItemModel) {
    }
    public void show(Page page, Animation animation) {
    }
    public boolean switchTab(int value, int value2) {
        return false;
    }
}
