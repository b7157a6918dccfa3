/*
 * Builds the cached answer for the getSystemInfo JS API when the param is "getSystemInfo". It
 * gathers layout, battery, version, locale and page data from the app, its active page and proxied
 * services into a SystemInfoParams object. That object goes with the page's Activity to a
 * SystemInfoHelper, and the JSON it returns is then adjusted for landscape. The battery level
 * comes from the sticky ACTION_BATTERY_CHANGED broadcast: the first request registers a static
 * receiver, and later requests read the static percentage it keeps updated until
 * unregisterBatteryReceiver removes it on a background executor.
 */
package com.alibaba.garbero.kit.alibaba.deviceCache;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.ViewSpecProvider;
import com.alibaba.ariver.app.api.ui.ViewUtils;
import com.alibaba.ariver.commonability.device.proxy.RVCommonAbilityProxy;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.v8worker.JSApiCachePoint;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.garbero.basic.api.GarberoSystemInfoBridgeExtension;

import talrenor.systeminfo.SystemInfoHelper;
import talrenor.systeminfo.SystemInfoParams;

public class TRSystemInfoCachePoint implements JSApiCachePoint {
    /**
     * Created on the first getSystemInfo request and reused by later requests on this instance.
     */
    public SystemInfoHelper systemInfoCache;
    /**
     * Last known battery level in percent, shared by all instances. It stays 0 until the sticky
     * intent or a broadcast has been read.
     */
    public static int batteryPercentage = 0;
    /**
     * True from registration until unregistering. getBatteryPercentage checks it so the receiver
     * is registered only once, and unregisterBatteryReceiver checks it so it only unregisters a
     * registered receiver.
     */
    public static boolean batteryReceiverRegistered = false;
    /**
     * While registered, keeps batteryPercentage in step with each battery broadcast, using the
     * same arithmetic as the first reading in getBatteryPercentage.
     */
    public static final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                // Multiplying before dividing keeps integer division from truncating. For example,
                // level 45 of scale 50 gives 4500 / 50 = 90, where 45 / 50 * 100 would give 0.
                batteryPercentage = (level * 100) / scale;
                RVLogger.d("SystemInfoCache", "ACTION_BATTERY_CHANGED..."+batteryPercentage);
            }
        }
    };

    /**
     * Returns null for any param other than "getSystemInfo". It also returns null when the active
     * page has no Activity, because the helper is then not called. The battery reading may
     * register the shared receiver as a side effect.
     */
    @Override
    public JSONObject getJsapiCacheData(String apiName, String param, App app) {
        JSONObject jsonObject = null;
        if (!TextUtils.isEmpty(param) && TextUtils.equals(param, "getSystemInfo")) {
            if (systemInfoCache == null) {
                systemInfoCache = new SystemInfoHelper();
            }
            SystemInfoParams systemInfoParams = SystemInfoParams.create();
            // Start params of the active page win over the app's, so per-page flags such as
            // fullscreen and transparentTitle come from the page being shown.
            Bundle startParams = (app.getActivePage() != null && app.getActivePage().getStartParams() != null) ?
                    app.getActivePage().getStartParams() : app.getStartParams();
            // Bundle.getInt yields 0 when the key is absent.
            systemInfoParams.navigationMode = startParams.getInt("nxNavigationBarStatus"); // 从参数中获取导航栏模式
            systemInfoParams.enableTabBar = isTabBarEnabledOnFirstPage(app);
            systemInfoParams.fullScreen = startParams.getBoolean("fullscreen", false); // 是否全屏
            systemInfoParams.batteryLevel = getBatteryPercentage(); // 电池电量
            systemInfoParams.transparentTitle = ViewUtils.isTransparentTitle(
                    startParams, startParams.getString("transparentTitle")); // 是否透明标题
            if (app.getAppContext() != null && app.getAppContext().getViewSpecProvider() != null) {
                ViewSpecProvider viewSpecProvider = app.getAppContext().getViewSpecProvider();
                systemInfoParams.titleBarHeight = viewSpecProvider.getTitleBarRawHeight(); // 标题栏高度
                // MeasureSpec.getSize strips the mode bits from the provider's tab bar height
                // spec, leaving only the pixel size.
                systemInfoParams.statusBarHeight = View.MeasureSpec.getSize(viewSpecProvider.getTabBarHeightSpec());
            }
            Page page = app.getActivePage();
            if (page != null) {
                if (page.getRender() != null && page.getRender().getView() != null) {
                    // A view that has not been laid out yet reports height 0.
                    systemInfoParams.webViewHeight = page.getRender().getView().getHeight(); // WebView 高度
                }
            }
            if (RVProxy.get(RVEnvironmentService.class) != null ) {
                systemInfoParams.version = RVProxy.get(RVEnvironmentService.class).getProductVersion(); // 获取产品版本
            }
            if (RVProxy.get(RVCommonAbilityProxy.class) != null) {
                RVCommonAbilityProxy commonAbilityProxy = RVProxy.get(RVCommonAbilityProxy.class);
                systemInfoParams.appName = commonAbilityProxy.getAppAlias(); // 应用名称
                systemInfoParams.performanceLevel = commonAbilityProxy.getDevicePerformance(); // 性能等级
                systemInfoParams.language = commonAbilityProxy.getLocalLanguage(); // 本地语言
                systemInfoParams.fontSizeSetting = commonAbilityProxy.getFontSizeSetting(); // 字体大小设置
            }
            systemInfoParams.pagePath = app.getAppId();
            // Without an Activity, jsonObject stays null, and processLandScape below still
            // receives that null.
            if (app.getActivePage() != null && app.getActivePage().getPageContext().getActivity() != null) {
                Activity activity = app.getActivePage().getPageContext().getActivity();
                 jsonObject = systemInfoCache.getSystemInfo(activity, systemInfoParams);
            }
            if (page != null) {
                // Landscape handling runs after the helper has built the result, so it works on
                // the finished JSON.
                GarberoSystemInfoBridgeExtension.processLandScape(jsonObject, app, page.getRender());
            }
            RVLogger.e("SystemInfoCache","getJsapiCacheData");
        }
        return jsonObject;
    }

    /**
     * Returns true only when the app's start params hold enableTabBar exactly equal to "YES" and
     * the app is on its first page. A null app, null params, a missing key or any other value
     * gives false.
     */
    public final boolean isTabBarEnabledOnFirstPage(App app) {
        if (app == null) {
            return false;
        }
        Bundle startParams = app.getStartParams();
        if (startParams == null) {
            return false;
        }
        boolean enableTabBar = TextUtils.equals(startParams.getString("enableTabBar"), "YES");
        if (enableTabBar && app.isFirstPage()) {
            return true;
        }
        return false;
    }

    /**
     * On the first call it registers batteryReceiver. registerReceiver returns the current sticky
     * battery intent, which gives an immediate reading without waiting for the next broadcast.
     * Later calls just return the cached value. Any exception is logged, and the last value (0
     * before any reading) is returned.
     */
    public final int getBatteryPercentage() {
        if (batteryReceiverRegistered) {
            return batteryPercentage;
        }
        try {
            final Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            Intent batteryStatus;
            // Context.RECEIVER_EXPORTED exists from API 33, so older releases use the two-argument
            // registerReceiver overload.
            if (Build.VERSION.SDK_INT >= 33) {
                batteryStatus = context.registerReceiver(batteryReceiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                //noinspection UnspecifiedRegisterReceiverFlag
                batteryStatus = context.registerReceiver(batteryReceiver, filter);
            }
            // Set right after registering and before the sticky intent is read, so later calls
            // skip registration even if reading the intent fails.
            batteryReceiverRegistered = true;

            if (Intent.ACTION_BATTERY_CHANGED.equals(batteryStatus.getAction())) {
                int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                batteryPercentage = (level * 100) / scale;
                return batteryPercentage;
            }
        } catch (Exception e) {
            RVLogger.e("getCurrentBatteryPercentage...e=" + e);
        }
        return batteryPercentage;
    }

    /**
     * Posts the work to the NORMAL executor so it runs off the calling thread. It resets the flag,
     * so the next getBatteryPercentage registers again. Any Throwable raised while unregistering
     * is caught and logged.
     */
    public final void unregisterBatteryReceiver() {
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.NORMAL).execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (batteryReceiverRegistered) {
                        Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
                        context.unregisterReceiver(batteryReceiver);
                        batteryReceiverRegistered = false;
                    }
                } catch (Throwable e) {
                    RVLogger.e("SystemInfoCache", "unregisterBroadcastReceiver...e=" + e);
                }
            }
        });
    }
    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }
}
