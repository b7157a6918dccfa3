/*
 * Answers feature switches, timeouts, counts, address strings and app-id or template-id lists from
 * remote configuration, with static methods and no instance state. Most reads go through
 * RVConfigService via getBooleanConfig, getIntConfig, getLongConfig, getStringConfig, getRawConfig
 * and getJsonArrayConfig. Others read the "garbero_common_config" or "garbero_white_list_config"
 * groups of IConfigProxy directly. Many lookups catch their own exceptions and return a built-in
 * default, so a missing or malformed value changes behaviour instead of crashing the caller. Some
 * values are kept on the device: readOrangeBoolean answers from default SharedPreferences that a
 * config listener keeps current, and getConfigWithLocalFallback and isLandScapeAppId store the
 * last non-empty remote value. The only shared mutable state is the memory-sample bucket and the
 * set of item names that already have a listener.
 */
package app.widget.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.TemplateConfigModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.garbero.kit.api.VelreRia;
import com.alibaba.garbero.kit.api.proxy.IConfigProxy;
import com.alibaba.garbero.kit.api.utils.NativeSwitchController;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import app.util3.KeyValueStore;
import app.util3.TalrenorAppHelper;

/**
 * orange config
 *
 */
public class ZalvoVexController {

    /**
     * Percentile bucket for memory sampling, drawn lazily by isInMemorySample on its first call
     * and kept for the rest of the process; -1 means no bucket has been drawn yet. Being public,
     * any code that writes it directly changes every later sampling answer.
     */
    public static int memorySampleBucket = -1;

    /**
     * Item names for which readOrangeBoolean has already registered an update listener. Set.add
     * returns true only for a name not yet present, and the synchronized wrapper makes that
     * check-and-mark atomic, so two first calls for the same name register one listener, not two.
     */
    private static final Set<String> sListenedOrangeItems = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Only the exact lowercase text "false" turns interception off; "FALSE", an empty string, any
     * other text, or an exception from the config service all leave the result true.
     */
    public static boolean isBackKeyInterceptEnabled() {
        boolean result = true;
        try {
            String isEnableIntercept = RVProxy.get(RVConfigService.class).getConfig("enableActivityBackKeyIntercept", "true");
            result = !"false".equals(isEnableIntercept);
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isRemoveLocationListenerEnabled() {
        // Delegates to getBooleanConfig with default true, so only a configured value other than
        // "true" disables it.
        return getBooleanConfig("enableRemoveLocationListener", true);
    }

    public static JSONArray getPkgPreloadList() {
        // Never returns null: a missing key or a failed lookup yields a new empty array from
        // getJsonArrayConfig.
        return getJsonArrayConfig("pkgPreloadList");
    }

    public static boolean isExtraDataTrimEnabled() {
        return getBooleanConfig("enableExtraDataTrim", false);
    }

    public static boolean isAddToDesktopEnabled() {
        return getBooleanConfig("enableAddToDesktop", false);
    }

    /**
     * Order of checks: the native switch answers first when on; then both ids null means no; then
     * the app-id black list vetoes; then template list, app-id list and a random percentage
     * rollout can each allow it.
     */
    public static boolean shouldRenderPreload(String appId, String templateId) {
        // When the native switch is on, its own render-preload flag is the whole answer and none
        // of the config keys below are read.
        if (NativeSwitchController.isEnableNative()) {
            return NativeSwitchController.enableRenderPreload();
        }
        // Only both ids null is rejected here; with one of them null the lookups still run, and
        // contains(null) matches only a list that holds a null entry.
        if (null == appId && null == templateId) {
            return false;
        }

        // The black list is keyed by app id only, and it wins over every allow list below,
        // including an "all" entry.
        if (isInRenderPreloadBlackList(appId)) {
            return false;
        } else {
            try {
                JSONArray appIds = RVProxy.get(RVConfigService.class).getConfigJSONArray("enableRenderPreloadAppIdList");
                JSONArray templates = RVProxy.get(RVConfigService.class).getConfigJSONArray("enableRenderPreloadTemplateList");
                // A literal "all" entry in either list turns preload on for every app that is not
                // black-listed; the template list is checked before the app-id list, but either
                // hit returns true.
                if (null != templates) {
                    if (templates.contains(templateId)) {
                        return true;
                    }
                    if (templates.contains("all")) {
                        return true;
                    }
                }
                if (null != appIds) {
                    if (appIds.contains(appId)) {
                        return true;
                    }
                    if (appIds.contains("all")) {
                        return true;
                    }
                }
                // Rollout by percentage: the configured value is an integer from 0 to 100 compared
                // with a fresh random draw on each call, so the same app can get different answers
                // on different calls.
                String renderPreloadRateConfig = RVProxy.get(RVConfigService.class).getConfig("renderPreloadRate", "0");
                // An empty value counts as "0". A non-numeric value such as "abc" throws inside
                // the try, which is caught and ends in false.
                int rate = Integer.valueOf(TextUtils.isEmpty(renderPreloadRateConfig) ? "0" : renderPreloadRateConfig);
                // nextInt(100)+1 gives 1..100. With rate "30" the test passes for draws 1..30,
                // about 30% of calls; rate "0" never passes and "100" always passes.
                if (rate >= (new Random().nextInt(100) + 1)) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return false;
    }

    public static String getPrivacyPolicyUrl() {
        // Goes through getStringConfig, so the built-in default comes back when the key is absent,
        // but null comes back if the config service throws.
        return getStringConfig("privacyPolicyWindowUrl", "https://market.m.taobao.com/app/miniapp-biz/miniproject-privacy-authorization/home?disableNav=YES&appId=");
    }

    public static boolean isAliCommonTipsEnabled() {
        return getBooleanConfig("enableAliCommonTips", true);
    }

    public static boolean isRenderUaCacheEnabled() {
        return getBooleanConfig("enableRenderUACache", true);
    }


    public static boolean isProtectPhaNullAssetEnabled() {
        // Logs every read at debug level; callers that poll this method produce one log line per
        // call.
        boolean result = getBooleanConfig("protectPhaNullAsset", false);
        RVLogger.d("TROrangeController", "protectPhaNullAsset :" + result);
        return result;
    }

    public static boolean isAppPauseStopRecordEnabled() {
        return getBooleanConfig("enableAppPauseStopRecord", true);
    }

    public static boolean isSecondPage2H5Enabled(){
        return getBooleanConfig("enableSecondPage2H5", true);
    }


    /**
     * Never null: both a missing key and an exception from the config service end in a new empty
     * array, so callers can call contains() without a null check.
     */
    @NonNull
    public static JSONArray getJsonArrayConfig(String key) {
        JSONArray array = null;
        try {
            array = RVProxy.get(RVConfigService.class).getConfigJSONArray(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nonNullArray(array);
    }

    /**
     * Whether the app id is in the configured list of apps that run in the gm container.
     */
    public static boolean isGmAppId(String appId) {
        // An empty or null id returns false before the config is read; otherwise the id must
        // appear exactly, as a string, in "gmAppIdList".
        return !TextUtils.isEmpty(appId) && getJsonArrayConfig("gmAppIdList").contains(appId);
    }

    /**
     * Switch for apps whose launch params ask for the appx route framework; on unless configured
     * off.
     */
    public static boolean isAppxRouteFrameworkEnabled(AppModel appModel) {
        // appModel is only tested for null; none of its fields are read, so every non-null model
        // gets the same global switch, which defaults to on.
        return appModel != null && getBooleanConfig("enableAppxRouteFramework", true);
    }

    public static boolean isAppXNgSubPkgEnabled() {
        return getBooleanConfig("enableAppXNGSubPkg", true);
    }

   /**
    * A null app is never a preload app. Otherwise the app id is matched against
    * "secondaryPagePreloadAppIDList".
    */
   public static boolean isSecondaryPagePreloadApp(App app){
        if(app == null){
            return false;
        }
        String appId = app.getAppId();
       JSONArray array = getJsonArrayConfig("secondaryPagePreloadAppIDList");
       // When the list is missing or empty, a one-entry list with a built-in app id is used
       // instead; any non-empty configured list replaces that entry entirely rather than adding to
       // it.
       if(array == null || array.size() <= 0){
            array = new JSONArray();
            array.add("11509317");
        }
        return array.contains(appId);
    }

    /**
     * Returns def unless the configured text differs from def's own text, in which case it returns
     * the opposite. With def true: "true" gives true, "false" gives false, and "yes" also gives
     * false. With def false, any non-empty text other than "false" gives true.
     */
    public static boolean getBooleanConfig(String key, Boolean def){
        boolean result = def;
        try {
            String isEnableRemoveLocationListener = RVProxy.get(RVConfigService.class).getConfig(key, def.toString());
            // An empty configured value is treated as unset and keeps the default rather than
            // flipping it.
            if (TextUtils.isEmpty(isEnableRemoveLocationListener)){
                return result;
            }
            // The comparison is case-sensitive. With def true, "TRUE" differs from "true" and so
            // yields false.
            result = def.toString().equals(isEnableRemoveLocationListener) ? def : !def;
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isAuthSettingResetFatigueEnabled() {
        return getBooleanConfig("enableAuthSettingResetFatigue", true);
    }

    public static boolean isShopPluginPkgPreloadByAppInfoUpdateEnabled() {
        return getBooleanConfig("enableShopPluginPKGPreloadByAppInfoUpdate", true);
    }

    /**
     * Reads the key as text with def's text as the fallback. Any value that is not a plain base-10
     * int, such as "3.5", "" or "12abc", throws inside the try and leaves def.
     */
    public static int getIntConfig(String key, Integer def) {
        String defaultValue = def.toString();
        int result = def;
        try {
            String count = RVProxy.get(RVConfigService.class).getConfig(key, defaultValue);
            // Radix 10 is explicit, so text such as "0x10" is rejected rather than read as hex,
            // and the default is kept.
            result = Integer.parseInt(count, 10);
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Both ids null means no background play. A built-in app id is then always allowed before any
     * config is read.
     */
    public static boolean isBackgroundPlayAllowed(String appId, String templateId) {
        if (null == appId && null == templateId) {
            return false;
        }
        if ("19764305".equals(appId)) {
            return true;
        }
        // Each list is optional; a missing one is simply skipped by the null checks below.
        JSONArray appIds = RVProxy.get(RVConfigService.class).getConfigJSONArray("enableBackGroundPlayList");
        JSONArray templates = RVProxy.get(RVConfigService.class).getConfigJSONArray("enableBackGroundPlayTemplateList");

        // With neither list configured, no app gets background play except the built-in id above.
        if (null == appIds && null == templates) {
            return false;
        }
        // The app-id list is checked first; the template list is consulted only when the app id is
        // not in it.
        if (null != appIds && appIds.contains(appId)) {
            return true;
        }
        return null != templates && templates.contains(templateId);
    }

    /**
     * When the master switch is on, interception is refused for any target URL that occurs in the
     * black-list string, and allowed when that string is empty.
     */
    public static boolean shouldOverrideUrlLoading(String shareTargetUrl){
        boolean enableIntercept = getBooleanConfig("enableShouldOverrideUrlLoading", true);
        if (!enableIntercept) {
            return false;
        } else {
            String shouldInterceptBlackList = getStringConfig("enableShouldOverrideUrlLoadingBlackList", "");
            // The black list is one raw string tested with String.contains, not parsed as a list.
            // A target that occurs anywhere inside it is blocked: with black list "a.com/x,b.com"
            // the target "b.com" is blocked, and so is the shorter "a.com".
            return TextUtils.isEmpty(shouldInterceptBlackList) || !shouldInterceptBlackList.contains(shareTargetUrl);
        }
    }

    /**
     * A null default returns 0 at once without reading the config. Otherwise this works like
     * getIntConfig, but for long values in base 10, and keeps def on a parse failure.
     */
    public static long getLongConfig(String key, Long def) {
        if(def == null){
            return 0;
        }
        String defaultValue = def.toString();
        long result = def;
        try {
            String count = RVProxy.get(RVConfigService.class).getConfig(key, defaultValue);
            result = Long.parseLong(count, 10);
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isBasicRenderPreloadEnabled() {
        return getBooleanConfig("enableBasicRenderPreload", true);
    }

    /**
     * An empty id is never a sub-process app. The configured list goes through nonNullArray, so a
     * missing list simply yields false.
     */
    public static boolean isSubProcessApp(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return false;
        }
        try {
            JSONArray appIds = nonNullArray(RVProxy.get(RVConfigService.class)
                .getConfigJSONArray("enableSubProcessAppList"));
            boolean uiThread = appIds.contains(appId);

            return uiThread;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * On an exception this returns null, not defalutValue; getRawConfig is the variant that keeps
     * the default when the lookup fails.
     */
    public static String getStringConfig(String key, String defalutValue){
        String result = null;
        try {
             result = RVProxy.get(RVConfigService.class).getConfig(key, defalutValue.toString());
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isBasicWorkerPreloadEnabled() {
        return getBooleanConfig("enableBasicWorkerPreload", true);
    }

    /**
     * Reads the raw group map rather than RVConfigService. Only a non-empty value equal to "true",
     * ignoring case, enables T2 paint; a missing map, missing key or any throwable gives false.
     */
    public static boolean isT2PaintEnabled() {
        try {
            Map<String, String> map = RVProxy.get(IConfigProxy.class).getConfigsByGroup("garbero_common_config");
            if (map != null) {
                String t2Paint = map.get("enableT2Paint");
                if (!TextUtils.isEmpty(t2Paint)) {
                    return "true".equalsIgnoreCase(t2Paint);
                }
            }
        } catch (Throwable e) {
            RVLogger.e("TROrangeController", "enableT2Paint error", e);
        }
        return false;
    }

    public static boolean isRenderPreloadSuperRequestDisabled() {
        return getBooleanConfig("renderPreloadDoNotUseSuperRequest", false);
    }

    public static boolean isCameraFrameDetectEnabled() {
        return getBooleanConfig("enableCameraFrameDetect", true);
    }

    public static boolean isTaojimuSubProcessEnabled() {
        return getBooleanConfig("enableTaojimuSubProcess", false);
    }

    /**
     * Reads a per-name value in its own group with "true" as the supplied default; an empty result
     * or any throwable also counts as enabled.
     */
    public static boolean isTallaVexJsiPluginLoadEnabled() {
        try {
            IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
            String config = configProxy.getConfigsByGroupAndName("TallaVex_Android", "enable_load_tallavex_jsi_plugin", "true");
            if (TextUtils.isEmpty(config)) {
                //fail safe
                return true;
            } else {
                // Boolean.parseBoolean is true only for "true" ignoring case, so any other
                // non-empty text, such as "1" or "yes", disables loading.
                return Boolean.parseBoolean(config);
            }
        } catch (Throwable t) {
            RVLogger.w(Log.getStackTraceString(t));
            //fail safe
            return true;
        }
    }

    public static boolean isCameraNewThreadEnabled() {
        return getBooleanConfig("enableCameraNewThread", true);
    }

    /**
     * A missing list is replaced by an empty one, so an unconfigured key means no app uses texture
     * mode.
     */
    public static boolean isTextureAppId(String appId) {
        JSONArray textureComponentAppIds = RVProxy.get(RVConfigService.class).getConfigJSONArray("enableTextureAppId");
        if (textureComponentAppIds == null) {
            textureComponentAppIds = new JSONArray();
        }

        return textureComponentAppIds.contains(appId);
    }

    public static boolean isTallaVexMnnJsiPluginLoadEnabled() {
        try {
            IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
            String config = configProxy.getConfigsByGroupAndName("TallaVex_Android", "enable_load_mnn_jsi_plugin", "true");
            if (TextUtils.isEmpty(config)) {
                //fail safe
                return true;
            } else {
                return Boolean.parseBoolean(config);
            }
        } catch (Throwable t) {
            RVLogger.w(Log.getStackTraceString(t));
            //fail safe
            return true;
        }
    }

    public static boolean isCanvasSnapshotEnabled() {
        return getBooleanConfig("enableCanvasSnapshot", true);
    }

    public static boolean isVelreRiaIconChangeEnabled() {
        return getBooleanConfig("enableVelreRiaICONChange", true);
    }

    /**
     * The array starts with no entries of its own; any configured entries are copied into it, so a
     * missing key or a failed lookup leaves it empty and no app id matches.
     */
    public static boolean isInRenderPreloadBlackList(String appId) {

        //默认的黑名单
        JSONArray blackList = new JSONArray();

        try {
            JSONArray configBlackList = RVProxy.get(RVConfigService.class).getConfigJSONArray("renderPreloadBlackList");
            if (null != configBlackList) {
                blackList.addAll(configBlackList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return blackList.contains(appId);
    }

    public static boolean isChooseCityKeyboardFixEnabled() {
        return getBooleanConfig("enableChooseCityKeyBoardFix", true);
    }

    public static boolean isUseSystemLocationEnabled() {
        return getBooleanConfig("enableUseSystemLocation", true);
    }

    /**
     * Same rule as the back-key switch: only the exact text "false" selects the other index page,
     * and a failed lookup keeps true.
     */
    public static boolean isUseAppxIndexHtml(){
        boolean result = true;
        try {
            String config = RVProxy.get(RVConfigService.class).getConfig("useAppxIndexHtml", "true");
            result = !"false".equals(config);
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A null app is never enabled. Otherwise the app id is matched against the app list, then the
     * app's template id against the template list; both lists default to empty arrays.
     */
    public static boolean isCustomUtEnabled(App app) {
        if (app == null) {
            return false;
        }
        try {
            JSONArray configAppIdsArray = RVProxy.get(RVConfigService.class)
                .getConfigJSONArray("enableCustomUTAppList");
            JSONArray configTemplateIdArray = RVProxy.get(RVConfigService.class)
                .getConfigJSONArray("enableCustomUTTemplateList");
            JSONArray appIds = nonNullArray(configAppIdsArray);
            JSONArray templateIds = nonNullArray(configTemplateIdArray);

            if (appIds.contains(app.getAppId())) {
                return true;
            }

            if (templateIds.contains(TalrenorAppHelper.getTemplateIdOfApp(app))) {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Only the exact lowercase "true" enables the bridge. Exceptions are swallowed silently,
     * leaving false.
     */
    public static boolean isWvJsBridgeEnabled() {
        boolean enable = false;
        try {
            String enableWVJSBridge = RVProxy.get(RVConfigService.class).getConfig("enableWVJSBridgeEnable", "false");
            RVLogger.e("Garbero enableWVJSBridgeEnable : " + enableWVJSBridge);
            enable = "true".equals(enableWVJSBridge);
        } catch (Exception ignored) {
        }
        return enable;
    }


    /**
     * The global "nativeInput" switch, matched as "true" ignoring case, enables it for every app.
     * Otherwise only apps in the native-input white list get it. Any throwable logs and returns
     * the value reached so far.
     */
    public static boolean isNativeInputEnabled(App app) {
        boolean nativeInputEnabled = false;

        try {
            String enableNativeInput = RVProxy.get(RVConfigService.class).getConfig("nativeInput", "false");
            RVLogger.e("Garbero nativeInput: ", enableNativeInput);
            nativeInputEnabled = "true".equalsIgnoreCase(enableNativeInput);
            if (!nativeInputEnabled) {
                // The white list may be null when unconfigured, hence the null check before
                // contains().
                JSONArray array = getNativeInputWhiteList();
                String appId = app.getAppId();
                if (null != array && array.contains(appId)) {
                    nativeInputEnabled = true;
                }
            }
        } catch (Throwable t) {
            RVLogger.w(Log.getStackTraceString(t));
        }

        return nativeInputEnabled;

    }

    /**
     * On by default; only the exact text "false" turns it off. Failures are logged as warnings and
     * keep true.
     */
    public static boolean isExecutorCountV2Enabled() {
        boolean enable = true;
        try {
            String isEnableExecutorCountV2 = RVProxy.get(RVConfigService.class).getConfig("enableExecutorCountV2", "true");
            enable = !"false".equals(isEnableExecutorCountV2);
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        return enable;
    }

    public static boolean isWebSchemeToStartActivityEnabled() {
        return getBooleanConfig("enableWebSchemeToStartActivity", false);
    }

    public static boolean isOldStyleDatePicker(String appId) {
        // getJsonArrayConfig never returns null, so an unconfigured key simply matches no app.
        JSONArray ids = getJsonArrayConfig("useOldStyleDatePicker");
        return ids.contains(appId);
    }

    public static boolean isExtraDataLenCheckEnabled() {
        return getBooleanConfig("enableExtraDataLenCheck", true);
    }

    /**
     * The native switch, when on, fully decides worker code preload. Otherwise only the exact text
     * "false" disables it.
     */
    public static boolean isWorkerCodePreloadEnabled() {
        if (NativeSwitchController.isEnableNative()) {
            return NativeSwitchController.enableWorkerCodePreload();
        }
        boolean result = true;
        try {
            String isWorkerCodePreloadEnabled = RVProxy.get(RVConfigService.class).getConfig("enableWorkerCodePreload", "true");
            result = !"false".equals(isWorkerCodePreloadEnabled);
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Precedence: the native switch decides alone when on; a forced disable wins over everything
     * else; a launch param of true wins over the black list; then the global config, which the
     * black list can veto.
     */
    public static boolean isTbVideoSdkEnabled(App app){
        if (NativeSwitchController.isEnableNative()) {
            return NativeSwitchController.enableTBVideo();
        }

        if(getBooleanConfig("forceDisableTBVideoSDK", false)){
            return false;
        }

        // Returning here skips the black-list check below, so a black-listed app that launches
        // with this param still gets the video SDK.
        if(TalrenorAppHelper.getLaunchBooleanParam("useTBVideoSDK", false, app)){
            return true;
        }
        boolean enable = true;
        try {
            String f = RVProxy.get(RVConfigService.class).getConfig("useTBVideoSDK", "true");
            RVLogger.e("Garbero useTBVideoSDK: ", f);
            // Any value other than "false", ignoring case, keeps the SDK on; an exception leaves
            // the default true.
            enable = !"false".equalsIgnoreCase(f);
        } catch (Throwable t){
            RVLogger.w(Log.getStackTraceString(t));
        }
        // The black list is applied last, so it vetoes the global config result but never a
        // launch-param opt-in.
        if(isTbVideoSdkBlackListed(app)){
            return false;
        }
        return enable;
    }

    public static boolean isFixedFrameRateEnabled() {
        return getBooleanConfig("enableFixedFrameRate", true);
    }

    public static boolean shouldExitMiniAppOnUcNotReady(Context context) {
        // Answered from locally stored preferences via readOrangeBoolean; the value set remotely
        // takes effect only after the group's update listener has copied it into those
        // preferences.
        return readOrangeBoolean(context, "exitMiniAppOnUCNotReady", "false");
    }


    /**
     * Milliseconds, 30 000 by default. A value that does not parse, or an exception, keeps 30 000;
     * a parsed value is used as is, with no range check.
     */
    public static int getWaitUcInitTime() {
        int time = 30 * 1000;
        try {
            String temp = RVProxy.get(RVConfigService.class).getConfig("waitUCInitTime", "30000");
            RVLogger.e("Garbero waitUCInitTime: ", temp);
            time = Integer.parseInt(temp);
        } catch (Throwable t) {
            RVLogger.w(Log.getStackTraceString(t));
        }
        return time;
    }

    public static boolean isForeGroundAudioOnEndedAutoRefreshPauseEnabled() {
        return getBooleanConfig("enableForeGroundAudioOnEndedAutoRefreshPauseStatus", true);
    }

    public static boolean shouldFinishActOnUcNotReady(Context context) {
        // Same local-preference path as shouldExitMiniAppOnUcNotReady, using its own item name and
        // its own listener.
        return readOrangeBoolean(context, "finishActOnUCNotReady", "false");
    }

    /**
     * Milliseconds, 10 000 by default; a value that fails to parse is logged and the default kept.
     */
    public static int getWhiteScreenTime() {
        int time = 10 * 1000;
        try {
            String temp = RVProxy.get(RVConfigService.class).getConfig("whiteScreenTime", "10000");
            RVLogger.e("Garbero whiteScreenTime: ", temp);
            time = Integer.parseInt(temp);
        } catch (Throwable t) {
            RVLogger.w(Log.getStackTraceString(t));
        }
        return time;
    }

    public static boolean isGameForceUpdateEnabled() {
        return getBooleanConfig("enableGameForceUpdate", true);
    }

    /**
     * 500 ms unless the group map holds a non-empty value. Non-numeric text throws
     * NumberFormatException, which is caught and keeps 500.
     */
    public static int getAppLimitWaitMillis() {
        int timeout = 500;
        try {
            Map<String, String> map = RVProxy.get(IConfigProxy.class).getConfigsByGroup("garbero_common_config");
            if (map != null) {
                String timeoutStr = map.get("appLimitWaitMillis");
                if (!TextUtils.isEmpty(timeoutStr)) {
                    timeout = Integer.parseInt(timeoutStr);
                }
            }
        } catch (Exception e) {
            RVLogger.e("TROrangeController", "getAppLimitWaitMillis error", e);
        }
        return timeout;
    }

    /**
     * Milliseconds, 3 000 by default; the parsed value is returned without bounds checking.
     */
    public static int getWidgetSyncApiTimeout() {
        int time = 3 * 1000;
        try {
            String temp = RVProxy.get(RVConfigService.class).getConfig("widgetSyncAPITimeout", "3000");
            RVLogger.e("Garbero widgetSyncAPITimeout: ", temp);
            time = Integer.parseInt(temp);
        } catch (Throwable t) {
            RVLogger.w(Log.getStackTraceString(t));
        }
        return time;
    }

    public static boolean isGetFileInfoUrlCheckEnabled() {
        return getBooleanConfig("enableGetFileInfoUrlCheck", true);
    }

    public static String getAppXConfig() {
        // An empty string is the default, but null comes back if the lookup throws, because this
        // goes through getStringConfig.
        return getStringConfig("appXConfig", "");
    }

    public static boolean isGlobalSecondFloorEnabled() {
        return getBooleanConfig("enableGlobalSecondFloor", false);
    }

    /**
     * Unlike getJsonArrayConfig, this fetches the raw string and parses it with fastjson itself.
     * Text that is not a JSON array throws, is caught, and ends as an empty array.
     */
    @NonNull
    public static JSONArray getParsedJsonArray(String key) {
        JSONArray array = null;
        try {
            String configStr = getRawConfig(key, "");
            if (!TextUtils.isEmpty(configStr)) {
                array = JSON.parseArray(configStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nonNullArray(array);
    }

    /**
     * Only the exact text "false" disables IDE push; errors keep it on.
     */
    public static boolean isIdePushEnabled() {
        boolean result = true;
        try {
            String isIdePushEnabled = RVProxy.get(RVConfigService.class).getConfig("enableIDEPush", "true");
            result = !"false".equals(isIdePushEnabled);
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the configured value, or defaultValue both when the key is absent and when the
     * config service throws.
     */
    public static String getRawConfig(String key, String defaultValue){
        String result = defaultValue;
        try {
            result = RVProxy.get(RVConfigService.class).getConfig(key, result);
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isGarberoEnvProxyInitEnabled() {
        return getBooleanConfig("enableInitGarberoEnvProxy", false);
    }

    /**
     * The config is a JSON object from resource code to count. With {"a":3}, code "a" gives 3 and
     * code "b" gives 1. A parse failure, or a key that is not present, also gives 1.
     */
    public static int getFatigueCompatTimes(String resourceCode) {
        String sTimesMap = getStringConfig("FatigueCompatTimes", "{}");
        try {
            // The default "{}" parses to an empty object, so an unconfigured key falls through to
            // the final return of 1.
            JSONObject times = (JSONObject) JSON.parseObject(sTimesMap);
            if (times.containsKey(resourceCode)) {
                return times.getIntValue(resourceCode);
            }
        } catch (Throwable throwable) {
            RVLogger.e("TROrangeController", throwable);
        }
        return 1;
    }

    /**
     * A null argument returns false; otherwise the decision is made on its app id alone.
     */
    public static boolean isLandScapeApp(VelreRia velreRia) {
        if (velreRia != null) {
            return isLandScapeAppId(velreRia.getAppId());
        }
        return false;
    }

    public static String getGlobalMenuCommentUrl() {
        return getStringConfig("globalMenuCommentUrl", "https://m.duanqu.com?_talrenor_appid=3000000002007701&enableKeepAlive=NO&page=pages/experience/experience");
    }

    /**
     * Resolves the landscape list through two local layers: the config-with-preferences fallback
     * first, then KeyValueStore when that yields nothing usable.
     */
    public static boolean isLandScapeAppId(String appId) {
        if(TextUtils.isEmpty(appId)){
            return false;
        }
        JSONArray array = null;
        try {
            // getConfigWithLocalFallback already stores a non-empty remote value in preferences
            // and returns the stored one when the remote value is empty.
            String arrString = getConfigWithLocalFallback("enableLandScapeAppIdList", "");
            if(!TextUtils.isEmpty(arrString)){
                array = JSON.parseArray(arrString);
            }
            // A missing or empty parsed array falls back to the copy last written to
            // KeyValueStore, so an empty list in config does not clear the landscape ids.
            if(array == null || array.isEmpty()){
                String localString = KeyValueStore.getString("enableLandScapeAppIdList", "");
                if(!TextUtils.isEmpty(localString)){
                    array = JSON.parseArray(localString);
                }
            } else {
                // A non-empty array is saved in normalized JSON form, becoming the fallback for
                // later reads that come back empty.
                KeyValueStore.putString("enableLandScapeAppIdList", array.toJSONString());
            }
            if(array != null && array.contains(appId)){
                return true;
            }
        }catch (Exception e){
            // Invalid JSON in either source throws here, is caught, and the id is treated as not
            // landscape.
            e.printStackTrace();
        }
        return false;
    }

    public static String getGlobalSecondFloorUrl() {
        return getStringConfig("globalSecondFloorUrl", "https://market.m.taobao.com/app/tbhome/secondfloor/home?wh_weex=true&wx_navbar_hidden=true&wx_navbar_transparent=true&_wx_statusbar_hidden=true&bgContainerColor=%2300ffffff");
    }

    public static boolean isLoadJsiEnabled() {
        return getBooleanConfig("enableLoadJSI", true);
    }

    /**
     * Answers from default SharedPreferences, not from the live config. The first call for an item
     * name also registers a listener on "garbero_common_config" that copies that item's remote
     * value into the preferences whenever the group updates.
     */
    public static boolean readOrangeBoolean(Context context, String itemName, String defaultValue) {
        try {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
            // Registration happens at most once per item name per process; later calls skip
            // straight to the read.
            if (sListenedOrangeItems.add(itemName)) {
            configProxy.registerListener("garbero_common_config", new IConfigProxy.ConfigListener() {
                @Override
                public void onConfigUpdate(Map<String, String> map) {
                    IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
                    // The listener re-reads the whole group rather than using the map it was
                    // passed, then stores only its own item.
                    Map<String, String> configsMap = configProxy.getConfigsByGroup("garbero_common_config");
                    if (configsMap != null) {
                        String remoteCfgStr = configsMap.get(itemName);
                        RVLogger.d("TROrangeController", itemName + ",getLazBooleanOrangeCfg,remoteCfg:" + remoteCfgStr);
                        if (sp != null) {
                            // apply() writes asynchronously, so a read right after an update may
                            // still see the previous value.
                            sp.edit().putString(itemName, remoteCfgStr).apply();
                        }
                    }
                }
            });
            }
            // Until the listener has fired at least once, this returns whatever a previous run
            // stored, or defaultValue on a fresh install.
            String localCfgStr = sp.getString(itemName, defaultValue);
            RVLogger.d("TROrangeController", itemName + ",getLazBooleanOrangeCfg,localCfgStr:" + localCfgStr);
            // Only "true" ignoring case counts as on; any other stored text, as well as any
            // exception, gives false.
            return "true".equalsIgnoreCase(localCfgStr);
        } catch (Exception e) {
            RVLogger.e("TROrangeController", "getLazBooleanOrangeCfg key:" + itemName + ",error", e);
            return false;
        }
    }

    public static String getAddToHomePopWeexUrl() {
        return getStringConfig("addToHomePopWeexUrl", "https://meta.m.taobao.com/app/tbhome/iconpop/home?wh_weex=true&weex_mode=dom&wx_navbar_hidden=true&wx_navbar_transparent=true&_wx_statusbar_hidden=true&renderType=2&wx_opaque=0&is_loading=0");
    }

    public static boolean isLocationCacheControlEnabled() {
        return getBooleanConfig("enableLocationCacheControl", true);
    }

    public static int getLocationTimeout() {
        // Default of 5000 for the location timeout, read as a base-10 int through getIntConfig.
        return getIntConfig("getLocationTimeout", 5000);
    }

    /**
     * Only an exact non-empty "true" in the group map answers yes; a missing map or key gives
     * false.
     */
    public static boolean isBrandZoneInMainProcess() {
        IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
        Map<String, String> garberoLauncherConfig = configProxy.getConfigsByGroup("garbero_common_config");
        if (garberoLauncherConfig != null) {
            String result = garberoLauncherConfig.get("brandZoneInMainProcess");
            if (!TextUtils.isEmpty(result)) {
                return "true".equals(result);
            }
        }
        return false;
    }

    /**
     * Samples once per process: the bucket is drawn on the first call and reused, while the rate
     * is re-read on every call, so raising the rate can bring an already running process into the
     * sample.
     */
    public static boolean isInMemorySample() {
        if (memorySampleBucket < 0) {
            Random random = new Random();
            // nextInt(101) draws from 0 to 100 inclusive, so there are 101 possible buckets.
            memorySampleBucket = random.nextInt(100 + 1);
        }
        // With the default rate 1, only bucket 0 is in the sample, about 1 in 101 processes. Rate
        // 0 samples none, and 101 or more samples all.
        return memorySampleBucket < getMemorySamplingRate();
    }

    public static long getMtopCacheTimeBySecond() {
        // Cache lifetime in seconds, 60 by default; a value that is not a whole base-10 number
        // falls back to 60.
        return getLongConfig("mtopCacheTimeBySecond", 60L);
    }

    public static boolean canDoRenderPreloadJob(Context context){
        // Local-preference switch via readOrangeBoolean; off until a group update has stored
        // "true" for this item.
        return readOrangeBoolean(context, "canDoRenderPreloadJob", "false");
    }

    public static boolean isMenuRecentAppEnabled() {
        return getBooleanConfig("enableMenuRecentApp", false);
    }

    /**
     * May return null when the key is missing or the lookup throws; isNativeInputEnabled checks
     * for that.
     */
    public static JSONArray getNativeInputWhiteList() {
        JSONArray array = null;

        try {
            array = RVProxy.get(RVConfigService.class).getConfigJSONArray("nativeInputWhiteList");
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        return array;
    }

    /**
     * A null model never switches. A global close flag in the common group vetoes all apps; then a
     * JSON-array black list in the white-list group vetoes matching app or template ids; otherwise
     * the answer stays true.
     */
    public static boolean canSwitchToAppxNg(AppModel appModel) {
        if (appModel == null) {
            return false;
        }
        boolean result = true;

        try {
            IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
            Map<String, String> map = configProxy.getConfigsByGroup("garbero_common_config");
            if (map != null) {
                String close = map.get("closeAppxNg");
                // "true" matches ignoring case; any other value, or a missing key, lets the
                // black-list check run.
                if ("true".equalsIgnoreCase(close)) {
                    return false;
                }
            }
            Map<String, String> config = RVProxy.get(IConfigProxy.class)
                    .getConfigsByGroup("garbero_white_list_config");
            if (config != null) {
                String blackListStr = config.get("ngBlackList");
                if (!TextUtils.isEmpty(blackListStr)) {
                    JSONArray blackListArr = JSON.parseArray(blackListStr);
                    if (blackListArr != null && !blackListArr.isEmpty()) {
                        String appId = appModel.getAppId();
                        // The template id is null when the model has no app info or no template
                        // config; contains(null) then matches only a null entry in the list.
                        String templateId = appModel.getAppInfoModel() == null || appModel.getAppInfoModel().getTemplateConfig() == null
                                ? null
                                : appModel.getAppInfoModel().getTemplateConfig().getTemplateId();
                        if (blackListArr.contains(appId) || blackListArr.contains(templateId)) {
                            result = false;
                            RVLogger.e("AppxNg", appId + "in black list, can't switch to appx ng!");
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception, such as a black list that is not a JSON array, is logged and the
            // result reached so far is kept, usually true.
            RVLogger.e("TROrangeController", "canSwitchToAppxNg error", e);
        }
        return result;
    }

    /**
     * A null app is never cached. A match of the app id or the template id in the configured lists
     * enables it; otherwise the answer is whatever isPrefetchJsEnabled decides.
     */
    public static boolean isMtopCacheEnabled(App app) {
        if(app == null){
            return false;
        }
        String templateId = TalrenorAppHelper.getTemplateIdOfApp(app);
        String appId = app.getAppId();
        JSONArray appIds = getJsonArrayConfig("enableMtopCacheAppIdList");
        JSONArray templates = getJsonArrayConfig("enableMtopCacheTemplateList");


        if (null != appIds && appIds.contains(appId)) {
            return true;
        }
        if (null != templates && templates.contains(templateId)) {
            return true;
        }
        // Falls back to the prefetch-JS rules, so every app that has prefetch JS enabled also gets
        // the request cache.
        return isPrefetchJsEnabled(app);
    }

    /**
     * Returns null, not an empty list, when the group, key or value is missing or the JSON does
     * not parse; callers must handle null.
     */
    public static List<String> getPhaApiBlackList() {
        List<String> result = null;
        try {
            Map<String, String> config = RVProxy.get(IConfigProxy.class)
                    .getConfigsByGroup("garbero_white_list_config");
            if (config != null) {
                String phaApiBlackListStr = config.get("phaApiBlackList");
                if (!TextUtils.isEmpty(phaApiBlackListStr)) {
                    // The anonymous TypeReference carries the List<String> element type so that
                    // fastjson builds a list of strings.
                    result = JSON.parseObject(phaApiBlackListStr, new TypeReference<List<String>>() {
                    });
                }
            }
        } catch (Throwable e) {
            RVLogger.e("TROrangeController", "getPHAApiBlackList error", e);
        }
        return result;
    }

    /**
     * Only an exact non-empty "true" closes the forced update; a missing value leaves it open.
     */
    public static boolean isAppInfoForceUpdateClosed() {
        IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
        Map<String, String> map = configProxy.getConfigsByGroup("garbero_common_config");
        if (map != null) {
            String close = map.get("closeAppInfoForceUpdate");
            if (!TextUtils.isEmpty(close)) {
                return "true".equals(close);
            }
        }
        return false;
    }

    public static boolean isMultiProcessCodeOptEnabled() {
        return getBooleanConfig("enableMultiProcessCodeOpt", true);
    }

    /**
     * Same pattern as getPhaApiBlackList for its own key: the parsed list of names, or null when
     * missing or unparsable.
     */
    public static List<String> getPhaEventWhiteList() {
        List<String> result = null;
        try {
            Map<String, String> config = RVProxy.get(IConfigProxy.class)
                    .getConfigsByGroup("garbero_white_list_config");
            if (config != null) {
                String phaEventWhiteList = config.get("phaEventWhiteList");
                if (!TextUtils.isEmpty(phaEventWhiteList)) {
                    result = JSON.parseObject(phaEventWhiteList, new TypeReference<List<String>>() {
                    });
                }
            }
        } catch (Throwable e) {
            RVLogger.e("TROrangeController", "getPHAEventWhiteList error", e);
        }
        return result;
    }

    /**
     * Only an exact non-empty "true" counts as closed.
     */
    public static boolean isAppInfoParamsOptimizationClosed() {
        IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
        Map<String, String> map = configProxy.getConfigsByGroup("garbero_common_config");
        if (map != null) {
            String close = map.get("closeAppInfoParamsOptimization");
            if (!TextUtils.isEmpty(close)) {
                return "true".equals(close);
            }
        }
        return false;
    }

    public static boolean isNativeShopCommonRenderPreloadEnabled() {
        return getBooleanConfig("enableNativeShopUseCommonRenderPreload", true);
    }

    /**
     * Private preference file shared by getConfigWithLocalFallback and by any caller that needs
     * the same locally stored values.
     */
    public static SharedPreferences getLocalOrangePrefs(Context context) {
        return context.getSharedPreferences("garbero_local_orange", Context.MODE_PRIVATE);
    }

    public static boolean isAppInfoUpdateOptimizationClosed(AppModel appModel) {
        // A model whose extend infos set useLoadingPage, while game force update is enabled, is
        // always treated as closed, whatever the group config says.
        if(appModel != null && appModel.getExtendInfos() != null && appModel.getExtendInfos().getBooleanValue("useLoadingPage") && ZalvoVexController.isGameForceUpdateEnabled()){
            return true;
        } else {
            IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
            // Otherwise only an exact non-empty "true" in the common group closes the
            // optimization.
            Map<String, String> map = configProxy.getConfigsByGroup("garbero_common_config");
            if (map != null) {
                String close = map.get("closeAppInfoUpdateOptimization");
                if (!TextUtils.isEmpty(close)) {
                    return "true".equals(close);
                }
            }
            return false;
        }
    }

    public static boolean isNetworkApiPermissionCallbackEnabled() {
        return getBooleanConfig("enableNetworkApiPermissionCallback", true);
    }

    /**
     * Returns the remote value when non-empty and saves it to the local preference file; when the
     * remote value is empty, returns the last saved one, or "" if none was ever saved.
     */
    public static String getConfigWithLocalFallback(String key, String defaultValue) {
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        String result = configService.getConfig(key, defaultValue);
        final SharedPreferences sp = getLocalOrangePrefs(RVProxy.get(RVEnvironmentService.class).getApplicationContext());
        // An empty remote value does not overwrite what is stored, so a value survives a later
        // empty read.
        if (TextUtils.isEmpty(result)) {
            result = sp.getString(key, "");
        } else {
            sp.edit().putString(key, result).apply();
        }
        return result;
    }


    /**
     * Only an exact non-empty "true" closes the app limit.
     */
    public static boolean isAppLimitClosed() {
        IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
        Map<String, String> map = configProxy.getConfigsByGroup("garbero_common_config");
        if (map != null) {
            String close = map.get("closeAppLimit");
            if (!TextUtils.isEmpty(close)) {
                return "true".equals(close);
            }
        }
        return false;
    }

    public static boolean isNewAddToDesktopEnabled() {
        return getBooleanConfig("enableNewAddToDesktop", true);
    }

    public static String getTbHomeIconChangeGuideUrl() {
        return getStringConfig("TBHomeIconChangeGuideUrl", "https://meta.m.taobao.com/app/tbhome/iconpop/iconreplace?wh_weex=true&weex_mode=dom&wx_navbar_hidden=true&wx_navbar_transparent=true&_wx_statusbar_hidden=true&renderType=2&wx_opaque=0&is_loading=0");
    }

    /**
     * Only an exact non-empty "true" closes the appx update.
     */
    public static boolean isAppxUpdateClosed() {
        IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
        Map<String, String> map = configProxy.getConfigsByGroup("garbero_common_config");
        if (map != null) {
            String close = map.get("closeAppxUpdate");
            if (!TextUtils.isEmpty(close)) {
                return "true".equals(close);
            }
        }
        return false;
    }

    public static boolean isNewCalendarEnabled() {
        return getBooleanConfig("enableNewCalendar", true);
    }

    public static JSONArray getWebViewUrlBlackList() {
        // Never null, since it goes through getJsonArrayConfig.
        return getJsonArrayConfig("webViewUrlBlackList");
    }

    /**
     * Only an exact non-empty "true" closes the CDN request downgrade.
     */
    public static boolean isCdnRequestDowngradeClosed() {
        IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
        Map<String, String> map = configProxy.getConfigsByGroup("garbero_common_config");
        if (map != null) {
            String close = map.get("closeCdnRequestDowngrade");
            if (!TextUtils.isEmpty(close)) {
                return "true".equals(close);
            }
        }
        return false;
    }

    public static boolean isNewChooseVideoEnabled() {
        return getBooleanConfig("enableNewChooseVideo", true);
    }

    /**
     * The config is a slash-separated list with one size per sub-process id. With "3/4/6" and id 1
     * the result is 4. The built-in "5/5/5" gives 5 for ids 0 to 2.
     */
    public static int getWidgetInstanceCacheSize(int subProcessId) {
        String result = "5/5/5";
        // The size is first computed from the built-in default, so a bad config value leaves that
        // value in place.
        int cacheSize = Integer.valueOf(result.split("/")[subProcessId]);
        try {
            result = getRawConfig("trWidgetInstanceCacheSize", result);
            // A config with too few parts for this id, or a non-numeric part, throws, is caught,
            // and the default size is returned.
            cacheSize = Integer.valueOf(result.split("/")[subProcessId]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cacheSize;
    }

    /**
     * "true" matches ignoring case; a missing value or any exception gives false.
     */
    public static boolean isContainerTypeFinishClientClosed() {
        try {
            IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
            Map<String, String> map = configProxy.getConfigsByGroup("garbero_common_config");
            if (map != null) {
                String close = map.get("closeContainerTypeCanFinishClient");
                if (!TextUtils.isEmpty(close)) {
                    return "true".equalsIgnoreCase(close);
                }
            }
        } catch (Exception e) {
            RVLogger.e("TROrangeController", "closeContainerTypeCanFinishClient error", e);
        }
        return false;
    }

    public static boolean isNewExecutorEnabled() {
        return getBooleanConfig("enableNewExecutor", true);
    }

    public static long getTelvotecTimeout() {
        // Default of 30 000, read as a base-10 long through getLongConfig.
        return getLongConfig("telvotecTimeout", 30 * 1000L);
    }

    /**
     * Off by default; any non-empty configured value other than "false" closes it.
     */
    public static boolean isIdeZenneLioClosed() {
        return getBooleanConfig("closeIDEZenneLio", false);
    }

    public static boolean isNewGlobalMenuInPriEnabled() {
        return getBooleanConfig("enableNewGlobalMenuInPri", true);
    }

    /**
     * Decided only by the bundle passed in: a null bundle means no native canvas; otherwise
     * "gpuAccelerate" takes precedence over "enableSkia", and with neither key the answer is
     * false.
     */
    public static boolean isNativeCanvasEnabled(Bundle bundle) {
        boolean ret = false;
        if(null == bundle){
            return false;
        }
        //如果初始化时，传入了gpuAccelerate，则以它为准
        try {
            if (bundle.containsKey("gpuAccelerate")) {
                // The value's text is parsed, so both a Boolean true and the string "TRUE" count
                // as on, while any other text counts as off.
                ret = Boolean.valueOf(bundle.get("gpuAccelerate").toString());
            } else if (bundle.containsKey("enableSkia")) {
                ret = Boolean.valueOf(bundle.get("enableSkia").toString());
            }
        } catch (Throwable t) {
            // A key that maps to null makes toString() throw; that throwable is logged and the
            // result stays false.
            RVLogger.w(Log.getStackTraceString(t));
        }
        if (ret) {
            RVLogger.e("Garbero Use Native Canvas");
        } else {
            RVLogger.e("Garbero Use Web Canvas");
        }
        return ret;
    }

    /**
     * "true" matches ignoring case; errors are logged and give false.
     */
    public static boolean isOpenProxyClosed() {
        try {
            IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
            Map<String, String> map = configProxy.getConfigsByGroup("garbero_common_config");
            if (map != null) {
                String close = map.get("closeOpenProxy");
                if (!TextUtils.isEmpty(close)) {
                    return "true".equalsIgnoreCase(close);
                }
            }
        } catch (Throwable e) {
            RVLogger.e("TROrangeController", "closeOpenProxy error", e);
        }
        return false;
    }

    public static boolean isNewIconChangeEnabled() {
        return getBooleanConfig("enableNewICONChange", true);
    }

    /**
     * A new empty array is built on each call, so a caller that adds to the returned array does
     * not affect any other caller.
     */
    @NonNull
    public static JSONArray nonNullArray(JSONArray array) {
        return array != null ? array : new JSONArray();
    }

    public static boolean isPhaAboutClosed() {
        try {
            IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
            Map<String, String> map = configProxy.getConfigsByGroup("garbero_common_config");
            if (map != null) {
                String close = map.get("closePHAAbout");
                if (!TextUtils.isEmpty(close)) {
                    return "true".equalsIgnoreCase(close);
                }
            }
        } catch (Throwable e) {
            RVLogger.e("TROrangeController", "closePHAAbout error", e);
        }
        return false;
    }

    public static boolean isNewReportDataEnabled() {
        return getBooleanConfig("enableNewReportData", true);
    }

    /**
     * A null app is not black-listed. Otherwise a match of the app id in the app list, or of the
     * template id in the template list, blacklists it; a missing list matches nothing.
     */
    public static boolean isTbVideoSdkBlackListed(App app){
        if(app == null){
            return false;
        }
        String appId = app.getAppId();
        String temp = TalrenorAppHelper.getTemplateIdOfApp(app);
        JSONArray appArray = RVProxy.get(RVConfigService.class).getConfigJSONArray("tbVideoSDKBlackListAppId");
        JSONArray templateArray = RVProxy.get(RVConfigService.class).getConfigJSONArray("tbVideoSDKBlackListTemplateId");
        JSONArray realAppArray = ZalvoVexController.nonNullArray(appArray);
        JSONArray realTemplateArray = ZalvoVexController.nonNullArray(templateArray);
        if(realAppArray.contains(appId)){
            return true;
        }
        if(realTemplateArray.contains(temp)){
            return true;
        }
        return false;
    }

    /**
     * "true" matches ignoring case; errors are logged and give false.
     */
    public static boolean isPerfDebugToolClosed() {
        try {
            IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
            Map<String, String> map = configProxy.getConfigsByGroup("garbero_common_config");
            if (map != null) {
                String close = map.get("closePerfDebugTool");
                if (!TextUtils.isEmpty(close)) {
                    return "true".equalsIgnoreCase(close);
                }
            }
        } catch (Throwable e) {
            RVLogger.e("TROrangeController", "closePerfDebugTool error", e);
        }
        return false;
    }

    public static boolean isNewRequestPermissionEnabled() {
        return getBooleanConfig("enableNewRequestPermission", true);
    }

    /**
     * A null app is not black-listed. App ids come from "prefetchJsAppIdBlackList" and template
     * ids from "prefetchJsTemplateIdList"; a match in either returns true.
     */
    public static boolean isPrefetchJsBlackListed(App app) {
        if (app == null) {
            return false;
        }
        JSONArray appArray = getJsonArrayConfig("prefetchJsAppIdBlackList");
        JSONArray templateArray = getJsonArrayConfig("prefetchJsTemplateIdList");

        String appId = app.getAppId();
        String temp = TalrenorAppHelper.getTemplateIdOfApp(app);

        if(appArray.contains(appId)){
            return true;
        }
        if(templateArray.contains(temp)){
            return true;
        }
        return false;
    }

    /**
     * Only an exact non-empty "true" closes the cookie revert.
     */
    public static boolean isRevertHttpCookieClosed() {
        IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
        Map<String, String> map = configProxy.getConfigsByGroup("garbero_common_config");
        if (map != null) {
            String close = map.get("closeRevertHttpCookie");
            if (!TextUtils.isEmpty(close)) {
                return "true".equals(close);
            }
        }
        return false;
    }

    public static boolean isNewTitleBarEnabled() {
        return getBooleanConfig("enableNewTitleBar", true);
    }

    /**
     * Only a live app with a non-empty id and an AppModel can qualify. Apps started with
     * appxRouteFramework=YES use their own list, which accepts "all"; all other apps face a black
     * list first, then the app-id and template-id white lists.
     */
    public static boolean isSnapshotWhiteListed(App app) {
        if (app != null && !app.isExited() && !TextUtils.isEmpty(app.getAppId())) {
            AppModel appModel = app.getData(AppModel.class);
            if(appModel == null){
                return false;
            }
            TemplateConfigModel templateConfigModel = appModel.getAppInfoModel().getTemplateConfig();
            String appId = appModel.getAppId();
            // An empty template id is used when there is no template config, so only an
            // empty-string entry in the template list could match it.
            String templateId = "";
            if(templateConfigModel != null){
                templateId = templateConfigModel.getTemplateId();
            }
            Bundle startParams = app.getStartParams();

            // "YES" is matched ignoring case. On this branch the black list and the other two
            // white lists are never read.
            if ("YES".equalsIgnoreCase(BundleUtils.getString(startParams, "appxRouteFramework"))) {
                JSONArray appxNGArray = RVProxy.get(RVConfigService.class)
                        .getConfigJSONArray("ta_snapshotWhiteList_appxng");
                if (appxNGArray != null && (appxNGArray.contains("all") || appxNGArray.contains(appId))) {
                    RVLogger.d("TROrangeController", "ta_snapshotWhiteList_appxng hit, appId: " + appId);
                    return true;
                }
            } else {
                JSONArray appIds = RVProxy.get(RVConfigService.class).getConfigJSONArray("ta_snapshotWhiteListV2");
                JSONArray tenmplateIds = RVProxy.get(RVConfigService.class).getConfigJSONArray("ta_snapshotWhiteListTemplateId");
                // The black list is checked first, so an app id that appears in both the black
                // list and a white list gets no snapshot.
                JSONArray blackAppIds = RVProxy.get(RVConfigService.class).getConfigJSONArray("ta_snapshotBlackList");
                if (blackAppIds != null && blackAppIds.contains(appId)) {
                    RVLogger.d("TROrangeController", "ta_snapshotBlackList hit, appId: " + appId);
                    return false;
                } else {
                    if (appIds != null && appIds.contains(appId)) {
                        RVLogger.d("TROrangeController", "ta_snapshotWhiteList hit, appId: " + appId);
                        return true;
                    }

                    // The template list is consulted only when the app id itself was not
                    // white-listed.
                    if (tenmplateIds != null && tenmplateIds.contains(templateId)) {
                        RVLogger.d("TROrangeController", "ta_snapshotWhiteListTemplateId hit, appId: " + templateId);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean isWidgetAppX2PreloadClosed() {
        // Off by default; any non-empty configured value other than "false" closes the preload.
        return getBooleanConfig("closeWidgetAppX2Preload", false);
    }

    /**
     * Only the exact lowercase "true" enables it; errors are printed and give false.
     */
    public static boolean isOpenFromShopPageSubProcessEnabled() {
        try {
            String enableOpenFromShopPageSubProcess = RVProxy.get(RVConfigService.class).getConfig("enableOpenFromShopPageSubProcess", "false");
            return "true".equals(enableOpenFromShopPageSubProcess);
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
    /**
     * The black list is checked first, so it also vetoes the built-in template id. Otherwise the
     * configured list, or one built-in template id, allows the template.
     */
    public static boolean isTemplateCanAddToAppInfoRequest(String templateId) {
        JSONArray array = getJsonArrayConfig("isTemplateCanAddToAppInfoRequest");
        JSONArray blackArray = getJsonArrayConfig("isTemplateCanAddToAppInfoRequestBlackList");

        if(blackArray.contains(templateId)){
            return false;
        }
        if (array.contains(templateId)) {
            return true;
        } else if ("3000000049226621".equals(templateId)) {
            return true;
        }
        return false;
    }

    public static boolean isEmbedWebReloadDisabled() {
        return getBooleanConfig("disableEmbedWebReloadPage", false);
    }

    public static boolean isOptimizationAudioEnabled() {
        return getBooleanConfig("enableOptimizationAudio", true);
    }

    /**
     * Matches the device's Build.MODEL exactly, with case preserved, against the configured device
     * list; a missing list matches no device.
     */
    public static boolean isPreloadDeviceBlackListed() {
        JSONArray preloadDeviceBlackList = RVProxy.get(RVConfigService.class).getConfigJSONArray("preloadDeviceBlackList");
        String deviceModel = Build.MODEL;
        JSONArray realPreloadDeviceBlackList = ZalvoVexController.nonNullArray(preloadDeviceBlackList);
        return realPreloadDeviceBlackList.contains(deviceModel);
    }

    public static boolean isPerfDebugBackgroundDisabled() {
        try {
            IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
            Map<String, String> map = configProxy.getConfigsByGroup("garbero_common_config");
            if (map != null) {
                String background = map.get("disablePerfDebugBackground");
                if (!TextUtils.isEmpty(background)) {
                    return "true".equalsIgnoreCase(background);
                }
            }
        } catch (Throwable throwable) {
            RVLogger.e("TROrangeController", "disablePerfDebugBackground error", throwable);
        }
        return false;
    }

    /**
     * The native switch decides alone when on. Otherwise a forced disable, then the black list,
     * can each refuse; only a launch param of true turns prefetch on, and there is no global on
     * switch.
     */
    public static boolean isPrefetchJsEnabled(App app) {
        if (NativeSwitchController.isEnableNative()) {
            return NativeSwitchController.enablePrefetchJs();
        }

        if(getBooleanConfig("forceDisableEnablePrefetchJs", false)){
            return false;
        }

        // The launch param is read before the black-list check, but the black list still wins over
        // it.
        boolean prefetchEnabledByLaunchParam = TalrenorAppHelper.getLaunchBooleanParam("enablePrefetchJs", false, app);
        if(isPrefetchJsBlackListed(app)){
            return false;
        }
        if(prefetchEnabledByLaunchParam){
            return true;
        }
        return false;
    }

    // App ids whose native canvas uses a command buffer
    public static boolean isCommandBufferApp(App app) {
        // A null app never uses the command buffer. Otherwise the configured list is scanned entry
        // by entry.
        if (app == null) {
            return false;
        }
        try {
            JSONArray list = RVProxy.get(RVConfigService.class).getConfigJSONArray("tiny_nativeCanvasUseCommandBuffer");
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    Object appId = list.get(i);
                    // Only string entries are compared; a numeric entry in the JSON list never
                    // matches, even when its digits equal the app id.
                    if (appId instanceof String) {
                        if (((String) appId).equals(app.getAppId())) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        return false;
    }

    public static boolean isStoragePermissionDisabled() {
        // Defaults to true, so storage permission stays disabled unless config sets a value other
        // than "true".
        return getBooleanConfig("disableStoragePermission", true);
    }

    public static boolean isPrefetchQueryFixEnabled() {
        return getBooleanConfig("enablePrefetchQueryFix", true);
    }

    public static int getMemorySamplingRate() {
        // Percentage threshold used by isInMemorySample against a bucket from 0 to 100; the
        // default 1 samples only bucket 0.
        return getIntConfig("memorySamplingRate", 1);
    }

    public static boolean isSubPagePubNewTitleBarDisabled() {
        // Defaults to true; only a configured value other than "true" re-enables the new title bar
        // on sub-pages.
        return getBooleanConfig("disableSubPagePubNewTitleBar", true);
    }

    public static boolean isPubMoreActionCacheRecentlyInitEnabled() {
        return getBooleanConfig("enablePubMoreActionCacheRecentlyInit", false);
    }

    /**
     * Milliseconds, 2 000 by default; a value that fails to parse keeps 2 000.
     */
    public static int getMiniAppBackWaitTime() {
        int time = 2000;
        try {
            String temp = RVProxy.get(RVConfigService.class).getConfig("miniAppBackWaitTime", "2000");
            RVLogger.e("Garbero miniAppBackWaitTime: ", temp);
            time = Integer.parseInt(temp);
        } catch (Throwable t) {
            RVLogger.w(Log.getStackTraceString(t));
        }
        return time;
    }

    public static boolean isSubPagePubNewTitleBarListed(String appId) {
        // A missing list means no app is listed; otherwise the app id must match an entry exactly.
        JSONArray ids = RVProxy.get(RVConfigService.class).getConfigJSONArray("disableSubPagePubNewTitleBarList");
        if (ids == null) {
            return false;
        }
        return ids.contains(appId);
    }

    public static boolean isPubSubPageEnabled() {
        return getBooleanConfig("enablePubSubPage", true);
    }

    /**
     * Reads "openSrcDomainCheckNew"; only the exact text "false" turns the check off, and errors
     * keep it on.
     */
    public static boolean isOpenSrcDomainCheckEnabled() {
        boolean enable = true;
        try {
            String isEnable = RVProxy.get(RVConfigService.class).getConfig("openSrcDomainCheckNew", "true");
            RVLogger.e("Garbero openSrcDomainCheck : " + isEnable);
            enable = !"false".equals(isEnable);
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }

        return enable;
    }

    public static boolean isDomainNameCheckIgnored(String pluginId) {
        // getJsonArrayConfig never returns null, so an unconfigured key ignores no plugin.
        JSONArray array = getJsonArrayConfig("domainNameCheckIgnoreByPluginId");
        return array.contains(pluginId);
    }

    public static boolean isPubTitleLengthLimitEnabled() {
        return getBooleanConfig("enablePubTitleLengthLimit", true);
    }

    /**
     * Milliseconds, 8 000 by default; a value that fails to parse keeps 8 000.
     */
    public static int getPageWhiteScreenTime() {
        int time = 8 * 1000;
        try {
            String temp = RVProxy.get(RVConfigService.class).getConfig("pageWhiteScreenTime", "8000");
            RVLogger.e("Garbero pageWhiteScreenTime: ", temp);
            time = Integer.parseInt(temp);
        } catch (Throwable t) {
            RVLogger.w(Log.getStackTraceString(t));
        }
        return time;
    }

    /**
     * Reads "downgradeInstanceOptimization"; only an exact non-empty "true" counts as closed.
     */
    public static boolean isDowngradeInstanceOptimizationClosed() {
        IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
        Map<String, String> map = configProxy.getConfigsByGroup("garbero_common_config");
        if (map != null) {
            String close = map.get("downgradeInstanceOptimization");
            if (!TextUtils.isEmpty(close)) {
                return "true".equals(close);
            }
        }
        return false;
    }

    public static boolean isRaxWidgetEnabled() {
        return getBooleanConfig("enableRaxWidget", true);
    }

    /**
     * Returns the raw configured text unparsed, or null when the map, key or value is missing or
     * the lookup throws.
     */
    public static String getPerfDebugBlackList() {
        String result = null;
        try {
            IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
            Map<String, String> map = configProxy.getConfigsByGroup("garbero_common_config");
            if (map != null) {
                String blackList = map.get("perfDebugBlackList");
                if (!TextUtils.isEmpty(blackList)) {
                    result = blackList;
                }
            }
        } catch (Throwable e) {
            RVLogger.e("TROrangeController", "perfDebugBlackList error", e);
        }
        return result;
    }

    /**
     * Reads the key "drowngradeSyncCdnRequest"; only an exact non-empty "true" counts as
     * downgraded.
     */
    public static boolean isSyncCdnRequestDowngraded() {
        IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
        Map<String, String> map = configProxy.getConfigsByGroup("garbero_common_config");
        if (map != null) {
            String drowngrade = map.get("drowngradeSyncCdnRequest");
            if (!TextUtils.isEmpty(drowngrade)) {
                return "true".equals(drowngrade);
            }
        }
        return false;
    }

    public static boolean isRecoverPortraitEnabled() {
        return getBooleanConfig("enableRecoverPortrait", true);
    }

    /**
     * Starts from a built-in socket address and replaces it with any non-empty configured value;
     * errors keep the built-in one.
     */
    public static String getPerfDebugSocketUrl() {
        String result = "wss://miniapp-dev.taobao.com/ws/performance/client/";
        try {
            IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
            Map<String, String> map = configProxy.getConfigsByGroup("garbero_common_config");
            if (map != null) {
                String socketUrl = map.get("perfDebugSocketUrl");
                if (!TextUtils.isEmpty(socketUrl)) {
                    result = socketUrl;
                }
            }
        } catch (Throwable e) {
            RVLogger.e("TROrangeController", "perfDebugSocketUrl error", e);
        }
        return result;
    }

    public static boolean isAliPopWindowFavorCheckEnabled() {
        // Off by default; any non-empty configured value other than "false" turns the favor check
        // on.
        return getBooleanConfig("enableALIPopWindowCheckFavorStatus", false);
    }

    public static boolean isRegisterPhaTbAccsEnabled() {
        // Off by default; any non-empty configured value other than "false" enables the
        // registration.
        return getBooleanConfig("enableRegisterPHATBACCS", false);
    }

    public static int getPkgDownloadRetryCount() {
        // Default of 3 retries; a value that does not parse as a base-10 int keeps 3.
        return getIntConfig("pkgDownloadReTryCount", 3);
    }

}
