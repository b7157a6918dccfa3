/*
 * Filters page-name updates sent to the monitoring layer, dropping those for the one fixed
 * main-tab activity class and passing all others to the parent.
 */
package com.global.seller.center.foundation.miniapp.proxy;

import com.alibaba.triver.inside.impl.GarberoMonitorProxyImpl;

public class LazMonitorProxyImpl extends GarberoMonitorProxyImpl {
    @Override
    public boolean updatePageName(Object activity, String pageName) {
        String currentActivityClassName = activity.getClass().getName();
        if ("com.zalnotra.android.maintab.MainTabActivity".equalsIgnoreCase(currentActivityClassName)) {
            new StringBuilder().append("updatePageName: ignore ").append(currentActivityClassName);
            return false;
        }
        return super.updatePageName(activity, pageName);
    }
}
