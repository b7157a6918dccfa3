/*
 * Reads remote switches and values from the config proxy's garbero_common_config,
 * garbero_white_list_config and talrenor_common_config groups and turns them into booleans, typed
 * models and code lists for app info loading. Each config-reading method fetches its group again
 * through RVProxy on every call, so nothing is cached here and a changed remote value takes effect
 * on the next call. Most readers fall back to a fixed default when the group, key or JSON is
 * missing, and those that parse JSON catch failures and log them under one tag.
 * isNewerVersionAvailable chains getPublishConfig and isNewVersionInConfig, which reports each
 * verdict through AppInfoMonitor.
 */
package app.info;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.models.TemplateConfigModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.garbero.kit.api.proxy.IConfigProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.util3.CommonUtils2;
import app.widget.config.ZalvoVexController;

/**
 * 配置类
 */
public class AppInfoConfig {

    /**
     * Built-in error codes that isTemplateErrorCode and isPluginInfoErrorCode always accept;
     * remote lists are merged on top of these rather than replacing them. The template list holds
     * one more code than the plugin list.
     */
    public static final List<String> defaultTemplateErrorCodes = new ArrayList<>();
    public static final List<String> defaultPluginErrorCodes = new ArrayList<>();

    static {

        // Filled once when the class loads; the lists are used here only through contains and as
        // addAll sources, so their order does not matter.
        defaultTemplateErrorCodes.add("ANDROID_SYS_NO_NETWORK");
        defaultTemplateErrorCodes.add("ANDROID_SYS_NETWORK_ERROR");
        defaultTemplateErrorCodes.add("ANDROID_SYS_MTOP_APICALL_ASYNC_TIMEOUT");
        defaultTemplateErrorCodes.add("ANDROID_SYS_JSONDATA_PARSE_ERROR");
        defaultTemplateErrorCodes.add("101");

        defaultPluginErrorCodes.add("ANDROID_SYS_NO_NETWORK");
        defaultPluginErrorCodes.add("ANDROID_SYS_NETWORK_ERROR");
        defaultPluginErrorCodes.add("ANDROID_SYS_MTOP_APICALL_ASYNC_TIMEOUT");
        defaultPluginErrorCodes.add("ANDROID_SYS_JSONDATA_PARSE_ERROR");
    }

    /**
     * Replaces the model's vhost with a fixed hybrid host only when
     * ZalvoVexController.shouldRenderPreload accepts the app id and template id (null when there
     * is no template config) and the closeChangeVHost switch is not exactly "true"; a null model
     * is ignored.
     */
    public static void applyVhost(AppInfoModel appInfoModel) {
        if (appInfoModel == null) {
            return;
        }
        // 如果没命中，不做替换
        if (!ZalvoVexController.shouldRenderPreload(
                appInfoModel.getAppId(),
                appInfoModel.getTemplateConfig() != null ? appInfoModel.getTemplateConfig().getTemplateId() : null)) {
            return;
        }
        // Reading the switch after the preload check means the config group is fetched only for
        // models that would otherwise be rewritten.
        Map<String, String> config = RVProxy.get(IConfigProxy.class).getConfigsByGroup("garbero_common_config");
        // An exact "true" leaves the vhost as it was; a missing group or any other value, such as
        // "TRUE", lets the replacement go ahead.
        if (config != null && "true".equals(config.get("closeChangeVHost"))) {
        } else {
            appInfoModel.setVhost("https://hybrid.miniapp.taobao.com");
        }
    }

    //判断是否关闭了AppInfoManager对象的深拷贝
    public static boolean isAppInfoDeepCloneClosed() {
        // Only the exact string "true" under closeAppInfoManagerDeepClone returns true; a missing
        // group or key yields false.
        Map<String, String> config = RVProxy.get(IConfigProxy.class).getConfigsByGroup("garbero_common_config");
        if (null != config) {
            return "true".equals(config.get("closeAppInfoManagerDeepClone"));
        }
        return false;
    }

    //判断是否关闭了 AppInfo 组装逻辑
    public static boolean isAssembleAppInfoClosed() {
        // Unlike the common-config switches, this one lives in the white-list group; an empty or
        // missing value falls through to false.
        Map<String, String> config = RVProxy.get(IConfigProxy.class).getConfigsByGroup("garbero_white_list_config");
        if (null != config) {
            String closeAssembleAppInfo = config.get("closeAssembleAppInfo");
            if (!TextUtils.isEmpty(closeAssembleAppInfo)) {
                return "true".equals(closeAssembleAppInfo);
            }
        }
        return false;
    }

    //是否关闭离线访问
    public static boolean isOfflineOpenClosed() {
        // A missing group or any value other than exactly "true" returns false.
        Map<String, String> config = RVProxy.get(IConfigProxy.class).getConfigsByGroup("garbero_common_config");
        if (null != config) {
            return "true".equals(config.get("closeOfflineOpen"));
        }
        return false;
    }

    //是否关闭 PluginInfo 备用接口
    public static boolean isPluginInfoBackUpClosed() {
        // Same pattern as isAssembleAppInfoClosed, keyed by closePluginInfoBackUp, so the result
        // is false unless the value is exactly "true".
        Map<String, String> config = RVProxy.get(IConfigProxy.class).getConfigsByGroup("garbero_white_list_config");
        if (null != config) {
            String closePluginInfoBackUp = config.get("closePluginInfoBackUp");
            if (!TextUtils.isEmpty(closePluginInfoBackUp)) {
                return "true".equals(closePluginInfoBackUp);
            }
        }
        return false;
    }

    //降级小程序和动态插件依赖关系的校验。
    public static boolean isPluginRelationCheckDowngraded() {
        // This reads the talrenor_common_config group, unlike the other switches here.
        Map<String, String> config = RVProxy.get(IConfigProxy.class).getConfigsByGroup("talrenor_common_config");
        // Returns true only when downgradePluginRelationCheck is exactly "true"; a missing group,
        // key or empty value gives false.
        if (null != config) {
            String closeAssembleAppInfo = config.get("downgradePluginRelationCheck");
            if (!TextUtils.isEmpty(closeAssembleAppInfo)) {
                return "true".equals(closeAssembleAppInfo);
            }
        }
        return false;
    }

    //获取插件配置信息
    public static PluginModel getPluginModel(String appId, String requireVersion) {
        // The pluginInfo value is a JSON object keyed by plugin app id, parsed on every call into
        // PluginModel entries; any parse failure is logged and yields null, as does a missing
        // group, key or id.
        try {
            Map<String, String> config = RVProxy.get(IConfigProxy.class).getConfigsByGroup("garbero_white_list_config");
            if (null != config) {
                String pluginInfoString = config.get("pluginInfo");
                if (!TextUtils.isEmpty(pluginInfoString)) {
                    Map<String, PluginModel> appsMap = JSON.parseObject(pluginInfoString, new TypeReference<Map<String, PluginModel>>() {});
                    if (null != appsMap) {
                        PluginModel pluginModel = appsMap.get(appId);
                        if (null != pluginModel) {
                            // An empty requested version becomes the wildcard "*", which matches
                            // any configured entry; otherwise the strings must be equal, so a
                            // request for "1.2" returns an entry whose requireVersion is "1.2" and
                            // null for one with "1.3" or none.
                            if (TextUtils.isEmpty(requireVersion)) {
                                requireVersion = "*";
                            }
                            //版本也不为空
                            boolean validVersion = "*".equals(requireVersion) || requireVersion.equals(pluginModel.getRequireVersion());
                            return validVersion ? pluginModel : null;
                        }
                    }
                }
            }
        } catch (Exception e) {
            RVLogger.e("TalrenorGarbero", "get pluginInfo error", e);
        }
        return null;
    }

    //获取模板配置信息
    public static AppModel getAppModel(String appId) {
        try {
            Map<String, String> config = RVProxy.get(IConfigProxy.class).getConfigsByGroup("garbero_white_list_config");
            if (null != config) {
                String templateInfoString = config.get("templateInfo");
                if (!TextUtils.isEmpty(templateInfoString)) {
                    // The entry for this app id is serialized and parsed again so the generic JSON
                    // value becomes a typed AppModel; an absent id, group or key, or a parse
                    // failure, gives null.
                    JSONObject appsMap = JSON.parseObject(templateInfoString);
                    if (null != appsMap && appsMap.containsKey(appId)) {
                        return JSON.parseObject(JSON.toJSONString(appsMap.get(appId)), AppModel.class);
                    }
                }
            }
        } catch (Exception e) {
            RVLogger.e("TalrenorGarbero", "get templateInfo error", e);
        }
        return null;
    }

    //获取top发版配置
    public static JSONObject getPublishConfig() {
        // CommonUtils2 can switch the whole publish-config lookup off, in which case callers see
        // the same null as for a missing or unparsable config.
        if (CommonUtils2.isGetTopPublishConfigClosed()) {
            return null;
        }
        // This group is read as one raw JSON string through getCustomConfigsByGroup instead of a
        // key-value map.
        String jsonResult = RVProxy.get(IConfigProxy.class).getCustomConfigsByGroup("miniapp_top_publish_config");
        if (TextUtils.isEmpty(jsonResult)) {
            return null;
        }
        try {
            return JSON.parseObject(jsonResult);
        } catch (Exception e) {
            RVLogger.e("TalrenorGarbero", "getPublishConfig error", e);
            return null;
        }
    }

    //判断是否top发版配置里面的版本大于当前本地缓存版本
    public static boolean isNewVersionInConfig(JSONObject jsonResult, String id, String version, long lastTime) {
        try {
            // Scans appList for the first entry whose id matches and decides from that entry
            // alone; no match, a null or empty result, or an empty list returns false without any
            // tracking.
            if (null != jsonResult && !jsonResult.isEmpty()) {
                JSONArray appList = jsonResult.getJSONArray("appList");
                if (null == appList || appList.isEmpty()) {
                    return false;
                }
                for (int i = 0; i < appList.size(); i++) {
                    JSONObject app = appList.getJSONObject(i);
                    if (null != app && TextUtils.equals(app.getString("id"), id)) {
                        // A missing timestamp becomes -1 and a missing type becomes 0; a
                        // non-numeric value throws, which the outer catch turns into false with
                        // nothing tracked.
                        String timestampStr = app.getString("timestamp");
                        long timestamp = -1;
                        if (!TextUtils.isEmpty(timestampStr)) {
                            timestamp = Long.parseLong(timestampStr);
                        }
                        String typeStr = app.getString("type");
                        int type = 0;
                        if (!TextUtils.isEmpty(typeStr)) {
                            type = Integer.parseInt(typeStr);
                        }
                        boolean bRet = false;
                        // 如果发版后的时间大于发版前的时间 并且发版后的版本和发版前板不相同，说明要升级
                        if (lastTime <= timestamp && !TextUtils.equals(version, app.getString("v"))) {
                            bRet = true;
                        }
                        // Every matched entry is reported, whether or not it means an update,
                        // before the verdict is returned.
                        AppInfoMonitor.trackAppInfoPushUpdate(bRet, id, type, app.getString("v"), version, String.valueOf(timestamp), String.valueOf(lastTime));
                        return bRet;
                    }
                }
            }
        } catch (Exception e) {
            RVLogger.e("TalrenorGarbero", "getNewVersionByConfig error", e);
        }
        return false;
    }

    /**
     * 判断是否最新版本可用
     */
    public static boolean isNewerVersionAvailable(AppModel cacheAppModel, PluginModel cachePluginModel, long currentTime) {
        if(null == cacheAppModel && null == cachePluginModel){
            return false;
        }
        // Fetches the whole publish config once and hands it to isNewVersionInConfig below, with
        // currentTime serving both as the global cut-off and as the per-entry lastTime.
        JSONObject jsonResult = AppInfoConfig.getPublishConfig();
        if (null == jsonResult || jsonResult.isEmpty()) {
            return false;
        }
        String timestampStr = jsonResult.getString("timestamp");
        // The top-level timestamp is a global gate: currentTime 2000 against timestamp "1800"
        // returns false with no per-entry scan. A missing or non-numeric timestamp throws inside
        // the try, is logged, and the scan proceeds anyway.
        try {
            long timestamp = Long.parseLong(timestampStr);
            if (currentTime >= timestamp) {
                //说明没改过版本，直接返回
                return false;
            }
        } catch (Exception e) {
            RVLogger.e("TalrenorGarbero", "time parse error", e);
        }

        // Without an app model the plugin's own id and developer version are compared;
        // cachePluginModel is non-null here because of the first check.
        if (null == cacheAppModel) {
            return isNewVersionInConfig(jsonResult, cachePluginModel.getAppId(), cachePluginModel.getDeveloperVersion(), currentTime);
        } else {
            String id = cacheAppModel.getAppId();
            if (null != cacheAppModel.getAppInfoModel()) {
                TemplateConfigModel templateConfig = cacheAppModel.getAppInfoModel().getTemplateConfig();
                // A valid template in the cached app info skips the check when extendInfos exists
                // and its extendLatestTemplate flag is false or absent; with no extendInfos the
                // check still runs.
                if (null != templateConfig && templateConfig.isTemplateValid()) {
                    JSONObject extendInfo = cacheAppModel.getExtendInfos();
                    if (null != extendInfo && !extendInfo.getBooleanValue("extendLatestTemplate")) {
                        //如果返回了模板信息，并且不透传最新模板信息时，不进行校验。
                        return false;
                    }
                }
                // Compares against the app id and the app info's developer version; an app model
                // without app info falls through to false.
                return isNewVersionInConfig(jsonResult, id, cacheAppModel.getAppInfoModel().getDeveloperVersion(), currentTime);
            }
        }
        return false;
    }

    /**
     * Accepts a code found in the remote templateErrorCodes JSON array or in
     * defaultTemplateErrorCodes. The defaults are appended to the freshly parsed list, so the
     * static list is left unchanged; a missing, empty or malformed value falls back to the
     * defaults alone, e.g. "101" matches with no remote config.
     */
    public static boolean isTemplateErrorCode(String errorCode) {
        try {
            Map<String, String> config = RVProxy.get(IConfigProxy.class).getConfigsByGroup("garbero_white_list_config");
            if (null != config) {
                String codesStr = config.get("templateErrorCodes");
                if (!TextUtils.isEmpty(codesStr)) {
                    List<String> codes = JSON.parseObject(codesStr, new TypeReference<List<String>>() {});
                    if (null != codes) {
                        codes.addAll(defaultTemplateErrorCodes);
                        return codes.contains(errorCode);
                    }
                }
            }
        } catch (Exception e) {
            RVLogger.e("TalrenorGarbero", "get ErrorCodes failed", e);
        }
        return defaultTemplateErrorCodes.contains(errorCode);
    }

    /**
     * Same lookup as isTemplateErrorCode, reading pluginInfoErrorCodes and merging
     * defaultPluginErrorCodes instead.
     */
    public static boolean isPluginInfoErrorCode(String errorCode) {
        try {
            Map<String, String> config = RVProxy.get(IConfigProxy.class).getConfigsByGroup("garbero_white_list_config");
            if (null != config) {
                String codesStr = config.get("pluginInfoErrorCodes");
                if (!TextUtils.isEmpty(codesStr)) {
                    List<String> codes = JSON.parseObject(codesStr, new TypeReference<List<String>>() {});
                    if (null != codes) {
                        codes.addAll(defaultPluginErrorCodes);
                        return codes.contains(errorCode);
                    }
                }
            }
        } catch (Exception e) {
            RVLogger.e("TalrenorGarbero", "get PluginInfo ErrorCodes failed", e);
        }
        return defaultPluginErrorCodes.contains(errorCode);
    }

    /**
     * 配置控制：templateId白名单
     */
    public static boolean isTemplateIdInWhiteList(String templateId) {
        // A configured array acts as a strict allow list, so "[]" admits nothing, but a missing
        // group, key or array, an empty string value, or a parse error allows every template id.
        try {
            Map<String, String> config = RVProxy.get(IConfigProxy.class).getConfigsByGroup("garbero_white_list_config");
            if (null != config) {
                String templateIdWhiteListStr = config.get("templateIdWhiteList");
                if (!TextUtils.isEmpty(templateIdWhiteListStr)) {
                    JSONArray templateIdWhiteList = JSON.parseArray(templateIdWhiteListStr);
                    if (null != templateIdWhiteList) {
                        return templateIdWhiteList.contains(templateId);
                    }
                }
            }
        } catch (Exception e) {
            RVLogger.e("TalrenorGarbero", "get templateIdWhiteList error", e);
        }
        return true;
    }

    /**
     * Always includes "templateId": it is the whole result when no necessaryParam list is
     * configured and is appended after the configured names otherwise, so a configured ["appId"]
     * yields ["appId", "templateId"] and a list already naming templateId holds it twice.
     */
    public static List<String> getNecessaryParams(){
        List<String> necessaryParam = Arrays.asList("templateId");
        try {
            Map<String, String> config = RVProxy.get(IConfigProxy.class).getConfigsByGroup("garbero_white_list_config");
            if (null != config) {
                String necessaryParamConfig = config.get("necessaryParam");
                if (!TextUtils.isEmpty(necessaryParamConfig)) {
                    List<String> config2List = JSON.parseObject(necessaryParamConfig, new TypeReference<List<String>>() {});
                    if (null != config2List) {
                        config2List.addAll(necessaryParam);
                        return config2List;
                    }
                }
            }
        } catch (Exception e) {
            RVLogger.e("TalrenorGarbero", "get necessaryParam failed", e);
        }
        return necessaryParam;
    }

    /**
     * 离线小程序使用开发者版本
     */
    public static boolean useDeveloperVersionForDb(){
        // Defaults to true when the group or key is missing or empty; a present value goes through
        // Boolean.parseBoolean, so only "true" in any letter case gives true and a value like
        // "yes" gives false.
        Map<String, String> config = RVProxy.get(IConfigProxy.class).getConfigsByGroup("garbero_common_config");
        if (null != config) {
            String useDevelopForDb = config.get("useDeveloperVersionForDB");
            if (!TextUtils.isEmpty(useDevelopForDb)) {
                try {
                    return Boolean.parseBoolean(useDevelopForDb);
                } catch (Exception e){
                    RVLogger.e("TalrenorGarbero", "useDeveloperVersionForDB error", e);
                    return true;
                }
            }
        }
        return true;
    }
}
