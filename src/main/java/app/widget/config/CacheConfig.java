package app.widget.config;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.garbero.kit.api.proxy.IConfigProxy;

/**
 * Switches and limits of the mini-app caches, shop pages and load timers, read from the config group
 * "garbero_cache_config" on each call (nothing is cached here). Boolean switches compare against the exact
 * string "true"; a missing or malformed value gives the default.
 */
public class CacheConfig {
    private static final String GROUP = "garbero_cache_config";

    private static String get(String name, String defaultValue) {
        IConfigProxy proxy = RVProxy.get(IConfigProxy.class);
        String value = proxy == null ? null : proxy.getConfigsByGroupAndName(GROUP, name, defaultValue);
        return value == null ? defaultValue : value;
    }

    private static boolean isOn(String name, boolean defaultValue) {
        return TextUtils.equals("true", get(name, String.valueOf(defaultValue)));
    }

    private static long getLong(String name, long defaultValue) {
        try {
            return Long.parseLong(get(name, String.valueOf(defaultValue)).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private static JSONArray getArray(String name) {
        try {
            JSONArray array = JSON.parseArray(get(name, "[]"));
            return array == null ? new JSONArray() : array;
        } catch (RuntimeException e) {
            return new JSONArray();
        }
    }

    public static long getPageDataCacheMinutes() {
        return getLong("pageDataCacheMinutes", 5);
    }

    public static boolean isQuickChatEnabled() {
        return isOn("enableQuickChat", false);
    }

    /** Seconds before a loading app counts as timed out; tier 0 ("top" devices) waits least. */
    public static long getAppLoadTimeoutSeconds(int deviceTier) {
        return getLong("appLoadTimeoutSeconds_" + deviceTier, deviceTier <= 0 ? 10 : 15);
    }

    public static long getPackageLoadTimeoutSeconds(int deviceTier) {
        return getLong("packageLoadTimeoutSeconds_" + deviceTier, deviceTier <= 0 ? 6 : 10);
    }

    public static boolean isShopDowngradeEnabled() {
        return isOn("enableShopDowngrade", false);
    }

    public static String getShopBaseUrl() {
        return get("shopBaseUrl", "");
    }

    public static String getShopDowngradeUrl() {
        return get("shopDowngradeUrl", "");
    }

    public static boolean isRecordReuseEnabled() {
        return isOn("enableRecordReuse", false);
    }

    public static boolean enableMiniShopParams() {
        return isOn("enableMiniShopParams", false);
    }

    /** On for an app when the switch is on and the app's id is listed (or the list holds "all"). */
    public static boolean isTemplateSnapshotEnabled(App app) {
        if (app == null || !isOn("enableTemplateSnapshot", false)) {
            return false;
        }
        JSONArray apps = getArray("templateSnapshotApps");
        return apps.contains("all") || apps.contains(app.getAppId());
    }

    public static boolean isTemplateUpdateEnabled() {
        return isOn("enableTemplateUpdate", false);
    }

    public static JSONArray getCachePackages() {
        return getArray("cachePackages");
    }

    public static JSONArray getPreloadWeexShopTabs() {
        return getArray("preloadWeexShopTabs");
    }
}
