/*
 * Implements the container's app and plugin update hooks by turning its request parameters into
 * app-info center calls and passing the results to the callback. updateApp builds an
 * AppRequestParams from the main package, extra apps, start extras and query scene, then requests
 * asynchronously. On success it may cache the models and refreshes each model before calling back;
 * on retryable network errors it can fall back to a locally stored model. updatePlugin requests a
 * plugin model synchronously, saves it when found and fills in default error details. Both paths
 * report timing and outcome to the monitors.
 */
package com.global.seller.center.foundation.miniapp.proxy;

import android.net.Uri;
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
import com.alibaba.fastjson.JSONObject;
import com.alibaba.garbero.appinfo.core.AppInfoCallBack;
import com.alibaba.garbero.appinfo.core.AppInfoStrategy;
import com.alibaba.garbero.appinfo.core.AppRequestParams;
import com.alibaba.triver.appinfo.core.AppInfoCenterFacade;
import com.alibaba.triver.appinfo.core.PluginInfoCenter;
import com.global.seller.center.foundation.miniapp.utils.MiniAppTracker;

import app.info.AppInfoConfig;
import app.info.AppInfoMonitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LazAppUpdater implements IAppUpdater {

    /**
     * Codes treated as transient network failures; checkRetryableError also accepts any code
     * containing FAIL_SYS.
     */
    public static final List<String> NETWORK_ERROR_CODES = new ArrayList<>();

    static {
        NETWORK_ERROR_CODES.add("ANDROID_SYS_NO_NETWORK");
        NETWORK_ERROR_CODES.add("ANDROID_SYS_NETWORK_ERROR");
        NETWORK_ERROR_CODES.add("ANDROID_SYS_MTOP_APICALL_ASYNC_TIMEOUT");
        NETWORK_ERROR_CODES.add("ERR_CONNECT_FAILED");
        NETWORK_ERROR_CODES.add("ERR_REQUEST_FAILED");
    }

    /**
     * True for a listed code or any non-empty code containing FAIL_SYS, and only then is an error
     * track recorded; a null code is never retryable, since the list holds no null and the empty
     * check short-circuits.
     */
    public final boolean checkRetryableError(String errorCode) {
        boolean retryable = NETWORK_ERROR_CODES.contains(errorCode) ||
                (!TextUtils.isEmpty(errorCode) && errorCode.contains("FAIL_SYS"));
        if (retryable) {
            MiniAppTracker.AppInfoErrorTrack.trackAppInfoError(errorCode);
        }
        return retryable;
    }

    @Override
    public void updateApp(UpdateAppParam param, @Nullable UpdateAppCallback callback) {
        // A null param ends at once with a null exception instead of an error code.
        if (param == null) {
            if (callback != null) {
                callback.onError(null);
            }
            return;
        }
        // Taken before the request so the monitor can measure the whole round trip.
        final long startTime = System.currentTimeMillis();
        String requestAppId = null;
        String requestVersion = null;
        AppRequestParams requestParams = new AppRequestParams();
        // The main package's (app id, version) pair is copied; these values also label logs and
        // key the local-cache fallback, and stay null without a main package.
        if (param.getRequestMainPackage() != null) {
            Pair<String, String> mainPair = new Pair<>(param.getRequestMainPackage().first, param.getRequestMainPackage().second);
            requestParams.mainRequest = mainPair;
            requestAppId = mainPair.first;
            requestVersion = mainPair.second;
        }
        requestParams.extRequest = param.getRequestApps();
        // Start extras are forwarded except for one fixed app id; a null id still passes this
        // check.
        if (!TextUtils.equals("66666692", requestAppId) && param.getExtras() != null) {
            String url = param.getExtras().getString("ori_url");
            requestParams.oriUrl = url;
            JSONObject params = new JSONObject();
            params.put("url", url);
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                for (String name : uri.getQueryParameterNames()) {
                    String value = uri.getQueryParameter(name);
                    if (value != null) {
                        params.put(name, value);
                    }
                }
            } else {
                for (String key : param.getExtras().keySet()) {
                    Object value = param.getExtras().get(key);
                    if (value != null) {
                        params.put(key, value.toString());
                    }
                }
            }
            requestParams.params = params;
            requestParams.startParams = param.getExtras();
        }
        if (param.getQueryScene() != null) {
            requestParams.mainRequestType = param.getQueryScene().name();
        }
        // needCache is assigned only for non-ONLINE scenes, true for TRIAL and false for the rest;
        // ONLINE or no scene keeps the AppRequestParams default.
        if ((param.getQueryScene() != null && param.getQueryScene() != AppInfoScene.ONLINE)) {
            requestParams.needCache = (param.getQueryScene() == AppInfoScene.TRIAL);
        }
        final String requestLog = "get appInfo from net. request appId:" + requestAppId + " version:" + requestVersion;
        // Final copies so the anonymous callback can capture them.
        final String finalRequestAppId = requestAppId;
        final String finalRequestVersion = requestVersion;
        AppInfoCenterFacade.requestAppInfo(requestParams, new AppInfoCallBack() {

            @Override
            public void onSuccess(String resultId, List<AppModel> resAppModelList) {
                RVProxy.get(RVMonitor.class).flowLog("APP_INFO_SUCCESS", requestLog,
                        "AppInfo", finalRequestAppId, null, null);
                try {
                    // Cache failures are logged and swallowed so the callback still fires.
                    if (requestParams.needCache) {
                        RVProxy.get(RVAppInfoManager.class).saveAppModelList(resAppModelList);
                    }
                } catch (Exception e) {
                    RVLogger.e("AppInfoCenter", "saveAppModelList error", e);
                }
                // Marks when the result arrived, before per-model work, and goes to the monitor
                // along with startTime.
                long logTime = System.currentTimeMillis();
                if (callback != null) {
                    // Null entries are skipped; the vhost adjustment and update-time refresh run
                    // only when a callback exists.
                    for (AppModel appModel : resAppModelList) {
                        if (appModel != null) {
                            AppInfoConfig.applyVhost(appModel.getAppInfoModel());
                            // 更新应用包的最新更新时间
                            RVProxy.get(RVAppInfoManager.class).refreshUpdateTime(appModel.getAppId(),
                                    System.currentTimeMillis());
                        }

                    }
                    callback.onSuccess(resAppModelList);
                }
                AppInfoMonitor.trackRequestSuccess(finalRequestAppId, finalRequestVersion, resultId, startTime, logTime, param.getExtras());
            }

            @Override
            public void onError(String traceId, String errorCode, String errorMsg, JSONObject extras) {
                String localCode = errorCode;
                long logTime = System.currentTimeMillis();
                if (callback != null) {
                    UpdateAppException exception;
                    // Offline fallback: unless config has closed it, a retryable error with a
                    // cached model for the main app id is returned as success, and the early
                    // return skips the error log and monitor below.
                    if (!AppInfoConfig.isOfflineOpenClosed() && checkRetryableError(errorCode)) {
                        if (!TextUtils.isEmpty(finalRequestAppId)) {
                            // get app info from caches manually
                            AppModel localAppModel = RVProxy.get(RVAppInfoManager.class).getAppModel(new AppInfoQuery(finalRequestAppId));
                            if (localAppModel != null) {
                                callback.onSuccess(Collections.singletonList(localAppModel));
                                return;
                            }
                        }
                    }
                    // Only non-empty string extras go into the exception's map; null extras leave
                    // the map null.
                    Map<String, String> mParams = null;
                    if (extras != null) {
                        mParams = new HashMap<>();
                        Set<String> extrasKeys = extras.keySet();
                        for (String key : extrasKeys) {
                            String val = extras.getString(key);
                            if (!TextUtils.isEmpty(val)) {
                                mParams.put(key, val);
                            }
                        }
                    }
                    // The default code is set only when a callback exists, so without one the logs
                    // below carry the original, possibly empty, code.
                    if (TextUtils.isEmpty(errorCode)) {
                        localCode = "ERR_UNKNOWN_ERROR";
                    }
                    exception = new UpdateAppException(localCode, errorMsg, mParams);
                    callback.onError(exception);
                }
                Map<String, Object> params = new HashMap<>();
                params.put("errorCode", localCode);
                params.put("errorMsg", errorMsg);
                RVProxy.get(RVMonitor.class).errorLog("APP_INFO_FAIL", requestLog, "AppInfo", finalRequestAppId, null, params);
                AppInfoMonitor.trackRequestError(finalRequestAppId, finalRequestVersion, traceId, startTime, logTime, localCode, errorMsg, param.getExtras());
            }
        });
    }

    @Override
    public void updatePlugin(UpdatePluginParam params, @Nullable UpdatePluginCallback callback) {
        // A missing host app id or an empty plugin id fails at once with ERR_PARAMS_EMPTY.
        if (params == null || params.getHostAppId() == null
                || TextUtils.isEmpty(params.getPluginId())) {
            if (callback != null) {
                callback.onError(new UpdateAppException("ERR_PARAMS_EMPTY", "缺少必要的参数"));
            }
            return;
        }

        long startRequestTime = System.currentTimeMillis();

        String pluginVersion = params.getRequiredVersion();
        String pluginId = params.getPluginId();
        App targetApp = params.getApp();
        HashMap<String, String> errorMap = new HashMap<>();
        // Blocks until the request ends; errorMap is read afterwards for errorCode and errorMsg.
        PluginModel pluginModel = PluginInfoCenter.requestPluginModel(params.getHostAppId(), pluginId, pluginVersion,
                targetApp, params.getApiContext(), errorMap);
        if (pluginModel == null) {
            if (callback != null) {
                String localCode = "";
                String localMsg = "";
                // Missing or empty entries fall back to ERR_UNKNOWN_ERROR for both code and
                // message.
                if (!errorMap.isEmpty()) {
                    localCode = errorMap.get("errorCode");
                    localMsg = errorMap.get("errorMsg");
                }
                if (TextUtils.isEmpty(localCode)) {
                    localCode = "ERR_UNKNOWN_ERROR";
                }
                if (TextUtils.isEmpty(localMsg)) {
                    localMsg = "ERR_UNKNOWN_ERROR";
                }
                callback.onError(new UpdateAppException(localCode, localMsg));
            }
        } else {
            try {
                // A save failure is logged only; the model is still delivered.
                RVProxy.get(RVPluginResourceManager.class).savePluginModelList(Collections.singletonList(pluginModel));
            } catch (Exception e) {
                RVLogger.e("AppInfoCenter", "savePluginModelList error", e);
            }
            if (callback != null) {
                callback.onSuccess(pluginModel);
            }
        }
        // Cost covers the request, the save and the callback, and is tracked whether or not a
        // model or callback exists.
        long finishTime = System.currentTimeMillis();
        long costTime = finishTime - startRequestTime;
        RVLogger.d("AppInfoCenter", "pluginModel request coast:" + costTime);
        AppInfoMonitor.trackDynamicPluginInfo(pluginId, pluginVersion, targetApp, errorMap, pluginModel, costTime, AppInfoStrategy.SYNC_LOAD);
    }
}
