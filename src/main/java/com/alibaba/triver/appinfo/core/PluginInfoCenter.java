/*
 * Fetches plugin descriptions from a remote API and caches them through PluginInfoCenter2, with
 * expiry driven by remote config. Reads go through getPluginInfoWithin: a cached entry is returned
 * while it is younger than its per-plugin or default limit, and stale or empty entries are
 * deleted. On a miss, the method falls back to AppInfoConfig's backup plugin model unless that
 * backup is closed. requestPluginModel and the two batch methods build a JSON payload keyed by the
 * host appId, send it via PluginMtopSyncRequestClient and map each result object onto a
 * PluginModel. None of the request methods writes the cache; savePluginInfo is the shown way to
 * store a result. clearUnusedCache prunes the store at most once per timeout window, tracked in
 * KeyValueStore.
 */
package com.alibaba.triver.appinfo.core;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.WorkerThread;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.models.TemplateConfigModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.appinfo.storage.PluginInfoDao;
import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.garbero.kit.api.proxy.IConfigProxy;

import app.info.cache.PluginInfoCenter2;
import app.info.AppInfoConfig;
import app.util3.KeyValueStore;

import remote.AppInfoResult2;
import request.BaseRequestClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 请求和缓存插件信息的相关类
 */

public class PluginInfoCenter {

    /**
     * 清理所有缓存
     */
    @WorkerThread
    public static void clearAllCache() {
        PluginInfoCenter2.getInstance().clearAll();
    }

    /**
     * 清理超时缓存
     */
    @WorkerThread
    public static void clearUnusedCache(long timeoutSec) {
        //上次清理的时间戳
        long lastClearTimeStamp = KeyValueStore.getLong("lastClearPluginTimeStamp", -1);
        // On the very first call, only the baseline timestamp is stored and nothing is deleted.
        // Pruning therefore starts no earlier than one full window later.
        if (lastClearTimeStamp == -1) {
            //首次记录清理时间
            KeyValueStore.putLong("lastClearPluginTimeStamp", System.currentTimeMillis());
            return;
        }
        long now = System.currentTimeMillis();
        // Example: with timeoutSec 86400, the cutoff is now minus 86,400,000 ms. A last clear 30
        // hours ago is before the cutoff, so the store is pruned; a last clear 10 hours ago does
        // nothing.
        if (lastClearTimeStamp < (now - timeoutSec * 1000)) {
            // Entries last requested before the window (timeoutSec in milliseconds) are cleared. The stored timestamp is refreshed
            // only after a clear, so calls made inside the window do nothing.
            PluginInfoCenter2.getInstance().clearExpiredExcept(now - timeoutSec * 1000, null);
            KeyValueStore.putLong("lastClearPluginTimeStamp", System.currentTimeMillis());
            RVLogger.d("PluginInfoCenter", "clearUnusedCache finish!");
        }

    }

    /**
     * 插件信息默认最大超时时间，单位：秒
     * 默认1天
     */
    public static long getDefMaxSyncTime() {
        // The default is 24 * 60 * 60 = 86400 seconds. It is kept when the proxy call fails, when
        // the key is absent, or when its value does not parse, because the assignment below never
        // runs in those cases.
        long expireTime = 24 * 60 * 60;
        try {
            IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
            Map<String, String> config = configProxy.getConfigsByGroup("garbero_common_config");
            if (config != null) {
                String expireTimeStr = config.get("maxPluginSyncSeconds");
                if (!TextUtils.isEmpty(expireTimeStr)) {
                    expireTime = Long.parseLong(expireTimeStr);
                }
            }
        } catch (Exception e) {
            RVLogger.e("Garbero", "getDefMaxSyncTime error", e);
        }
        return expireTime;
    }

    /**
     * 某个插件的最大超时时间，单位：秒，未配置时为-1
     */
    public static long getPluginMaxSyncTime(String pluginId) {
        long expireTime = -1;
        try {
            // The per-plugin override key is the prefix joined to the raw id, e.g. plugin_mst_
            // followed by the plugin id. A missing or unparsable value leaves -1, which callers
            // read as not configured.
            String key = "plugin_mst_" + pluginId;
            IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
            Map<String, String> config = configProxy.getConfigsByGroup("garbero_common_config");
            if (config != null) {
                String expireTimeStr = config.get(key);
                if (!TextUtils.isEmpty(expireTimeStr)) {
                    expireTime = Long.parseLong(expireTimeStr);
                }
            }
        } catch (Exception e) {
            RVLogger.e("Garbero", "getDefMaxSyncTime error", e);
        }
        return expireTime;
    }

    @WorkerThread
    public static PluginModel getPluginInfo(String pluginId, String pluginVersion) {
        // Uses the config-wide default limit; a per-plugin override inside getPluginInfoWithin
        // still takes precedence over it.
        return getPluginInfoWithin(pluginId, pluginVersion, getDefMaxSyncTime());
    }

    @WorkerThread
    public static PluginModel getPluginInfoWithin(String pluginId, String pluginVersion, long withinTime) {
        try {
            // The lookup is by the requested version string. savePluginInfo stores the developer
            // version, so a hit needs the caller to ask by that value, "*" or empty.
            PluginInfoDao dao = PluginInfoCenter2.getInstance().selectInfoById(pluginId, pluginVersion);
            if (dao != null) {
                // For a wildcard or empty version, a newer version flagged by AppInfoConfig
                // returns null at once. This skips both the cache and the backup config below,
                // which forces the caller to do a fresh remote query.
                if ("*".equals(pluginVersion) || TextUtils.isEmpty(pluginVersion)) {
                    //如果是模糊匹配的话，需要判断是否存在版本不匹配
                    if (AppInfoConfig.isNewerVersionAvailable(null, dao.pluginInfo, dao.lastRequestTimeStamp)) {
                        //存在版本不匹配则强制实时查询，即直接返回null
                        return null;
                    }
                }
                //有缓存，检查是否到达过期时间
                long timeDiff = System.currentTimeMillis() - dao.lastRequestTimeStamp;
                //先取pluginMaxSyncTime，如果为-1的时候，再取withinTime
                long pluginMaxSyncTime = getPluginMaxSyncTime(pluginId);
                // Example: with no override and withinTime 86400, an entry cached 2 hours ago has
                // timeDiff 7,200,000 < 86,400,000 and is returned. With an override of 3600, the
                // limit becomes 3,600,000, so the same entry is deleted.
                long expireSec = pluginMaxSyncTime > -1 ? pluginMaxSyncTime : withinTime;
                long expireTime = expireSec * 1000;
                // An override or withinTime of 0 gives an expireTime of 0, which no non-negative
                // age is below, so every cached entry for that plugin is treated as expired.
                if (timeDiff < expireTime) {
                    //未到达过期时间
                    if (dao.pluginInfo != null) {
                        return dao.pluginInfo;
                    }
                    //缓存内容为空，删除缓存
                    PluginInfoCenter2.getInstance().deleteByIdAndVersion(pluginId, pluginVersion);
                } else {
                    //到达过期时间，删除缓存
                    PluginInfoCenter2.getInstance().deleteByIdAndVersion(pluginId, pluginVersion);
                }
            }
        } catch (Exception e) {
            // Any failure while reading or deleting is logged and then falls through to the backup
            // lookup rather than propagating.
            RVLogger.e("PluginInfoCenter", "getPluginInfo error", e);
        }

        //配置降级
        if (!AppInfoConfig.isPluginInfoBackUpClosed()) {
            return AppInfoConfig.getPluginModel(pluginId, pluginVersion);
        }

        return null;
    }


    @WorkerThread
    public static void savePluginInfo(PluginModel pluginInfo) {
        // Both the id and the deploy version must be non-empty, or nothing is written. The stored
        // key version, however, is the developer version taken below.
        if (pluginInfo == null || TextUtils.isEmpty(pluginInfo.getAppId())
            || TextUtils.isEmpty(pluginInfo.getVersion())) {
            return;
        }
        PluginInfoDao pluginInfoDao = new PluginInfoDao();
        pluginInfoDao.pluginInfo = pluginInfo;
        // The request and last-used timestamps are both set to now, so a fresh save restarts the
        // expiry window checked in getPluginInfoWithin.
        pluginInfoDao.lastRequestTimeStamp = System.currentTimeMillis();
        pluginInfoDao.pluginId = pluginInfo.getAppId();
        //更新下插件最后使用时间
        pluginInfoDao.lastUsedTimeStamp = System.currentTimeMillis();
        //插件版本号要填入DeveloperVersion
        pluginInfoDao.version = pluginInfo.getDeveloperVersion();
        PluginInfoCenter2.getInstance().insertOrUpdateInfo(pluginInfoDao);
    }


    /**
     * 从远程获取plugin信息
     */
    @WorkerThread
    public static PluginModel requestPluginModel(String appId, String pluginId, String updateParam, App app,
                                                 ApiContext apiContext, HashMap<String, String> extData) {
        // When any of the three ids is missing, no request is made. The cause is written into
        // extData when a map was supplied, and null is returned.
        if (appId == null || pluginId == null || updateParam == null) {
            RVLogger.d("PluginInfoCenter", appId + "-" + pluginId + "-" + updateParam);
            if (extData != null) {
                extData.put("errorCode", "updateParam is null");
                extData.put("errorMsg", "updateParam is " + appId + "-" + pluginId + "-" + updateParam);
            }
            return null;
        }
        PluginModel pluginModel = null;
        try {
            // The payload has the shape {appId: [{pluginId, requireVersion: updateParam}]}, asking
            // for one plugin under the host app.
            JSONArray array = new JSONArray();
            JSONObject pluginJson = new JSONObject();
            pluginJson.put("pluginId", pluginId);
            pluginJson.put("requireVersion", updateParam);
            array.add(pluginJson);
            JSONObject params = new JSONObject();
            params.put(appId, array);
            Map<String, String> templateParams = new HashMap<>();
            // Template fields and openType are added only when the app carries an AppModel.
            // Without an app, the request goes out with empty template params and null start
            // params.
            if (app != null) {
                AppModel appModel = app.getData(AppModel.class);
                if (appModel != null) {
                    TemplateConfigModel templateConfigModel = appModel.getAppInfoModel().getTemplateConfig();
                    if (templateConfigModel != null) {
                        templateParams.put("templateVersion", templateConfigModel.getTemplateVersion());
                        templateParams.put("templateAppId", templateConfigModel.getTemplateId());
                        templateParams.put("templateAppKey", templateConfigModel.getAppKey());
                    }
                    JSONObject extendInfo = appModel.getExtendInfos();
                    if (extendInfo != null) {
                        String openTypeStr = extendInfo.getString("openType");
                        if (!TextUtils.isEmpty(openTypeStr)) {
                            templateParams.put("openType", openTypeStr);
                        }

                    }
                }
            }
            // Passing null extra params makes the request use the default scene and loadType.
            PluginMtopSyncRequestClient.PluginMtopRequestParam requestParam = new PluginMtopSyncRequestClient.PluginMtopRequestParam(appId,
                app != null ? app.getStartParams() : null, params.toString(), templateParams, null);
            PluginMtopSyncRequestClient requestClient = new PluginMtopSyncRequestClient();
            AppInfoResult2 result = requestClient.execute(requestParam);
            // A failed call copies the client's error code and message into extData. Success alone
            // does not guarantee a model, because the response must also contain a matching
            // plugin.
            if (result.success) {
                // The response body is parsed as JSON and the plugins are read from its
                // data.result array. Anything unparsable throws and ends in the catch below.
                JSONObject data = JSON.parseObject((String) result.data).getJSONObject("data");
                if (data != null && !data.isEmpty()) {
                    JSONArray pluginArray = data.getJSONArray("result");
                    Iterator<Object> iterator = pluginArray.iterator();
                    while (iterator.hasNext()) {
                        Object pluginAppObj = iterator.next();
                        if (pluginAppObj instanceof JSONObject) {
                            JSONObject pluginAppObject = (JSONObject) pluginAppObj;
                            String pluginAppId = pluginAppObject.getString("appId");
                            // Only the first result whose appId equals the requested pluginId is
                            // mapped, and the loop stops there; other entries in the response are
                            // ignored.
                            if (pluginId.equals(pluginAppId)) {
                                pluginModel = new PluginModel();
                                pluginModel.setAppId(pluginAppObject.getString("appId"));
                                pluginModel.setAppKey(pluginAppObject.getString("appKey"));
                                pluginModel.setDeveloperVersion(pluginAppObject.getString("developerVersion"));
                                // The server's deployVersion becomes the model's version, while
                                // developerVersion goes to the developer version field that
                                // savePluginInfo later uses as its key.
                                pluginModel.setVersion(pluginAppObject.getString("deployVersion"));
                                pluginModel.setExtendInfo(pluginAppObject.getJSONObject("extendInfo"));
                                pluginModel.setPackageSize(pluginAppObject.getString("packageSize"));
                                pluginModel.setPackageUrl(pluginAppObject.getString("packageUrl"));
                                pluginModel.setRequireVersion(pluginAppObject.getString("requireVersion"));
                                pluginModel.setPermission(pluginAppObject.getJSONObject("permission"));
                                pluginModel.setNewPackageUrl(pluginAppObject.getString("newPackageUrl"));
                                pluginModel.setNewPackageSize(pluginAppObject.getString("newPackageSize"));
                                //插件权限控制字段
                                JSONObject permissionControlObj = pluginAppObject.getJSONObject("permissionControl");
                                pluginModel.setPermissionControl(permissionControlObj);
                                break;
                            }
                        }
                    }
                } else if (extData != null) {
                    extData.put("errorCode", "data is null");
                    extData.put("errorMsg", "data is null");
                }
            } else if (extData != null) {
                extData.put("errorCode", result.errorCode);
                extData.put("errorMsg", result.errorMsg);
            }
        } catch (Exception e) {
            // Exceptions never escape. The stack trace is logged and copied into extData, and the
            // method returns whatever pluginModel holds, normally null.
            RVLogger.w(Log.getStackTraceString(e));
            RVLogger.e("PluginResourceManager", "requestPluginModel error : " + e.getMessage());
            if (extData != null) {
                extData.put("errorCode", "Exception");
                extData.put("errorMsg", Log.getStackTraceString(e));
            }
        }
        // null here means no matching plugin, a failed call or an exception; extData, when
        // supplied, tells these cases apart.
        return pluginModel;
    }

    /**
     * 批量Plugin请求，不走缓存
     */
    @WorkerThread
    public static List<PluginModel> requestPluginModels(AppModel appModel, Bundle startParams, JSONArray pluginIds) {
        List<PluginModel> resultList = new ArrayList<>();
        // Missing input gives an empty list, not null, which distinguishes it from a failed
        // request below.
        if (appModel == null || pluginIds == null || pluginIds.isEmpty()) {
            return resultList;
        }
        try {
            JSONObject params = new JSONObject();
            // The pluginIds array is sent as given under the host appId. Unlike the single
            // request, no openType is added.
            params.put(appModel.getAppId(), pluginIds);
            Map<String, String> templateParams = new HashMap<>();
            TemplateConfigModel templateConfigModel = appModel.getAppInfoModel().getTemplateConfig();
            if (templateConfigModel != null) {
                templateParams.put("templateVersion", templateConfigModel.getTemplateVersion());
                templateParams.put("templateAppId", templateConfigModel.getTemplateId());
                templateParams.put("templateAppKey", templateConfigModel.getAppKey());
            }
            PluginMtopSyncRequestClient.PluginMtopRequestParam requestParam = new PluginMtopSyncRequestClient.PluginMtopRequestParam(appModel.getAppId(),
                startParams, params.toString(), templateParams, null);
            PluginMtopSyncRequestClient requestClient = new PluginMtopSyncRequestClient();
            AppInfoResult2 result = requestClient.execute(requestParam);
            if (result.success) {
                JSONObject data = JSON.parseObject((String) result.data).getJSONObject("data");
                if (data != null && !data.isEmpty()) {
                    JSONArray pluginArray = data.getJSONArray("result");
                    Iterator<Object> iterator = pluginArray.iterator();
                    while (iterator.hasNext()) {
                        Object pluginAppObj = iterator.next();
                        if (pluginAppObj instanceof JSONObject) {
                            JSONObject pluginAppObject = (JSONObject) pluginAppObj;
                            // Every JSON object in the result is mapped regardless of its appId,
                            // so the list may hold plugins in server order, possibly more or fewer
                            // than requested.
                            PluginModel pluginModel = new PluginModel();
                            pluginModel.setAppId(pluginAppObject.getString("appId"));
                            pluginModel.setAppKey(pluginAppObject.getString("appKey"));
                            pluginModel.setDeveloperVersion(pluginAppObject.getString("developerVersion"));
                            pluginModel.setVersion(pluginAppObject.getString("deployVersion"));
                            pluginModel.setExtendInfo(pluginAppObject.getJSONObject("extendInfo"));
                            pluginModel.setPackageSize(pluginAppObject.getString("packageSize"));
                            pluginModel.setPackageUrl(pluginAppObject.getString("packageUrl"));
                            pluginModel.setRequireVersion(pluginAppObject.getString("requireVersion"));
                            pluginModel.setPermission(pluginAppObject.getJSONObject("permission"));
                            pluginModel.setNewPackageUrl(pluginAppObject.getString("newPackageUrl"));
                            pluginModel.setNewPackageSize(pluginAppObject.getString("newPackageSize"));
                            //插件权限控制字段
                            JSONObject permissionControlObj = pluginAppObject.getJSONObject("permissionControl");
                            pluginModel.setPermissionControl(permissionControlObj);
                            resultList.add(pluginModel);
                        }
                    }
                } else {
                    // An empty or missing data object, or an unsuccessful call, returns null,
                    // whereas bad input returns an empty list.
                    return null;
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            // After an exception, the list is returned with whatever plugins were mapped before
            // the failure, possibly none.
            RVLogger.w(Log.getStackTraceString(e));
            RVLogger.e("PluginResourceManager", "requestPluginModel error : " + e.getMessage());
        }

        return resultList;
    }

    /**
     * 批量Plugin请求，可带scene和loadType参数，不走缓存
     */
    @WorkerThread
    public static List<PluginModel> requestPluginModelsWithParams(AppModel appModel, Bundle startParams, JSONArray pluginIds, JSONObject extraParams) {
        // This is the same flow as requestPluginModels, except that extraParams is handed to the
        // request parameter, which reads scene and loadType from it.
        List<PluginModel> resultList = new ArrayList<>();
        if (appModel == null || pluginIds == null || pluginIds.isEmpty()) {
            return resultList;
        }
        try {
            JSONObject params = new JSONObject();
            params.put(appModel.getAppId(), pluginIds);
            Map<String, String> templateParams = new HashMap<>();
            TemplateConfigModel templateConfigModel = appModel.getAppInfoModel().getTemplateConfig();
            if (templateConfigModel != null) {
                templateParams.put("templateVersion", templateConfigModel.getTemplateVersion());
                templateParams.put("templateAppId", templateConfigModel.getTemplateId());
                templateParams.put("templateAppKey", templateConfigModel.getAppKey());
            }
            PluginMtopSyncRequestClient.PluginMtopRequestParam requestParam = new PluginMtopSyncRequestClient.PluginMtopRequestParam(appModel.getAppId(),
                startParams, params.toString(), templateParams, extraParams);
            PluginMtopSyncRequestClient requestClient = new PluginMtopSyncRequestClient();
            AppInfoResult2 result = requestClient.execute(requestParam);
            if (result.success) {
                JSONObject data = JSON.parseObject((String) result.data).getJSONObject("data");
                if (data != null && !data.isEmpty()) {
                    JSONArray pluginArray = data.getJSONArray("result");
                    Iterator<Object> iterator = pluginArray.iterator();
                    while (iterator.hasNext()) {
                        Object pluginAppObj = iterator.next();
                        if (pluginAppObj instanceof JSONObject) {
                            JSONObject pluginAppObject = (JSONObject) pluginAppObj;
                            PluginModel pluginModel = new PluginModel();
                            pluginModel.setAppId(pluginAppObject.getString("appId"));
                            pluginModel.setAppKey(pluginAppObject.getString("appKey"));
                            pluginModel.setDeveloperVersion(pluginAppObject.getString("developerVersion"));
                            pluginModel.setVersion(pluginAppObject.getString("deployVersion"));
                            pluginModel.setExtendInfo(pluginAppObject.getJSONObject("extendInfo"));
                            pluginModel.setPackageSize(pluginAppObject.getString("packageSize"));
                            pluginModel.setPackageUrl(pluginAppObject.getString("packageUrl"));
                            pluginModel.setRequireVersion(pluginAppObject.getString("requireVersion"));
                            pluginModel.setPermission(pluginAppObject.getJSONObject("permission"));
                            pluginModel.setNewPackageUrl(pluginAppObject.getString("newPackageUrl"));
                            pluginModel.setNewPackageSize(pluginAppObject.getString("newPackageSize"));
                            //插件权限控制字段
                            JSONObject permissionControlObj = pluginAppObject.getJSONObject("permissionControl");
                            pluginModel.setPermissionControl(permissionControlObj);
                            resultList.add(pluginModel);
                        }
                    }
                } else {
                    // Failure returns null, as in requestPluginModels; bad input above returns an
                    // empty list.
                    return null;
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
            RVLogger.e("PluginResourceManager", "requestPluginModel error : " + e.getMessage());
        }

        return resultList;
    }


    /**
     * 查询动态更新Plugin的信息
     */
    public static class PluginMtopSyncRequestClient extends BaseRequestClient<PluginMtopSyncRequestClient.PluginMtopRequestParam, String, String> {

        @Override
        public String convertResponse(byte[] data) {
            // A null or empty body becomes "", never null. Other bytes are decoded with the
            // platform default charset.
            return (data == null || data.length <= 0) ? "" : new String(data);
        }

        @Override
        public String convertError(byte[] error) {
            return (error == null || error.length <= 0) ? "" : new String(error);
        }

        /**
         * Holds the request settings plus the encoded plugin payload, scene, loadType and template
         * fields that toMap turns into request data.
         */
        public static class PluginMtopRequestParam extends RequestParams {
            private String params = null;

            private String scene = "default";
            private String loadType = "default";
            private Map<String, String> templateParam;

            public PluginMtopRequestParam(String appid, Bundle startParams, String eps, Map<String, String> ep, JSONObject extraParams) {
                super(appid, startParams);
                this.params = eps;
                // Fixed API name, no login required, API version 1.0; these are set on the
                // inherited RequestParams fields after the super call.
                api = "mtop.taobao.miniapp.dynamic.plugin.get";
                needLogin = false;
                version = "1.0";
                templateParam = ep;
                scene = extraParams != null ? extraParams.getString("scene") : "default";
                loadType = extraParams != null ? extraParams.getString("loadType") : "default";
            }

            @Override
            public Map<String, Object> toMap() {
                // The template map must be non-null, since putAll would fail on null; every caller
                // shown passes a fresh HashMap. scene and loadType are put after the template
                // entries, so they win over any template key of the same name.
                Map<String, Object> data = new HashMap<>();
                data.put("params", params);
                data.putAll(templateParam);
                data.put("scene", scene);
                data.put("loadType", loadType);
                return data;
            }
        }
    }

}
