/*
 * Resolves app and plugin metadata for the container through the updater interface. updateApp
 * builds an AppRequestParams from the caller's UpdateAppParam and sends it through
 * AppInfoCenterFacade. On success it caches and returns the models. On failure it tries, in order,
 * a stored AppModel for offline-tolerated error codes, then a forced simple request through
 * SimpleAppInfoClient for template error codes, and only then reports the error. updatePlugin
 * requests a PluginModel remotely and saves it; for whitelisted error codes it falls back to
 * loadPluginModel, which checks the plugin cache and then the config backup. Both static list
 * helpers merge entries from the "garbero_white_list_config" config group with built-in defaults.
 */
package appinfo;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.appinfo.IAppUpdater;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppException;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppParam;
import com.alibaba.ariver.resource.api.appinfo.UpdatePluginCallback;
import com.alibaba.ariver.resource.api.appinfo.UpdatePluginParam;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.ariver.resource.api.proxy.RVPluginResourceManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.triver.appinfo.channel.IAppInfoRequestClient;
import com.alibaba.triver.appinfo.channel.GarberoAppModel;
import com.alibaba.garbero.appinfo.core.AppInfoCallBack;
import com.alibaba.garbero.appinfo.core.AppRequestParams;
import com.alibaba.garbero.appinfo.channel.SimpleAppInfoClient;
import com.alibaba.triver.appinfo.core.AppInfoCenterFacade;
import com.alibaba.triver.appinfo.core.PluginInfoCenter;
import com.alibaba.garbero.kit.api.proxy.IConfigProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.info.AppInfoConfig;
import app.info.AppInfoMonitor;
import app.widget.config.ZalvoVexController;
import remote.AppInfoResult2;
import app.util3.CommonUtils2;

/**
 * @Description: 应用信息和插件信息中心
 */
public class AppInfoCenter implements IAppUpdater {

    /**
     * Log tag shared by every RVLogger call in this class.
     */
    private static final String TAG = "AppInfoCenter";

    /**
     * 获取离线可接受的错误码列表
     *
     * @return 错误码列表
     */
    public static List<String> getOfflineErrorCodes() {
        // 离线可接受的错误码列表
        List<String> offlineErrorCodeList = Arrays.asList("ANDROID_SYS_NO_NETWORK", "ANDROID_SYS_NETWORK_ERROR", "ANDROID_SYS_MTOP_APICALL_ASYNC_TIMEOUT", "ANDROID_SYS_JSONDATA_PARSE_ERROR", "101");
        // 获取灰度的白名单
        Map<String, String> whiteList = RVProxy.get(IConfigProxy.class).getConfigsByGroup("garbero_white_list_config");
        // A null config group means no remote override, so only the five built-in codes are
        // returned.
        if (whiteList != null) {
            String codeListJson = whiteList.get("offlineErrorCodeList");
            // A missing or empty "offlineErrorCodeList" entry also falls through to the defaults.
            if (!TextUtils.isEmpty(codeListJson)) {
                try {
                    //灰度的MAP结构中的为字符串
                    List<String> codeList = JSON.parseObject(codeListJson, new TypeReference<List<String>>() {
                    });
                    // Config codes come first and the defaults are appended, giving a union that
                    // keeps duplicates. For example, a config of ["X_FAIL"] returns six entries:
                    // "X_FAIL" followed by the five defaults.
                    if (codeList != null) {
                        codeList.addAll(offlineErrorCodeList);
                        return codeList;
                    }
                } catch (Exception e) {
                    // 配置结构异常
                    RVLogger.e(TAG, "getOfflineErrorCode parse error", e);
                }
            }
        }
        // Reached when the config is absent, empty, parses to null or fails to parse.
        return offlineErrorCodeList;
    }

    /**
     * 加载插件信息
     *
     * @param pluginId       插件编码
     * @param requiredVersion 插件版本号
     * @param hostAppId 宿主AppId
     * @return             插件信息
     */
    public static PluginModel loadPluginModel(String pluginId, String requiredVersion, String hostAppId) {
        // Tries the plugin cache first, then the plugin backup held by AppInfoConfig, and returns
        // null when neither matches.
        PluginModel localPluginModel = null;
        // Only labels the debug log with the tier that supplied the model.
        String source1 = "cache";
        // 首先去缓存中获取，如果缓存中没有则去兜底
        PluginModel cachePluginModel = PluginInfoCenter.getPluginInfo(pluginId, requiredVersion);
        // A cache miss switches the label to "orange" and asks AppInfoConfig for the same id and
        // version.
        if (cachePluginModel == null) {
            source1 = "orange";
            localPluginModel = AppInfoConfig.getPluginModel(pluginId, requiredVersion);
        } else {
            localPluginModel = cachePluginModel;
        }
        // A hit from either tier is tracked as a backup success. A miss is tracked with the code
        // "BACKUP_FAILED".
        if (localPluginModel != null) {
            RVLogger.d(TAG, "request pluginModel from " + source1);
            AppInfoMonitor.trackPluginInfoBackUp(true, pluginId, requiredVersion, hostAppId, null, null);
        } else {
            RVLogger.d(TAG, "request pluginModel from local failed");
            AppInfoMonitor.trackPluginInfoBackUp(false, pluginId, requiredVersion, hostAppId, "BACKUP_FAILED", "can't match local backup");
        }
        // May be null; updatePlugin then reports its original error instead.
        return localPluginModel;
    }


    /**
     * 获取请求参数列表
     * @return 请求参数列表，如果为空则透传所有参数
     */
    public static List<String> getRequestParamsList() {
        // Returning null means "no filter": updateApp then passes every query or extras parameter
        // through.
        if (ZalvoVexController.isAppInfoParamsOptimizationClosed()) return null;
        // Default whitelist of parameter names forwarded with the app info request.
        List<String> requestParamsList = Arrays.asList("nbsn", "nbsource", "nbsv", "query");
        // 获取灰度的白名单
        Map<String, String> whiteList = RVProxy.get(IConfigProxy.class).getConfigsByGroup("garbero_white_list_config");
        if (whiteList != null) {
            String paramsListJson = whiteList.get("requestParamsList");
            if (!TextUtils.isEmpty(paramsListJson)) {
                try {
                    //灰度的MAP结构中的为字符串
                    List<String> paramsList = JSON.parseObject(paramsListJson, new TypeReference<List<String>>() {
                    });
                    // Same merge as the offline codes: config names first, defaults appended.
                    if (paramsList != null) {
                        paramsList.addAll(requestParamsList);
                        return paramsList;
                    }
                } catch (Exception e) {
                    // 配置结构异常
                    RVLogger.e(TAG, "getRequestParamsList parse error", e);
                }
            }
        }
        // Fallback when the config is absent, empty or unparsable.
        return requestParamsList;
    }

    @Override
    public void updateApp(UpdateAppParam param, @Nullable final UpdateAppCallback callback) {
        // A null param is rejected with onError(null), so callbacks must accept a null exception.
        if (param == null) {
            if (callback != null) {
                callback.onError(null);
            }
            return;
        }
        // Taken before the request so the success and error trackers can report its duration.
        final long startTime = System.currentTimeMillis();
        final AppRequestParams requestParams = new AppRequestParams();
        String tmpAppId = null;
        String tmpVersion = null;
        // Without a main package, appId and version stay null, which also disables both error
        // fallbacks because each one needs a non-empty appId.
        if (param.getRequestMainPackage() != null) {
            final Pair<String, String> mainPair = new Pair<String, String>(param.getRequestMainPackage().first, param.getRequestMainPackage().second);
            requestParams.mainRequest = mainPair;
            tmpAppId = mainPair.first;
            tmpVersion = mainPair.second;
        }
        // Final copies so the anonymous callback below can capture them.
        final String appId = tmpAppId;
        final String version = tmpVersion;

        // 模板ID
        String templateId = param.getExtra("templateId");
        if (!TextUtils.isEmpty(templateId)) {
            requestParams.templateId = templateId;
        }

        // 是否禁用应用信息缓存, true: 禁用, false: 不禁用
        boolean disableAppInfoCache = "true".equals(param.getExtra("disableAppInfoCache"));
        // The flag can only switch caching off. A non-ONLINE scene below sets needCache again.
        if (disableAppInfoCache) {
            requestParams.needCache = false;
        }

        // 请求小程序信息
        requestParams.extRequest = param.getRequestApps();

        // Two specific app ids, and requests without extras, skip parameter passthrough, leaving
        // params and oriUrl unset.
        if (!TextUtils.equals("66666692", appId) && !TextUtils.equals("68687209", appId) && param.getExtras() != null) {
            // 参数透传
            final String oriUrl = param.getExtras().getString("ori_url");
            // The raw URL is stored first and may be replaced below by a copy without
            // "s_share_url".
            requestParams.oriUrl = oriUrl;
            JSONObject params = new JSONObject();
            List<String> requestParamsList = getRequestParamsList();
            // Parameters come from the query of ori_url when it is present, otherwise from the
            // extras bundle.
            if (!TextUtils.isEmpty(oriUrl)) {
                Uri uri = Uri.parse(oriUrl);
                Set<String> parameterNamesList = uri.getQueryParameterNames();
                for (String name : parameterNamesList) {
                    if (TextUtils.isEmpty(name)) {
                        continue;
                    }
                    String value = uri.getQueryParameter(name);
                    // Null values are dropped, and names are kept only if whitelisted or if the
                    // whitelist is null. For example, "?nbsv=1&foo=2" with the defaults yields
                    // {nbsv: "1"}.
                    if (value != null && (requestParamsList == null || requestParamsList.contains(name))) {
                        params.put(name, value);
                    }
                }
                // Stripping "s_share_url" changes only the URL sent on. params was already built
                // from the unstripped uri.
                if(!"nothing".equals(CommonUtils2.getRemoveShareUrl())) {
                    Uri newUri = CommonUtils2.removeUrlParameter(uri,"s_share_url");
                    if(newUri!=null){
                        requestParams.oriUrl = newUri.toString();
                    }
                }
            } else {
                // Bundle values are converted with toString, so non-string extras arrive as their
                // string form.
                for (String key : param.getExtras().keySet()) {
                    Object value = param.getExtras().get(key);
                    if (value != null && (requestParamsList == null || requestParamsList.contains(key))) {
                        params.put(key, value.toString());
                    }
                }
            }
            // "url" is added after filtering, so it is present in params whatever the whitelist
            // contains.
            params.put("url", requestParams.oriUrl);
            requestParams.params = params;
        }
        // Set whether or not passthrough ran, so the simple-request fallback can reuse this
        // bundle.
        requestParams.startParams = param.getExtras();
        if (param.getQueryScene() != null) {
            requestParams.mainRequestType = param.getQueryScene().name();
        }
        // 场景不是联网请求的，只有体验场景缓存
        if (param.getQueryScene() != null && param.getQueryScene() != AppInfoScene.ONLINE) {
            requestParams.notOnline = true;
            requestParams.needCache = param.getQueryScene() == AppInfoScene.TRIAL;
        }
        // Built once and shared by the success and error flow logs.
        final String logMessage = "get appInfo from net. request appId:" + appId + " version:" + version;
        AppInfoCenterFacade.requestAppInfo(requestParams, new AppInfoCallBack() {
            @Override
            public void onSuccess(String source, List<AppModel> appModels) {
                RVProxy.get(RVMonitor.class).flowLog("APP_INFO_SUCCESS", logMessage, "AppInfo",
                        appId, null, null);
                long endTime = System.currentTimeMillis();
                try {
                    // A failed save is only logged; the callback still receives the models.
                    if (requestParams.needCache) {
                        RVProxy.get(RVAppInfoManager.class).saveAppModelList(appModels);
                    }
                } catch (Exception e) {
                    RVLogger.e(TAG, "saveAppModelList error", e);
                }
                // Vhost application and the update-time refresh run only when a callback exists,
                // and always after the list was handed to saveAppModelList.
                if (callback != null) {
                    for (AppModel appModel : appModels) {
                        if (appModel != null) {
                            AppInfoConfig.applyVhost(appModel.getAppInfoModel());
                            RVProxy.get(RVAppInfoManager.class).refreshUpdateTime(appModel.getAppId(), System.currentTimeMillis());
                        }
                    }
                    callback.onSuccess(appModels);
                }
                // Tracking happens after the callback has been notified and uses the original
                // extras.
                AppInfoMonitor.trackRequestSuccess(appId, version, source, startTime, endTime, param.getExtras());
            }

            @Override
            public void onError(String source, String errorCode, String errorMessage, JSONObject extra) {
                long endTime = System.currentTimeMillis();
                // Keeps the received code, because errorCode may be replaced with
                // "ERR_UNKNOWN_ERROR" before the final onError.
                final String errorCodeTemp = errorCode;

                Map<String, Object> params = new HashMap<>();
                params.put("errorCode", errorCode);
                params.put("errorMsg", errorMessage);
                RVProxy.get(RVMonitor.class).errorLog("APP_INFO_FAIL", logMessage, "AppInfo",
                        appId, null, params);
                // The failure is tracked before either fallback, so it is recorded even when a
                // fallback later succeeds.
                AppInfoMonitor.trackRequestError(appId, version, source, startTime, endTime, errorCode, errorMessage, param.getExtras());
                // With no callback, neither fallback is attempted.
                if (callback != null) {
                    // First fallback: if offline opening is not switched off, the code is
                    // offline-tolerated and appId is known, a stored AppModel is returned as
                    // success without applying vhost. For example, "ANDROID_SYS_NO_NETWORK" with a
                    // stored model ends here.
                    if (!AppInfoConfig.isOfflineOpenClosed() && getOfflineErrorCodes().contains(errorCode) && !TextUtils.isEmpty(appId)) {
                        AppModel appInfo = RVProxy.get(RVAppInfoManager.class).getAppModel(new AppInfoQuery(appId));
                        if (appInfo != null) {
                            callback.onSuccess(Collections.singletonList(appInfo));
                            return;
                        }
                    }
                    // 命中的错误码，且appId不为空，则尝试兜底
                    if (!AppInfoConfig.isAssembleAppInfoClosed() && AppInfoConfig.isTemplateErrorCode(errorCode) && !TextUtils.isEmpty(appId)) {
                        // Second fallback runs synchronously inside this error callback through a
                        // separate client.
                        IAppInfoRequestClient client = new SimpleAppInfoClient();
                        // Read from oriUrl only for monitoring. oriUrl may already have had
                        // "s_share_url" removed.
                        String templateId = "";
                        String oriUrl = requestParams.oriUrl;
                        if (!TextUtils.isEmpty(oriUrl)) {
                            Uri uri = Uri.parse(oriUrl);
                            templateId = uri.getQueryParameter("templateId");
                        }
                        // When extras were passed, this is the caller's own Bundle object, so
                        // "forceSimpleRequest" is written into it.
                        Bundle startParams = requestParams.startParams;
                        if (startParams == null) {
                            startParams = new Bundle();
                        }
                        // 强制走简单链路
                        startParams.putBoolean("forceSimpleRequest", true);
                        requestParams.startParams = startParams;
                        AppInfoResult2 resultList = client.requestAppInfo(requestParams);

                        // Success needs a non-null result, the success flag and non-empty data.
                        // Anything else is tracked as a failure and falls through to onError.
                        if (resultList != null && resultList.success) {
                            // This is an unchecked cast: data must hold GarberoAppModel items or
                            // iteration throws ClassCastException. The loop copies them into a
                            // List<AppModel> because List<GarberoAppModel> cannot be passed as that
                            // type.
                            List<GarberoAppModel> resultData = (List<GarberoAppModel>) resultList.data;
                            if (resultData != null && !resultData.isEmpty()) {
                                List<AppModel> appNewModel = new ArrayList<>();
                                for (GarberoAppModel garberoAppModel : resultData) {
                                    appNewModel.add(garberoAppModel);
                                }
                                callback.onSuccess(appNewModel);

                                // 成功监控
                                AppInfoMonitor.trackSimpleAppInfo(true, appId, oriUrl, templateId, null, null);
                                return;
                            }
                        }
                        if (resultList != null) {
                            // Empty code or message from the simple client is replaced by fixed
                            // placeholders in the tracking call.
                            String simpleErrorCode = TextUtils.isEmpty(resultList.errorCode) ? "UNKNOWN_ERROR" : resultList.errorCode;
                            String simpleErrorMsg = TextUtils.isEmpty(resultList.errorMsg) ? "unknown error" : resultList.errorMsg;
                            AppInfoMonitor.trackSimpleAppInfo(false, appId, oriUrl, templateId, simpleErrorCode, simpleErrorMsg);
                        } else {
                            AppInfoMonitor.trackSimpleAppInfo(false, appId, oriUrl, templateId, "UNKNOWN_ERROR", "unknown error");
                        }
                    }
                    // extraMap stays null when extra is null. Otherwise only entries with
                    // non-empty string values are copied.
                    Map<String, String> extraMap = null;
                    if (extra != null) {
                        extraMap = new HashMap<>();
                        for (String key : extra.keySet()) {
                            String value = extra.getString(key);
                            if (!TextUtils.isEmpty(value))
                                extraMap.put(key, value);
                        }
                    }
                    // Tests the original code, so an empty or null code is reported as
                    // "ERR_UNKNOWN_ERROR".
                    if (TextUtils.isEmpty(errorCodeTemp)) {
                        errorCode = "ERR_UNKNOWN_ERROR";
                    }
                    // Reached when both fallbacks were skipped or failed.
                    callback.onError(new UpdateAppException(errorCode, errorMessage, extraMap));
                }
            }
        });
    }

    @Override
    public void updatePlugin(UpdatePluginParam param, @Nullable UpdatePluginCallback callback) {
        // Host app id must be non-null and plugin id non-empty. A null required version is passed
        // on unchanged.
        if (param == null || param.getHostAppId() == null || TextUtils.isEmpty(param.getPluginId())) {
            if (callback != null) {
                callback.onError(new UpdateAppException("ERR_PARAMS_EMPTY", "缺少必要的参数"));
            }
            return;
        }
        String appId = param.getHostAppId();
        String pluginId = param.getPluginId();
        String version = param.getRequiredVersion();
        App app = param.getApp();
        // requestPluginModel fills this with "errorCode" and "errorMsg" when it fails.
        HashMap<String, String> errorInfo = new HashMap<>();
        // 请求远端的插件信息
        PluginModel pluginModel = PluginInfoCenter.requestPluginModel(appId, pluginId, version, app, param.getApiContext(), errorInfo);
        if (pluginModel != null) {
            try {
                // A failed save is only logged, and the model is still delivered.
                RVProxy.get(RVPluginResourceManager.class).savePluginModelList(Collections.singletonList(pluginModel));
            } catch (Exception e) {
                RVLogger.e(TAG, "savePluginModelList error", e);
            }
            if (callback != null) {
                callback.onSuccess(pluginModel);
            }
        } else {
            // 错误信息
            if (callback != null) {
                // With no callback, nothing is tracked and no backup is attempted.
                String errorCode = "";
                String errorMessage = "";
                if (!errorInfo.isEmpty()) {
                    errorCode = errorInfo.get("errorCode");
                    errorMessage = errorInfo.get("errorMsg");
                }
                // Empty codes and messages both become "ERR_UNKNOWN_ERROR" before the backup
                // check, so that check sees the placeholder code.
                if (TextUtils.isEmpty(errorCode)) {
                    errorCode = "ERR_UNKNOWN_ERROR";
                }
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = "ERR_UNKNOWN_ERROR";
                }
                // Built before the branch so that both error paths report the same exception.
                UpdateAppException updateAppException = new UpdateAppException(errorCode, errorMessage);
                // Backup is used only when it is not switched off and the code is whitelisted. For
                // example, a matching code tries the cache and then the config, and sends onError
                // only if both miss.
                if (!AppInfoConfig.isPluginInfoBackUpClosed() && AppInfoConfig.isPluginInfoErrorCode(errorCode)) {
                    PluginModel modelTmp = loadPluginModel(pluginId, version, appId);
                    if (modelTmp != null) {
                        callback.onSuccess(modelTmp);
                    } else {
                        callback.onError(updateAppException);
                    }
                } else {
                    RVLogger.d(TAG, "errorCode not match");
                    // A code outside the whitelist is tracked as "INVALID_ERROR_CODE" with no
                    // backup lookup.
                    AppInfoMonitor.trackPluginInfoBackUp(false, pluginId, version, appId, "INVALID_ERROR_CODE", "error code isn't in white list");
                    callback.onError(updateAppException);
                }
            }
        }
    }
}
