package com.alibaba.triver.container;

import android.app.Activity;

/**
 * The container of one mini-app start: its activity, whether it is a plain mini-app (not a shop
 * page), the app id and the address it was opened with. The activity keeps it as the app's data.
 */
public class ContainerInfo {
    public final Activity activity;
    public final boolean miniApp;
    public final String appId;
    public final String url;

    public ContainerInfo(Activity activity, boolean miniApp, String appId, String url) {
        this.activity = activity;
        this.miniApp = miniApp;
        this.appId = appId;
        this.url = url;
    }
}
