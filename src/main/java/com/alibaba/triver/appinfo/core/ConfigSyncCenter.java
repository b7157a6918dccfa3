/*
 * Copies remote config into the app-info center: the important-package list from group
 * garbero_app_info_sync, and the sync and async load limits from group garbero_common_config.
 * initConfigSync applies both once, then registers one listener per group so that later changes
 * re-run the matching sync. The listeners ignore the map they receive and re-read the whole group
 * through IConfigProxy, so each sync method is the single place that parses its group.
 */
package com.alibaba.triver.appinfo.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.garbero.kit.api.proxy.IConfigProxy;

import java.util.List;
import java.util.Map;

public class ConfigSyncCenter {

    public static void initConfigSync(Context context) {
        //重要基础包直接同步到AppInfoCenter中
        syncImportantList();
        // Both values are pushed before any listener is registered, so the center holds the
        // current settings even if no update event ever fires.
        syncMaxSeconds();
        try {
            RVProxy.get(IConfigProxy.class).registerListener("garbero_app_info_sync", new IConfigProxy.ConfigListener() {
                @Override
                public void onConfigUpdate(Map<String, String> config) {
                    syncImportantList();
                }
            });
            RVProxy.get(IConfigProxy.class).registerListener("garbero_common_config", new IConfigProxy.ConfigListener() {
                @Override
                public void onConfigUpdate(Map<String, String> config) {
                    syncMaxSeconds();
                }
            });
        } catch (Throwable throwable) {
            // A failed registration is only logged, and the values applied by the two calls above
            // stay in effect.
            RVLogger.w(Log.getStackTraceString(throwable));
        }
    }

    /**
     * 更新ImportantList
     */
    public static void syncImportantList() {
        //重要包同步
        IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
        Map<String, String> config = configProxy.getConfigsByGroup("garbero_app_info_sync");
        if (config != null && !config.isEmpty()) {
            String configStr = config.get("importantList");
            // If importantList is absent or empty, the current list is left untouched. If its JSON
            // is malformed, the parse error is logged and nothing changes either.
            if (!TextUtils.isEmpty(configStr)) {
                try {
                    List<AcceleratorConfig.ConfigItem> list = JSON.parseObject(configStr,
                        new TypeReference<List<AcceleratorConfig.ConfigItem>>() {});
                    if (list != null) {
                        AppInfoCenterFacade.updateImportantList(list);
                    }
                } catch (Exception e) {
                    RVLogger.e("AppInfoCenter", "updateConfig parse error", e);
                }

            }
        }
    }

    /**
     * 更新最大超时时间
     */
    public static void syncMaxSeconds() {
        IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
        //读取最大加载时间配置
        Map<String, String> config = configProxy.getConfigsByGroup("garbero_common_config");
        if (config != null && !config.isEmpty()) {
            try {
                String maxAsyncSecondsStr = config.get("maxAsyncSeconds");
                String maxSyncSecondsStr = config.get("maxSyncSeconds");
                // -1 is passed on for any key that is missing or empty. For example, a group
                // holding only maxSyncSeconds=10 gives updateLoadSeconds(10, -1).
                long maxAsyncSeconds = -1;
                long maxSyncSeconds = -1;
                if (!TextUtils.isEmpty(maxAsyncSecondsStr)) {
                    // A non-numeric value throws here. The exception skips the update call, so
                    // neither limit changes, even if the other string was valid.
                    maxAsyncSeconds = Long.parseLong(maxAsyncSecondsStr);
                }
                if (!TextUtils.isEmpty(maxSyncSecondsStr)) {
                    maxSyncSeconds = Long.parseLong(maxSyncSecondsStr);
                }
                // The arguments go sync first and async second, the reverse of the order in which
                // they were read.
                AppInfoCenterFacade.updateLoadSeconds(maxSyncSeconds, maxAsyncSeconds);
            } catch (Exception e) {
                RVLogger.e("AppInfoCenter", "updateLoadSeconds error", e);
            }
        }

    }
}
