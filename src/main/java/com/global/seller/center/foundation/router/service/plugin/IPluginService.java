package com.global.seller.center.foundation.router.service.plugin;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The plugin (QAP page) container's service: opens plugin pages and preloads their offline
 * packages.
 */
public interface IPluginService extends IProvider {

    /** Opens a plugin page of the given plugin id without a signed-in user. */
    void openQapPageNoUser(Context context, String pluginId, String url);

    void openCommonUrlPage(Context context, String url, boolean showTitle, String title, boolean transparent);

    void loadOfflinePackage();

    void loadNoUserOfflinePackage();
}
