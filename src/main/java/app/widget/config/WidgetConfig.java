/*
 * Reads widget feature switches, appId lists and numeric limits from the remote config group
 * "widget_common_config", which most methods reach through RVProxy.get(IConfigProxy.class). Each
 * call fetches the value again, so a config change takes effect on the next call. The one cached
 * value is rolloutPercent, which is fixed for the process. Boolean methods compare the raw string
 * to a literal, and whether that literal is "true" or "false" decides which values count as on.
 * List methods parse a fastjson array and test whether it contains appId; a parse failure is
 * logged and the method falls back to its default answer.
 */
package app.widget.config;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.garbero.kit.api.proxy.IConfigProxy;

import java.util.HashMap;
import java.util.Map;

public class WidgetConfig {
    /**
     * Drawn once when the class loads, in the range [0, 100), and shared by every call to
     * isInDefaultTextureModeRollout, so one process gets a stable answer while the configured
     * percentage is unchanged. For example, 42.7 falls inside a 50 percent rollout but outside a
     * 40 percent one.
     */
    public static double rolloutPercent = Math.random() * 100;

    /**
     * A strict check: only the exact string "true" enables it, and a missing key falls back to
     * "true". Values such as "TRUE", "1" or a null result all count as off, because
     * TextUtils.equals is case-sensitive and null-safe.
     */
    public static boolean isFixVideoContextEnabled() {
        String enableFixVideoContext = RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("widget_common_config", "enableFixVideoContext", "true");
        return TextUtils.equals("true", enableFixVideoContext);
    }

    /**
     * Uses the same strict "true" comparison and default as isFixVideoContextEnabled, read from
     * its own key.
     */
    public static boolean isWidgetCameraPermissionFixEnabled() {
        String enableFixVideoContext = RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("widget_common_config", "enableWidgetCameraPermissionFix", "true");
        return TextUtils.equals("true", enableFixVideoContext);
    }

    /**
     * List.contains uses equals, so only String entries can match appId. An unquoted number such
     * as 20 parses as an Integer and never matches. The default list is used only when the key is
     * absent.
     */
    public static boolean isInAppearOnFinishBlackList(String appId) {
        boolean hit = false;
        String appearOnFinishBlackList = RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("widget_common_config", "appearOnFinishBlackList", "['20']");
        // A null or empty value skips parsing, and the appId is treated as not blacklisted.
        if (!TextUtils.isEmpty(appearOnFinishBlackList)) {
            try {
                JSONArray jsonArray = JSON.parseArray(appearOnFinishBlackList);
                // The null check covers the case where the parser yields no array, so contains is
                // never called on null.
                if (jsonArray != null) {
                    hit = jsonArray.contains(appId);
                }
            } catch (Exception e) {
                // A malformed value is logged here and the method returns false, as if the list
                // were empty.
                RVLogger.e("TalrenorGarbero", "getConfigJSONArray json parse error", e);
            }
        }
        return hit;
    }

    /**
     * Inverted result: it returns true when the value is exactly "false", which is also the
     * default. So the feature reads as disabled until the config holds some other value, such as
     * "true".
     */
    public static boolean isWebVisibilityChangedDisabled() {
        String enableFrameworkExecutorQueue = RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("widget_common_config", "enableWebVisibilityChanged", "false");
        return TextUtils.equals("false", enableFrameworkExecutorQueue);
    }

    /**
     * Same inverted pattern as isWebVisibilityChangedDisabled: the default "false" makes this
     * return true.
     */
    public static boolean isWebVisibilityChangedDelayDisabled() {
        String enableFrameworkExecutorQueue = RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("widget_common_config", "enableWebVisibilityChangedDelay", "false");
        return TextUtils.equals("false", enableFrameworkExecutorQueue);
    }

    /**
     * Reads through RVConfigService rather than the grouped proxy, so this key sits outside
     * widget_common_config. The value is a plain number of milliseconds, for example "8000".
     */
    public static int getWidgetWhiteScreenTime() {
        int whiteScreenTime = 6000;
        try{
            String time = RVProxy.get(RVConfigService.class).getConfig("widgetWhiteScreenTime", "6000");
            RVLogger.e("Garbero widgetWhiteScreenTime: ", time);
            // A value such as "6s", a null string, or any failure while getting the service lands
            // in the catch. The 6000 set above is then returned.
            whiteScreenTime = Integer.parseInt(time);
        } catch (Throwable e) {
            //ignore
            RVLogger.w(Log.getStackTraceString(e));
        }
        return whiteScreenTime;
    }

    /**
     * A strict "true" check with "true" as the default.
     */
    public static boolean isInitInWidgetInfoEnabled() {
        String config = "enableInitInWidgetInfo";
        String enableSwitch = RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("widget_common_config", config, "true");
        return TextUtils.equals("true", enableSwitch);
    }

    /**
     * A lenient check: only the exact string "false" disables it. "", "TRUE", "yes" and a null
     * result all count as enabled, which is the opposite of the strict methods above.
     */
    public static boolean isWidgetAppInfoPreloadEnabled() {
        String config = "enableWidgetAppInfoPreload";
        String enableSwitch = RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("widget_common_config", config, "true");
        return !TextUtils.equals("false", enableSwitch);
    }

    /**
     * The same lenient rule as isWidgetAppInfoPreloadEnabled: anything other than "false" enables
     * it.
     */
    public static boolean isWidgetInitPostThreadEnabled() {
        String config = "enableWidgetInitPostThread";
        String enableSwitch = RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("widget_common_config", config, "true");
        return !TextUtils.equals("false", enableSwitch);
    }

    /**
     * 是否在运行时版本降级列表中
     * @param appId
     * @return
     */
    public static boolean isInRuntimeVersionDowngradeList(String appId) {
        boolean hit = false;
        // There is no default list, so an absent key yields null or empty, skips parsing, and no
        // appId is in the downgrade list.
        String downgradeList = RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("widget_common_config", "widget_runtime_version_downgrade_list", null);
        if (!TextUtils.isEmpty(downgradeList)) {
            try {
                JSONArray jsonArray = JSON.parseArray(downgradeList);
                if (jsonArray != null) {
                    hit = jsonArray.contains(appId);
                }
            } catch (Exception e) {
                RVLogger.e("TalrenorGarbero", "getConfigJSONArray json parse error", e);
            }
        }
        return hit;
    }

    /**
     * Two levels: when the master switch is "true" (also the default), every appId gets true
     * without reading the list. Only other values make the appId list decide.
     */
    public static boolean shouldDisableForceLayoutInBatch(String appId) {
      String enableDisableForceLayoutInBatch = RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("widget_common_config", "disableForceLayoutInBatch", "true");
      if (TextUtils.equals("true", enableDisableForceLayoutInBatch)) {
        return true;
      }
      boolean hit = false;
      // Reached only when the switch above is not exactly "true". A missing or malformed list then
      // gives false.
      String whiteList = RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("widget_common_config", "disableForceLayoutInBatchList", null);
      if (!TextUtils.isEmpty(whiteList)) {
        try {
          JSONArray jsonArray = JSON.parseArray(whiteList);
          if (jsonArray != null) {
            hit = jsonArray.contains(appId);
          }
        } catch (Exception e) {
          RVLogger.e("TalrenorGarbero", "getConfigJSONArray json parse error", e);
        }
      }
      return hit;
    }

    /**
     * 配置项形如 "key=true"，解析为 key 到布尔值的映射
     */
    @NonNull
    public static Map<String, Boolean> getWidgetV2ConfigMap() {
        // Always returns a non-null map. It is empty when the config is absent, cannot be parsed,
        // or contains no valid items.
        Map<String, Boolean> map = new HashMap<>();
        String widgetv2ConfigKey = "getWidgetV2Config";
        String jw = RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("widget_common_config", widgetv2ConfigKey, "[]");
        // Starts as an empty array, so when parseArray throws, the loop below iterates nothing and
        // an empty map is returned.
        JSONArray jsonArray = new JSONArray();
        try {
            jsonArray = JSON.parseArray(jw);
        } catch (Throwable t) {
            RVLogger.e("TalrenorGarbero", "getWidgetV2Config json parse error", t);
        }
        // Items are applied in array order, so a repeated key keeps its last value.
        // ["a=true","a=false"] maps a to false.
        for (Object o : jsonArray) {
            try {
                // Each item must look like "key=value". An item without "=" throws on parts[1], is
                // logged and skipped. With "a=b=true" the value is "b", which parses as false.
                String[] parts = String.valueOf(o).split("=");
                String key = parts[0];
                // String.split drops trailing empty strings, so "key=" also has no parts[1] and is
                // skipped. Boolean.parseBoolean ignores case but not spaces: "k=TRUE" gives true,
                // "k= true" gives false.
                Boolean value = Boolean.parseBoolean(parts[1]);
                map.put(key, value);
            } catch (Throwable t) {
                RVLogger.e("TalrenorGarbero", "getConfigJSONArray get item error", t);
            }
        }
        return map;
    }

    /**
     * 是否在force surface 白名单
     * @param appId
     * @return
     */
    public static boolean isInForceSurfaceSceneList(String appId) {
        boolean result = false;
        String forceSurfaceSceneList = "force_surface_scene_list";
        // When the key is absent, the default one-entry list applies. A configured value replaces
        // it entirely rather than adding to it.
        String jw = RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("widget_common_config", forceSurfaceSceneList, "['36']");
        if (!TextUtils.isEmpty(jw)) {
            try {
                JSONArray jsonArray = JSON.parseArray(jw);
                if (jsonArray != null) {
                    result = jsonArray.contains(appId);
                }
            } catch (Exception e) {
                RVLogger.e("TalrenorGarbero", "getConfigJSONArray json parse error", e);
            }
        }

        return result;
    }

    /**
     * 是否在 texture 组件列表中
     * @param appId
     * @return
     */
    public static boolean isInTextureWidgetList(String appId) {
        boolean result = false;
        String textureWidgetList = "enable_texture_widget_list";
        // The default "[]" means no appId is in the texture list until one is configured.
        String jw = RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("widget_common_config", textureWidgetList, "[]");
        if (!TextUtils.isEmpty(jw)) {
            try {
                JSONArray jsonArray = JSON.parseArray(jw);
                if (jsonArray != null) {
                    result = jsonArray.contains(appId);
                }
            } catch (Exception e) {
                RVLogger.e("TalrenorGarbero", "getConfigJSONArray json parse error", e);
            }
        }
        return result;
    }

    /**
     * 是否在不可滚动组件列表中
     * @return
     */
    public static boolean isInWidgetNonScrollList(String appId) {
        boolean result = false;
        String textureWidgetList = "widget_non_scroll_list";
        // No default, so an absent key means no widget is in the non-scroll list.
        String jw = RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("widget_common_config", textureWidgetList, null);
        if (!TextUtils.isEmpty(jw)) {
            try {
                JSONArray jsonArray = JSON.parseArray(jw);
                if (jsonArray != null) {
                    result = jsonArray.contains(appId);
                }
            } catch (Exception e) {
                RVLogger.e("TalrenorGarbero", "getConfigJSONArray json parse error", e);
            }
        }
        return result;
    }

    /**
     * Reads the same key, with the same default, as isWidgetReleaseImageEnabled, so the two always
     * return the same result.
     */
    public static boolean isWidgetReleaseImageCheck() {
        String result = "enableWidgetReleaseImage";
        String jw = RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("widget_common_config", result, "true");
        return TextUtils.equals("true", jw);
    }

    /**
     * Reads the same key, with the same default, as isWidgetReleaseSurfaceEnabled, so the two
     * always agree.
     */
    public static boolean isWidgetReleaseSurfaceCheck() {
        String result = "enableWidgetReleaseSurface";
        String jw = RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("widget_common_config", result, "true");
        return TextUtils.equals("true", jw);
    }

    /**
     * 开关关闭或 appId 在黑名单中时返回 false
     * @return
     */
    public static boolean isHideWidget2Allowed(String appId) {
        String result = "enableHideWidget2";
        String jw = RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("widget_common_config", result, "true");
        // Only the exact string "false" turns this off. A null value or any other string goes on
        // to the blacklist check.
        if (TextUtils.equals("false", jw)) {
            return false;
        }

        String blackListKey = "hideWidget2BlackList";
        // If the list cannot be parsed, the error is logged and the appId is allowed, because
        // control falls through to return true.
        String hideWidget2BlackListJw = RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("widget_common_config", blackListKey, "[]");
        if (!TextUtils.isEmpty(hideWidget2BlackListJw)) {
            try {
                JSONArray jsonArray = JSON.parseArray(hideWidget2BlackListJw);
                // The appId must be present as a String element. A match returns false at once,
                // without reaching the final return.
                if (jsonArray != null && jsonArray.contains(appId)) {
                    return false;
                }
            } catch (Exception e) {
                RVLogger.e("TalrenorGarbero", "getConfigJSONArray json parse error", e);
            }
        }
        return true;
    }

    /**
     * A strict "true" check with "true" as the default.
     */
    public static boolean isWidgetVideoUpdateSrcEnabled() {
        String result = "enableWidgetVideoUpdateSrc";
        String jw = RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("widget_common_config", result, "true");
        return TextUtils.equals("true", jw);
    }

    public static boolean isWidgetReleaseSurfaceEnabled() {
        String result = "enableWidgetReleaseSurface";
        String jw = RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("widget_common_config", result, "true");
        return TextUtils.equals("true", jw);
    }

    /**
     * A strict "true" check. Which appIds get texture mode is decided separately by
     * isInTextureWidgetList and isInDefaultTextureModeRollout.
     */
    public static boolean isWidgetTextureModeEnabled() {
        String result = "enableWidgetTextureMode";
        String jw = RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("widget_common_config", result, "true");
        return TextUtils.equals("true", jw);
    }

    public static boolean isAddUtParamEnabled() {
        String result = "enableAddUtParam";
        String jw = RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("widget_common_config", result, "true");
        return TextUtils.equals("true", jw);
    }

    public static boolean isWidgetPixelCountEnabled() {
        String result = "enableWidgetPixelCount";
        String jw = RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("widget_common_config", result, "true");
        return TextUtils.equals("true", jw);
    }

    /**
     * 是否在使用wasm的应用列表中
     * @param appId
     * @return
     */
    public static boolean isInWasmAppList(String appId) {
        boolean result = false;
        String wasmListKey = "useWasmAppList";
        // Like the other lists, a configured value replaces the default one-entry list rather than
        // adding to it.
        String wasmListJw = RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("widget_common_config", wasmListKey, "['3000000078804411']");

        if (!TextUtils.isEmpty(wasmListJw)) {
            try {
                JSONArray jsonArray = JSON.parseArray(wasmListJw);
                if (jsonArray != null) {
                    result = jsonArray.contains(appId);
                }
            } catch (Exception e) {
                RVLogger.e("TalrenorGarbero", "getConfigJSONArray json parse error", e);
            }
        }
        return result;
    }

    /**
     * 是否使用聚合信息
     * @return
     */
    public static boolean isAggregatedWidgetInfoEnabled() {
        String result = "enableAggregatedWidgetInfo";
        String jw = RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("widget_common_config", result, "true");
        return TextUtils.equals("true", jw);
    }

    /**
     * 是否上报异常信息
     * @return
     */
    public static boolean isReportExceptionInfoEnabled() {
        String result = "enableReportExceptionInfo";
        String jw = RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("widget_common_config", result, "true");
        return TextUtils.equals("true", jw);
    }

    public static boolean isDefineNewSpmOriEnabled() {
        String result = "enableDefineNewSpmOri";
        String jw = RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("widget_common_config", result, "true");
        return TextUtils.equals("true", jw);
    }

    /**
     * Returns true unless the key disableWidgetOldAppxPreload holds exactly "false". With the
     * default "true", the result is true.
     */
    public static boolean isWidgetOldAppxPreloadEnabled() {
        String result = "disableWidgetOldAppxPreload";
        String jw = RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("widget_common_config", result, "true");
        return !TextUtils.equals("false", jw);
    }

    /**
     * 开关关闭或 appId 在降级列表中时返回 false
     * @return
     */
    public static boolean isWidgetV2Enabled(String appId) {
        String result = "enable_widgetv2";
        // The default is null, so an absent switch does not disable the feature, and the downgrade
        // list decides.
        String jw = RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("widget_common_config", result, null);
        if (TextUtils.equals("false", jw)) {
            return false;
        }
        boolean enable = true;
        String listKey = "widgetv2_downgrade_list";
        String listJw = RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("widget_common_config", listKey, null);
        if (!TextUtils.isEmpty(listJw)) {
            try {
                JSONArray jsonArray = JSON.parseArray(listJw);
                if (jsonArray != null) {
                    // The appId is enabled unless it is listed. If parsing throws, enable stays
                    // true.
                    enable = !jsonArray.contains(appId);
                }
            } catch (Exception e) {
                RVLogger.e("TalrenorGarbero", "getConfigJSONArray json parse error", e);
            }
        }
        return enable;
    }

    public static boolean isCameraFrameEnabled() {
        String result = "enableCameraFrame";
        String jw = RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("widget_common_config", result, "true");
        return TextUtils.equals("true", jw);
    }

    public static boolean isCameraStopStatusEnabled() {
        String result = "enableCameraStopStatus";
        String jw = RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("widget_common_config", result, "true");
        return TextUtils.equals("true", jw);
    }

    /**
     * 按配置的百分比与随机值比较进行灰度
     */
    public static boolean isInDefaultTextureModeRollout() {
        String result = "defaultTextureModePercent";
        // The percentage must be a whole number. "12.5" or "abc" fails to parse, is logged, and
        // counts as 0.
        String percentage = RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("widget_common_config", result, 0 + "");
        int rollout;
        try {
            rollout = Integer.parseInt(percentage);
        } catch (Throwable e) {
            rollout = 0;
            RVLogger.e("TRWidgetOrangeController", e);
        }
        // Compared with <=, so a rollout of 30 includes 29.9 but not 30.1. A rollout of 100 or
        // more always passes, since rolloutPercent is below 100. A rollout of 0 passes only if the
        // random draw was exactly 0.0, and a negative rollout never passes.
        if (rolloutPercent <= rollout) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isWidgetNestedRenderEnabled() {
        String jw = RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("widget_common_config", "enableWidgetNestedRender", "true");
        return !TextUtils.equals("false", jw);
    }

    public static int getMaxEngineInstanceCount() {
        // Any unparsable value keeps the fallback of 5. No range check is made, so "0" or "-1" is
        // returned unchanged.
        String maxEngine = RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("widget_common_config", "getMaxEngineInstance", 5 + "");
        int count = 5;
        try {
            count = Integer.parseInt(maxEngine);
        } catch (Throwable e) {
            //ignore
        }
        return count;
    }

    /**
     * A separate strict switch, read independently of the count returned by
     * getMaxEngineInstanceCount.
     */
    public static boolean isMaxEngineInstanceEnabled() {
        String enable = RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("widget_common_config", "enableMaxEngineInstance", "true");
        return TextUtils.equals("true", enable);
    }

    /**
     * A strict "true" check with "true" as the default. The V3 variant below reads its own key, so
     * the two can differ.
     */
    public static boolean isWidgetLazyInitEnabled() {
        String enable = RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("widget_common_config", "enableWidgetLazyInit", "true");
        return TextUtils.equals("true", enable);
    }

    public static boolean isWidgetV3LazyInitEnabled() {
        String enable = RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("widget_common_config", "enableWidgetV3LazyInit", "true");
        return TextUtils.equals("true", enable);
    }

    public static boolean isWidgetV3CameraPauseEnabled() {
        String enable = RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("widget_common_config", "enableWidgetV3CameraPause", "true");
        return TextUtils.equals("true", enable);
    }


    /**
     * A strict "true" check read inline, with "true" as the default.
     */
    public static boolean isWidget3VueFireDomEventEnabled() {
        return TextUtils.equals("true", RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("widget_common_config", "enableWidget3VueFireDomEvent", "true"));
    }

    public static boolean isWidget3VueDomEventBubbleEnabled() {
        return TextUtils.equals("true", RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("widget_common_config", "enableWidget3VueDomEventBubble", "true"));
    }

    /**
     * 获取小程序框架版本配置
     * @param appId
     * @return
     */
    @NonNull
    public static JSONObject getFrameworkVersionConfig(String appId) {
        // This empty object is what callers get whenever the appId has no configuration, so they
        // can read fields from it without a null check.
        JSONObject result = new JSONObject();
        String versionConfig = RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("widget_common_config", "widgetFrameworkVersionConfig", "{}");
        // A plain substring test that skips JSON parsing when the appId text appears nowhere in
        // the raw config. An appId that appears only inside a value still passes this test and is
        // resolved by the key lookup below.
        if(!versionConfig.contains(appId)) {
            return result;
        }
        try {
            // If parsing throws or the appId is not a top-level key, the empty object created above is returned.
            JSONObject appConfig = JSON.parseObject(versionConfig).getJSONObject(appId);
            if (appConfig != null) {
                result = appConfig;
            }
        } catch (Throwable t) {
            RVLogger.e("TalrenorGarbero", "getConfigJSONArray json parse error", t);
        }
        return result;
    }

    public static boolean isMinFrameworkVersionEnabled() {
        return TextUtils.equals("true", RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("widget_common_config", "enableMinFrameworkVersion", "true"));
    }

    /**
     * Returns true when the value is exactly "false", which is also the default. Any other
     * configured string makes it false.
     */
    public static boolean isFrameworkUpdateExtraSet() {
        String config = RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("widget_common_config", "frameworkUpdateExtraSet", "false");
        return TextUtils.equals("false", config);
    }

    /**
     * A strict "true" check with "true" as the default.
     */
    public static boolean isSkuNewNavForResultEnabled() {
        return TextUtils.equals("true", RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("widget_common_config", "enableSkuNewNavForResult", "true"));
    }

    /**
     * Uses the same key and default as isWidgetReleaseImageCheck, so both return the same value.
     */
    public static boolean isWidgetReleaseImageEnabled() {
        return TextUtils.equals("true", RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("widget_common_config", "enableWidgetReleaseImage", "true"));
    }
}
