/*
 * Runs the data prefetches configured for a mini app when the preload scheduler fires a
 * DATA_PREFETCH point. preLoad reads the app model and start bundle from the params map, and
 * getPrefetchConfig turns the app's prefetch JSON array into config objects, chaining each config
 * that depends on another behind its parent. doPrefetch runs each top-level chain on the NETWORK
 * executor. There, doPrefetchInternal picks a prefetcher by type and marks its cache key as
 * loading in the shared PrefetchCache. It stores a successful result both there and in the app's
 * result map, then runs the next config in the chain. Outcomes are reported through the app
 * monitor proxy.
 */
package com.alibaba.triver.kit.alibaba.prefetch.dataprefetch;


import com.alibaba.garbero.kit.alibaba.prefetch.dataprefetch.GarberoDataPrefetchResult;
import com.alibaba.garbero.kit.alibaba.prefetch.dataprefetch.IGarberoDataPrefetcher;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppManager;
import com.alibaba.ariver.jsapi.security.TBAccessToken;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PermissionModel;
import com.alibaba.ariver.resource.api.models.TemplateConfigModel;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.alibaba.prefetch.dataprefetch.cloud.TriverDataPrefetchResultMap;
import com.alibaba.triver.kit.api.preload.annotation.PreloadThreadType;
import com.alibaba.garbero.kit.api.preload.core.IPreloadJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;
import com.alibaba.triver.kit.api.proxy.IGarberoAppMonitorProxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mtopsdk.common.util.StringUtils;

import miniapp.header.MiniAppHeaders;
import app.info2.StorageKeys;
import prefetch.AbstractDataPrefetcher;
import prefetch.CloudAppPrefetcher;
import prefetch.CloudFuncPrefetcher;
import prefetch.CloudInvokePrefetch;
import prefetch.HttpPrefetcher;
import prefetch.MtopDataPrefetch;

import prefetch.config.PrefetchConfigUtil;

/**
 * preLoad returns null on every path, so the scheduler never receives a DataPreloadResultModel
 * from this job.
 */
public class GarberoDataPrefetchJob implements IPreloadJob<GarberoDataPrefetchJob.DataPreloadResultModel>, Serializable {

    @NonNull
    @Override
    public String getJobName() {
        return "garbero-data-prefetch";
    }

    @Override
    public Class<DataPreloadResultModel> getResultClazz() {
        return DataPreloadResultModel.class;
    }

    @PreloadThreadType(ExecutorType.NORMAL)
    @Override
    public DataPreloadResultModel preLoad(Map preloadParams, PreloadScheduler.PointType type) {
        try {
            // Any other point type falls through and returns null without touching the cache.
            if (type == PreloadScheduler.PointType.DATA_PREFETCH) {
                RVLogger.d(TAG, "preLoad: method begin ");

                // appInfo is required; without it nothing is scheduled.
                if (preloadParams == null || preloadParams.get("appInfo") == null) return null;
                String url = null;
                if (preloadParams.get("url") != null) {
                    url = preloadParams.get("url").toString();
                }
                // A missing startToken unboxes null and throws, and the catch below logs it, so no
                // prefetch runs for that launch.
                long startToken = (long) preloadParams.get("startToken");
                AppModel appModel = (AppModel) preloadParams.get("appInfo");
                Bundle startParams = (Bundle) preloadParams.get("startParams");
                AppNode appNode = (AppNode) preloadParams.get("appNode");

                // The global switch is checked only after the params have been read, so a
                // malformed map still fails before it.
                if (PrefetchConfigUtil.isDataPrefetchDisabled()) {
                    return null;
                }

                JSONArray prefetchArr = PrefetchConfigUtil.getPrefetchConfigs(appModel);

                if (prefetchArr != null) {
                    List<GarberoDataPrefetchConfig> prefetchConfigList = getPrefetchConfig(appModel, prefetchArr);
                    if (prefetchConfigList != null) {
                        // Each config is queued asynchronously, so this loop returns before any
                        // request finishes.
                        for (GarberoDataPrefetchConfig config : prefetchConfigList) {
                            doPrefetch(config, appNode, appModel, startParams);
                        }
                    }
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, e.getMessage(), e);
        }

        return null;
    }

    /**
     * Builds configs in two passes: first reading each item, then linking dependents to their
     * parents by id. For example, [{id:a},{id:b,prefetchDepends:a}] yields the list [a] with
     * a.nextPrefetchConfig = b, so b runs only after a succeeds. It returns null when prefetch is
     * off for this app, which preLoad treats as nothing to do.
     */
    private List<GarberoDataPrefetchConfig> getPrefetchConfig(AppModel appModel, JSONArray configs) {
        if (PrefetchConfigUtil.isPrefetchOffForApp(appModel)) {
            RVLogger.d(TAG, "data prefetch is off with config");
            return null;
        }
        List<GarberoDataPrefetchConfig> result = new ArrayList<>();
        Map<String, GarberoDataPrefetchConfig> tempMap = new HashMap<>();
        List<GarberoDataPrefetchConfig> tempList = new ArrayList<>();

        if (configs != null) {
            for (int i = 0; i < configs.size(); i++) {
                // Items past the max count are not read at all; with a max of 3 and five items,
                // only indexes 0 to 2 become configs.
                if (i >= PrefetchConfigUtil.getMaxPrefetchCount()) {
                    RVLogger.d(TAG, "data prefetch stops while meets max count = " + i);
                    break;
                }
                GarberoDataPrefetchConfig config = new GarberoDataPrefetchConfig();
                JSONObject prefetchItem = configs.getJSONObject(i);
                config.id = prefetchItem.getString(KEY_CONFIG_ID);
                config.prefetchDepends = prefetchItem.getString(KEY_CONFIG_PREFETCH_DEPENDS);
                config.type = GarberoPrefetchType.from(prefetchItem.getString(KEY_CONFIG_TYPE));
                config.params = prefetchItem.getJSONObject(KEY_CONFIG_PARAMS);

                // Only configs with a non-empty id can be parents; a later item with the same id
                // replaces the earlier one in the map.
                if (!TextUtils.isEmpty(config.id)) {
                    tempMap.put(config.id, config);
                }
                if (!TextUtils.isEmpty(config.prefetchDepends)) {
                    tempList.add(config);
                }
                result.add(config);
            }

            // Linking happens after every id is known, so a dependent may appear in the array
            // before its parent.
            for (GarberoDataPrefetchConfig config : tempList) {
                if (!TextUtils.isEmpty(config.prefetchDepends)) {
                    GarberoDataPrefetchConfig parent = tempMap.get(config.prefetchDepends);
                    // A dependency naming an unknown id leaves the config in the top-level list,
                    // so it runs on its own.
                    if (parent != null) {
                        parent.nextPrefetchConfig = config;
                        // Removed from the top level so it is started only through its parent's
                        // chain.
                        result.remove(config);
                    }
                }
            }

            return result;
        }

        return result;
    }

    /**
     * Hands one chain to the NETWORK executor; configs chained behind it run on that same task.
     */
    private void doPrefetch(@NonNull final GarberoDataPrefetchConfig thisConfig,
                            final AppNode appNode,
                            final AppModel appModel,
                            final Bundle startParams) {
        ExecutorUtils.execute(ExecutorType.NETWORK, new Runnable() {
            @Override
            public void run() {
                doPrefetchInternal(thisConfig, appNode, appModel, startParams);
            }
        });
    }

    private void doPrefetchInternal(@NonNull GarberoDataPrefetchConfig thisConfig,
                                    AppNode appNode,
                                    AppModel appModel,
                                    Bundle startParams) {
        try {
            // An UNKNOWN type yields no prefetcher and only logs a warning below.
            IGarberoDataPrefetcher prefetcher = makeDataPrefetcher(thisConfig.type);

            if (prefetcher != null) {
                long start = System.currentTimeMillis();
                prefetcher.init(thisConfig.params, appNode, appModel, startParams);
                if (!prefetcher.interceptPrefetch()) {
                    String cacheKey = prefetcher.getCacheKey();
                    // If another task is already loading this key, this config is skipped
                    // silently, and its chained configs do not run either.
                    if (!PrefetchCache.getInstance().isLoading(cacheKey)) {
                        // This is set before the request so that getCache readers block on the
                        // key's latch until saveCache2 or a failure clears it.
                        PrefetchCache.getInstance().setLoading(cacheKey, true);

                        GarberoDataPrefetchResult result;
                        try {
                            result = prefetcher.doPrefetch();
                        } catch (Exception ex) {
                            // The loading flag is cleared before rethrowing so that getCache
                            // waiters are released at once instead of waiting out their timeout;
                            // the outer catch logs the exception.
                            PrefetchCache.getInstance().setLoading(cacheKey, false);
                            throw ex;
                        }
                        // Reported before the success check, so failures are tracked too.
                        monitorPrefetchRequest(appNode, result, thisConfig.type, System.currentTimeMillis() - start);
                        if (result != null && result.success) {
                            RVLogger.d(TAG_PREFETCH, "doPrefetch success , type = " + thisConfig.type + " cacheKey = " + cacheKey);
                            // saveCache2 also clears the loading flag, releasing any waiters after
                            // the entry is stored.
                            PrefetchCache.getInstance().saveCache2(cacheKey, prefetcher.isCacheReusable(), prefetcher.getCacheValidTime(), result);
                            saveConfigResultToApp(thisConfig, appNode, result);
                            GarberoDataPrefetchConfig nextStep = thisConfig.nextPrefetchConfig;
                            if (nextStep != null) {
                                // Recurses on the same thread, so a chain of n linked configs runs
                                // one after another, each only if the previous one succeeded.
                                doPrefetchInternal(nextStep, appNode, appModel, startParams);
                            }
                        } else {
                            // Clearing the flag with no entry saved makes waiting getCache calls
                            // return code 2 (no cached entry).
                            PrefetchCache.getInstance().setLoading(cacheKey, false);
                            if (result == null) {
                                RVLogger.d(TAG_PREFETCH, "doPrefetch fail , type = " + thisConfig.type + " cacheKey = " + cacheKey + " result = null");
                            } else {
                                RVLogger.d(TAG_PREFETCH, "doPrefetch fail , type = " + thisConfig.type + " cacheKey = " + cacheKey + " resp " + result.errorCode + " " + result.errorMsg);
                            }
                        }
                    }
                } else {
                    RVLogger.d(TAG_PREFETCH, "doPrefetch fail, type = " + thisConfig.type + " is intercepted");
                    // An intercepted config touches neither the cache nor the chain; it is only
                    // reported as a failure.
                    monitorPrefetchRequestError(appNode, thisConfig.type, System.currentTimeMillis() - start, "-100001", "is intercepted");
                }
            } else {
                RVLogger.w(TAG_PREFETCH, "doPrefetch fail with prefetcher null, type = " + thisConfig.type);
            }
        } catch (Exception e) {
            RVLogger.e(TAG_PREFETCH, e.getMessage(), e);
        }
    }

    /**
     * Maps each known type to a new prefetcher instance; UNKNOWN returns null.
     */
    private IGarberoDataPrefetcher makeDataPrefetcher(GarberoPrefetchType type) {
        AbstractDataPrefetcher ret = null;
        switch (type) {
            case CloudFunction:
                ret = new CloudFuncPrefetcher();
                break;
            case HTTP:
                ret = new HttpPrefetcher();
                break;
            case MTOP:
                ret = new MtopDataPrefetch();
                break;
            case TOP:
                ret = new CloudInvokePrefetch();
                break;
            case CloudApplication:
                ret = new CloudAppPrefetcher();
                break;
            default:
                break;
        }
        return ret;
    }

    private static final String TAG = "TDataPrefetch.Job";
    private static final String TAG_PREFETCH = "TDataPrefetch.Job";

    /**
     * Records a successful result under its config id in the app node's result map, so a later
     * result with the same id replaces the earlier one.
     */
    private void saveConfigResultToApp(GarberoDataPrefetchConfig config, AppNode app, GarberoDataPrefetchResult result) {
        if (config == null) return;
        if (TextUtils.isEmpty(config.id)) return;
        if (app == null) return;
        if (result == null || !result.success) return;

        TriverDataPrefetchResultMap garberoDataPrefetchResultMap;
        garberoDataPrefetchResultMap = app.getData(TriverDataPrefetchResultMap.class);
        if (garberoDataPrefetchResultMap == null) {
            garberoDataPrefetchResultMap = new TriverDataPrefetchResultMap();
        }

        garberoDataPrefetchResultMap.put(config.id, result);
        // Set back on the node because the map may have just been created here.
        app.setData(TriverDataPrefetchResultMap.class, garberoDataPrefetchResultMap);
    }

    /**
     * The type is reported with a "Type" prefix, e.g. HTTP gives "TypeHTTP", which is the same
     * string GarberoPrefetchType.from parses. A null result throws on result.success, and the catch
     * here swallows it, so no alarm is sent.
     */
    public void monitorPrefetchRequest(App app, GarberoDataPrefetchResult result, GarberoPrefetchType prefetchType, long timeCost) {
        try {
            JSONObject jsonObject = new JSONObject();
            // App, version, template and key fields are added only when the app and its template
            // config are present; timeCost and type are always sent.
            if (app != null) {
                jsonObject.put("miniAppId", app.getAppId());
                jsonObject.put("miniAppVersion", app.getAppVersion());
                AppModel appModel = app.getData(AppModel.class);
                if (appModel != null && appModel.getAppInfoModel() != null) {
                    TemplateConfigModel model = appModel.getAppInfoModel().getTemplateConfig();
                    if (model != null) {
                        jsonObject.put("templateId", model.getTemplateId());
                        jsonObject.put("AppKey", model.getAppKey());
                    }
                }
            }
            jsonObject.put("timeCost", timeCost);

            jsonObject.put("prefetchType", "Type" + prefetchType.name());
            RVProxy.get(IGarberoAppMonitorProxy.class).trackAlarm(result.success, MONITOR_POINT, "dataPrefetchRequest", result.errorCode, result.errorMsg, jsonObject.toString());
        } catch (Exception e) {
            RVLogger.e(TAG, "monitorPrefetchRequest", e);
        }
    }

    /**
     * Sends the same payload as monitorPrefetchRequest but always reports failure, with the error
     * code and message supplied by the caller.
     */
    public void monitorPrefetchRequestError(App app, GarberoPrefetchType prefetchType, long timeCost, String errorCode, String errorMsg) {
        try {
            JSONObject jsonObject = new JSONObject();
            if (app != null) {
                jsonObject.put("miniAppId", app.getAppId());
                jsonObject.put("miniAppVersion", app.getAppVersion());
                AppModel appModel = app.getData(AppModel.class);
                if (appModel != null && appModel.getAppInfoModel() != null) {
                    TemplateConfigModel model = appModel.getAppInfoModel().getTemplateConfig();
                    if (model != null) {
                        jsonObject.put("templateId", model.getTemplateId());
                        jsonObject.put("AppKey", model.getAppKey());
                    }
                }
            }
            jsonObject.put("timeCost", timeCost);

            jsonObject.put("prefetchType", "Type" + prefetchType.name());
            RVProxy.get(IGarberoAppMonitorProxy.class).trackAlarm(false, MONITOR_POINT, "dataPrefetchRequest", errorCode, errorMsg, jsonObject.toString());
        } catch (Exception e) {
            RVLogger.e(TAG, "monitorPrefetchRequest", e);
        }
    }

    /**
     * One config's outcome; the hit constructor is used for successes and the errCode constructor
     * for rejected configs.
     */
    public class DataPreloadResultItemModel implements Serializable {
        public DataPreloadResultItemModel(String name, String type, boolean hit) {
            this.name = name;
            this.type = type;
            this.hit = hit;
        }

        public void setHit(boolean b) {
            this.hit = b;
        }

        public DataPreloadResultItemModel(String name, String type, String errCode) {
            this.name = name;
            this.type = type;
            this.errorCode = errCode;
        }

        public String name;
        public String type;
        public String errorCode;
        public boolean hit = false;
    }

    /**
     * Both maps are keyed by url and created lazily, so each stays null until its first entry is
     * added.
     */
    public class DataPreloadResultModel implements Serializable {

        public void addInvalidateConfig(String url, String type, String reason) {
            if (invalidateConfig == null) invalidateConfig = new HashMap<>();
            invalidateConfig.put(url, new DataPreloadResultItemModel(url, type, reason));
        }

        public void addSuccessConfig(String url, String type, boolean hit) {
            if (successConfig == null) successConfig = new HashMap<>();
            successConfig.put(url, new DataPreloadResultItemModel(url, type, hit));
        }

        /**
         * Does nothing if the url has no success entry; otherwise the item keeps its hit flag and
         * gains the error code.
         */
        public void moveSuccessConfig2Invalidate(String url, String errorCode) {
            if (this.successConfig == null) return;
            DataPreloadResultItemModel moveItem = this.successConfig.remove(url);
            if (moveItem == null) return;
            if (invalidateConfig == null) invalidateConfig = new HashMap<>();
            moveItem.errorCode = errorCode;
            invalidateConfig.put(url, moveItem);
        }

        public List<JSONObject> orgData;
        public Map<String, DataPreloadResultItemModel> invalidateConfig;
        public Map<String, DataPreloadResultItemModel> successConfig;
    }


    /**
     * Filters and rewrites raw configs by type. http is kept only if it passes the domain check,
     * or when there is no permission model. mtop gets app headers and keys. cloudFunc is first
     * turned into an mtop call and then given the same treatment. Any other type, or any item that
     * throws, is dropped. Kept items are tagged with trigger and bizCode and returned in orgData,
     * while rejected http urls appear in invalidateConfig.
     */
    private DataPreloadResultModel configProcessFilter(AppModel appModel, PermissionModel permissionModel, JSONArray data, long startToken, Bundle startParams) {
        DataPreloadResultModel resultModel = new DataPreloadResultModel();
        boolean hasDomains = permissionModel != null;

        List<JSONObject> jsonObjectList = new ArrayList<>();
        for (Object obj : data) {
            if (obj == null) continue;
            JSONObject jsonObject = (JSONObject) obj;
            try {
                String type = PrefetchConfigUtil.getPreloadType(jsonObject);
                if ("http".equals(type)) {
                    //跳过非法的请求
                    if (hasDomains && !hasHttpPermission(permissionModel.getValidDomains(), jsonObject, resultModel))
                        continue;
                } else if ("mtop".equals(type)) {
                    // For mtop the same object comes back mutated, or null when it cannot be
                    // built.
                    jsonObject = transMtopConfig(appModel, jsonObject, startToken, startParams);
                    if (jsonObject == null) continue;
                } else if ("cloudFunc".equals(type)) {
                    jsonObject = transCloudFuncConfig(jsonObject);
                    if (jsonObject == null) continue;
                    jsonObject = transMtopConfig(appModel, jsonObject, startToken, startParams);
                    if (jsonObject == null) continue;
                } else {
                    continue;
                }
            } catch (Exception e) {
                RVLogger.e("DataPreloadJob", "preload config merge error", e);
                continue;
            }
            jsonObject.put("trigger", "garbero");
            jsonObject.put("bizCode", "miniApp");
            jsonObjectList.add(jsonObject);
        }
        resultModel.orgData = jsonObjectList;
        return resultModel;
    }

    private boolean hasHttpPermission(Set<String> validDomains, @NonNull JSONObject jsonObject, DataPreloadResultModel resultModel) {
        if (validDomains == null || validDomains.isEmpty()) {
            return false;
        }

        JSONObject hitParams = jsonObject.getJSONObject(KEY_CONFIG_PARAMS);
        if (hitParams == null) return false;
        String hitUrl = jsonObject.getJSONObject(KEY_CONFIG_PARAMS).getString("url");
        for (String validDomain : validDomains) {
            Pattern pattern = Pattern.compile(validDomain);
            Matcher matcher = pattern.matcher(hitUrl);
            if (matcher.find()) {
                return true;
            }
        }
        // Only a url that matched no domain is recorded as NO_PERMISSION.
        resultModel.addInvalidateConfig(hitUrl, "http", "NO_PERMISSION");
        return false;
    }

    /**
     * Adds app headers, keys and gateway fields to the params in place, returning null to drop the
     * config when the app model, params or headers are missing.
     */
    private JSONObject transMtopConfig(AppModel appModel, @NonNull JSONObject jsonObject, long startToken, Bundle startParams) {
        if (appModel == null) return null;
        JSONObject jsonParams = jsonObject.getJSONObject(KEY_CONFIG_PARAMS);
        if (jsonParams == null) return null;
        Map<String, String> appHeaders = MiniAppHeaders.buildHeaders(null, appModel, null);
        if (appHeaders.isEmpty()) return null;

        App app = null;
        boolean needExit = false;
        AppManager appManager = RVProxy.get(AppManager.class);
        // The access token is read through an App. If no running app has this start token, a
        // temporary AppNode is created just for the lookup and exited later on the IDLE executor.
        app = appManager.findAppByToken(startToken);

        if (app == null) {
            needExit = true;
            app = new AppNode(appManager);
            app.init(appModel.getAppId(), startParams, new Bundle());
        }

        KVStorageProxy kvStorageProxy = RVProxy.get(KVStorageProxy.class);
        // The key is built from the app's storage group plus "token".
        String token = kvStorageProxy.getString(StorageKeys.getStorageGroup(app), StorageKeys.buildStorageKey(app, StorageKeys.getStorageGroup(app) + "token"));
        if (needExit && app != null) {
            final App appToExit = app;
            ExecutorUtils.execute(ExecutorType.IDLE, new Runnable() {
                @Override
                public void run() {
                    appToExit.exit();
                }
            });
        }

        // Token headers are added only when a token was stored.
        if (!TextUtils.isEmpty(token)) {
            TBAccessToken tbAccessToken = new TBAccessToken(token);
            appHeaders.put("x-extdata", String.format("openappkey=%s;accesstoken=%s", appModel.getAppInfoModel().getAppKey(),
                    tbAccessToken.accessToken));
            appHeaders.put(MiniAppHeaders.actHeader, tbAccessToken.accessToken);
            mtopsdk.xstate.a_2.q(StringUtils.concatStr("INNER", appModel.getAppInfoModel().getAppKey()), "accessToken", tbAccessToken.accessToken);
        }
        JSONObject headersJson = jsonParams.getJSONObject("headers");
        String appKey = appModel.getAppInfoModel().getAppKey();
        if (headersJson != null) {
            // putAll lets app headers overwrite config headers with the same name.
            headersJson.putAll(appHeaders);
        } else {
            jsonParams.put("headers", appHeaders);
        }
        // openAppKey is set only when the app has a permission model; the other key fields are
        // always set.
        if (appModel.getPermissionModel() != null) {
            jsonParams.put("openAppKey", appKey);
        }
        jsonParams.put("miniAppkey", appKey);
        jsonParams.put("requestAppkey", appKey);
        jsonParams.put("openBizCode", "mini-app");
        jsonParams.put("openBizData", appHeaders.get("x-open-biz-data"));
        if ("AliApp".equals(RVProxy.get(IEnvProxy.class).getAppGroup())) {
            jsonParams.put("customHost", "gateway-inner.example");
        } else {
            jsonParams.put("customHost", "gateway.example");
        }
        JSONObject extParams = jsonParams.getJSONObject("extParams");
        // The response type defaults to originaljson unless the config already names one.
        if (extParams == null) {
            JSONObject extParamsDefault = new JSONObject();
            extParamsDefault.put("type", "originaljson");
            jsonParams.put("extParams", extParamsDefault);
        } else if (extParams.getString("type") == null) {
            extParams.put("type", "originaljson");
        }
        return jsonObject;
    }

    /**
     * Builds a new mtop config that calls the cloud function gateway API; name and handler are
     * required, otherwise it returns null. For name "shop" and handler "list", the alias is
     * "shop.list". data is sent as a string, "null" when absent, and protocols as a JSON string,
     * which mtopIgnore lists.
     */
    private JSONObject transCloudFuncConfig(@NonNull JSONObject jsonObject) {
        JSONObject garberoParams = jsonObject.getJSONObject(KEY_CONFIG_PARAMS);
        if (garberoParams == null) return null;
        String name = garberoParams.getString("name");
        String handler = garberoParams.getString("handler");
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(handler)) return null;
        String timeout = garberoParams.getString("timeout");
        String env = garberoParams.getString("env");
        Object data = garberoParams.get("data");

        JSONObject apiParams = new JSONObject();
        apiParams.put("handler", handler);
        apiParams.put("fcName", name);
        if (data == null) {
            apiParams.put("data", "null");
        } else {
            apiParams.put("data", data.toString());
        }
        JSONObject protocols = new JSONObject();
        protocols.put("mc-env", env);
        protocols.put("Content-Type", "application/json");
        protocols.put("mc-timestamp", System.currentTimeMillis());
        apiParams.put("protocols", protocols.toJSONString());

        JSONObject mtopJSONObject = new JSONObject();
        mtopJSONObject.put("type", "mtop");
        mtopJSONObject.put("version", "1");
        JSONObject mtopJSONParams = new JSONObject();
        mtopJSONParams.put("api", "mtop.miniapp.cloud.invoke.fc");
        mtopJSONParams.put("version", "1.0");
        mtopJSONParams.put("requestType", "get");
        mtopJSONParams.put("timeout", timeout);
        mtopJSONParams.put("apiParams", apiParams);

        JSONArray mtopIgnore = new JSONArray();
        mtopIgnore.add("protocols");
        mtopJSONParams.put("mtopIgnore", mtopIgnore);
        mtopJSONObject.put("params", mtopJSONParams);
        mtopJSONObject.put("alias", name + "." + handler);
        return mtopJSONObject;
    }

    private static final String MONITOR_POINT = "Garbero";

    /**
     * Key names read from each prefetch config item.
     */
    private static final String KEY_CONFIG_ID = "id";
    private static final String KEY_CONFIG_PREFETCH_DEPENDS = "prefetchDepends";
    private static final String KEY_CONFIG_TYPE = "type";
    private static final String KEY_CONFIG_PARAMS = "params";
}
