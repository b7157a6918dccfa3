/*
 * Replaces a shop miniapp with a shop page URL and then exits the original app, and maps the
 * device score to the tier index used for load timeouts. With launch data present, the
 * "shopDowngrade" point marks a launch as downgraded so later calls do nothing.
 */
package com.alibaba.triver.miniapp.downgrade;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.app.GarberoLoadingController;
import com.alibaba.garbero.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.garbero.kit.api.proxy.IDeviceInfoProxy;
import com.alibaba.garbero.kit.api.utils.GarbeRoUrlUtils;

import app.launch.LaunchMonitor;
import app.widget.config.CacheConfig;

import java.util.HashMap;
import java.util.Map;

public class ShopEngineDowngrader {

    public static void downgrade(App app, String shopPageUrl) {
        // Each guard returns silently: DX apps, null apps, non-shop apps or a disabled global
        // switch leave the app as it is.
        if (GarbeRoUrlUtils.isDXApp(app)) {
            return;
        }
        if (app == null) {
            return;
        }
        if (!GarbeRoUrlUtils.isShopApp(app)) {
            return;
        }
        if (!CacheConfig.isShopDowngradeEnabled()) {
            return;
        }
        LaunchMonitorData launchData = LaunchMonitor.getAppMonitorData(app);
        // Without monitor data there is no marker, so every such call downgrades; with data, a
        // repeat call or a destroyed app is skipped.
        if (launchData == null || (!launchData.containsKey("shopDowngrade") && !app.isDestroyed())) {
            if (launchData != null) {
                launchData.addPoint("shopDowngrade");
            }
            if (TextUtils.isEmpty(shopPageUrl)) {
                // A null or empty URL is built from the configured shop base URL plus this app's
                // URL query.
                shopPageUrl = CacheConfig.getShopBaseUrl() + GarbeRoUrlUtils.getUrlQuery(app);
            }
            final GarberoLoadingController.DowngradePoint dp = ExtensionPoint.as(GarberoLoadingController.DowngradePoint.class).node(app).create();
            // The query key is rewritten, e.g. "?_talrenor_appid=1" becomes "?talrenor_appid=1".
            dp.downgradeTo(shopPageUrl.replace("_talrenor_appid", "talrenor_appid"));
            // close the original app shortly after the downgrade page is opened
            final App rvApp = app;
            // Exit runs on the main thread 500 ms later and is skipped if the app was destroyed
            // meanwhile.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (rvApp != null && !rvApp.isDestroyed()) {
                        app.exit();
                    }
                }
            }, 500);
        }
    }

    public static int getDeviceTier() {
        final Map<String, Integer> deviceTiers = new HashMap<String, Integer>() {{
            put("top", 0);
            put("medium", 1);
            put("bottom", 2);
        }};

        // Scores of 80 or more give 0, 60 to 79 give 1, lower give 2; e.g. 75 yields 1. Any
        // Throwable, such as a missing proxy, falls back to 1.
        try {
            int score = RVProxy.get(IDeviceInfoProxy.class).getDeviceScore();
            if (score >= 80) {
                return deviceTiers.get("top");
            } else if (score >= 60) {
                return deviceTiers.get("medium");
            } else {
                return deviceTiers.get("bottom");
            }
        } catch (Throwable t) {
            return deviceTiers.get("medium");
        }
    }

}
