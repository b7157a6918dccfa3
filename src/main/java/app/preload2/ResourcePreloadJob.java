/*
 * Preload job that, at the PRELOAD_RESOURCE or CLOSE_APP points, refreshes app info, offline
 * packages and plugins for a comma-separated list of app ids from CommonUtils.b(). buildPreloadMap
 * maps each id to an empty plugin array, and shouldPreloadResources throttles runs through a
 * timestamp kept in KeyValueStore. requestAppUpdates then splits the ids: apps whose stored info
 * is fresh get their packages and plugins checked directly. The rest are batched into one forced
 * async update whose returned models go through the same package and plugin steps. Plugin work
 * passes through loadMissingPlugins, which keeps only undeclared, unknown plugins before
 * downloadPlugins.
 */
package app.preload2;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.PluginDownloadCallback;
import com.alibaba.ariver.resource.api.appinfo.AppUpdaterFactory;
import com.alibaba.ariver.resource.api.appinfo.IAppUpdater;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppException;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppParam;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.prepare.UpdateMode;
import com.alibaba.ariver.resource.api.proxy.RVPluginResourceManager;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.garbero.appinfo.core.AppRequestParams;
import com.alibaba.triver.appinfo.core.PluginInfoCenter;
import com.alibaba.triver.appinfo.storage.AppInfoDao;
import com.alibaba.garbero.kit.api.preload.core.IPreloadJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.garbero.kit.api.proxy.IConfigProxy;
import com.alibaba.garbero.kit.api.proxy.IZCacheProxy;
import com.alibaba.triver.preload.IDynamicPluginParam;
import com.alibaba.triver.utils.CommonUtils;

import app.info.AppInfoConfig;
import app.info.AppInfoMonitor;
import app.info.cache.AppInfoCenter;
import app.util3.KeyValueStore;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ResourcePreloadJob implements IPreloadJob<Object> {


    @Override
    @ThreadType(value = ExecutorType.NORMAL)
    public Object preLoad(Map<String, Object> map, PreloadScheduler.PointType pointType) {
        try {
            // When CommonUtils.h() returns true the job ends at once, before any map is built or
            // timestamp written.
            if (CommonUtils.h()) {
                return null;
            }
            if (PreloadScheduler.PointType.PRELOAD_RESOURCE.equals(pointType) || PreloadScheduler.PointType.CLOSE_APP.equals(pointType)) {
                JSONObject preLoadMap = buildPreloadMap();
                // shouldPreloadResources is evaluated last because it writes the run timestamp as
                // a side effect; checking it before the map would record a run even when there is
                // nothing to preload.
                if (preLoadMap == null || preLoadMap.isEmpty() || !shouldPreloadResources()) {
                    return null;
                }
                if (preLoadMap.size() > 0) {
                    preloadApps(preLoadMap);
                }
                RVLogger.e("AppResourcePreloadJob", "Do preload: " + preLoadMap.toJSONString());
            }
        } catch (Throwable throwable) {
            RVLogger.e("TalrenorGarbero", "preload resource: ", throwable);
        }
        return null;
    }

    /**
     * 获取Job的名字
     */
    @Override
    public String getJobName() {
        return "app-resource-preload";
    }

    @Override
    public Class<Object> getResultClazz() {
        return null;
    }

    /**
     * Plain delegate to loadMissingPlugins, called from the update callback for each returned
     * model.
     */
    public static void loadMissingPluginsFor(AppModel appModel, Bundle startParams, JSONArray result) {
        loadMissingPlugins(appModel, startParams, result);
    }

    /**
     * Each entry of result is expected to be a JSONObject with "pluginId" and "requireVersion".
     * Example: declared plugins {A}, result [{pluginId:A}, {pluginId:B}] keeps only B, and B is
     * downloaded only if PluginInfoCenter has no info for its id and version. When reached through
     * preLoad, the arrays come from buildPreloadMap and are empty, so this returns at the first
     * check.
     */
    public static void loadMissingPlugins(AppModel appModel, Bundle startParams, JSONArray result) {
        if (result == null || result.size() == 0) {
            return;
        }
        Set<String> originPluginAppIds = new HashSet<>();
        // appModel and its AppInfoModel must be non-null; a null plugin list means every plugin in
        // result counts as undeclared.
        if (appModel.getAppInfoModel().getPlugins() != null) {
            for (PluginModel pluginModel : appModel.getAppInfoModel().getPlugins()) {
                originPluginAppIds.add(pluginModel.getAppId());
            }
        }
        JSONArray missedPlugins = new JSONArray();
        for (int i = 0, size = result.size(); i < size; i++) {
            JSONObject plugin = result.getJSONObject(i);
            if (!originPluginAppIds.contains(plugin.getString("pluginId"))) {
                // Of the undeclared plugins, only those for which PluginInfoCenter.getPluginInfo returns null
                // are downloaded.
                if (PluginInfoCenter.getPluginInfo(plugin.getString("pluginId"), plugin.getString("requireVersion")) == null) {
                    missedPlugins.add(plugin);
                }
            }
        }
        // downloadPlugins is called even when every entry was filtered out, with an empty array.
        downloadPlugins(appModel, startParams, missedPlugins, RVProxy.get(IDynamicPluginParam.class).addParam());
    }

    /**
     * Updates the app's own package first, then one package per declared plugin; a null or empty
     * plugin list leaves only the app package update.
     */
    public static void updateAppPackages(AppModel appModel) {
        RVProxy.get(IZCacheProxy.class).updatePackRemoteDiscOnly(appModel);
        List<PluginModel> plugins = appModel.getAppInfoModel().getPlugins();
        if (plugins != null && !plugins.isEmpty()) {
            for (PluginModel pluginModel : plugins) {
                RVProxy.get(IZCacheProxy.class).updatePackRemoteDiscOnly(appModel, pluginModel);
            }
        }
    }

    /**
     * A fresh AppRequestParams is built per call, and this method never sets its startParams, so
     * plugin lookups later receive whatever AppRequestParams holds by default.
     */
    public static void preloadApps(Map<String, Object> params) {
        final AppRequestParams requestParams = new AppRequestParams();
        requestParams.extRequest = new HashMap<>();
        final long syncStartTime = getSyncStartTime();
        requestAppUpdates(params, syncStartTime, requestParams);
    }

    /**
     * Returns the oldest request time that still counts as fresh. A positive "maxSyncSeconds"
     * value in "garbero_common_config" replaces the one-day default; zero, negative, empty or
     * unparsable values fall back to it. Example: "3600" gives now minus 3,600,000 ms.
     */
    public static long getSyncStartTime() {
        // 同步上限，默认1天
        final long defaultSeconds = 1 * 24 * 3600;
        // 同步上限，配置上限
        long configSeconds = -1L;
        Map<String, String> configs =
            RVProxy.get(IConfigProxy.class).getConfigsByGroup("garbero_common_config");
        if (configs != null && !configs.isEmpty()) {
            try {
                String seconds = configs.get("maxSyncSeconds");
                if (!TextUtils.isEmpty(seconds)) {
                    configSeconds = Long.parseLong(seconds);
                }
            } catch (Exception e) {
                RVLogger.e("TalrenorGarbero:AppInfoCenter", "updateLoadSeconds error", e);
            }
        }
        // 有配置则使用，此处默认认为大于0是合法的，否则使用默认的同步上限
        return System.currentTimeMillis() - (configSeconds <= 0 ? defaultSeconds : configSeconds) * 1000L;
    }

    /**
     * Splits on commas without trimming, so "a,b" gives {a:[], b:[]} but "a, b" gives a key " b";
     * repeated ids collapse into one key, and an empty or null config yields an empty map.
     */
    public static JSONObject buildPreloadMap() {
        String preloadAppNeedMap = CommonUtils.b();
        JSONObject preLoadMap = new JSONObject();
        if (!TextUtils.isEmpty(preloadAppNeedMap)) {
            String[] preloadPageArray = preloadAppNeedMap.split(",");
            for (String preloadPageAppID : preloadPageArray) {
                preLoadMap.put(preloadPageAppID, new JSONArray());
            }
        }
        return preLoadMap;
    }

    /**
     * The first run (stored -1) always passes. Example: interval 600 s and a last run 5 minutes
     * ago gives last >= now - 600000, so it returns false. The timestamp is written only on the
     * true path, so a call that returns true counts as a run even if the preload later fails.
     */
    public static Boolean shouldPreloadResources() {
        //上次预加载的时间
        long lastPreloadTimeStamp = KeyValueStore.getLong("lastResourcePreloadTimeStamp", -1L);
        //预加载的间隔时间
        long preloadInterval = CommonUtils.M();
        //不是第一次预加载，并且没有超过预加载时间间隔
        if ((lastPreloadTimeStamp != -1) && (lastPreloadTimeStamp >= (System.currentTimeMillis() - preloadInterval * 1000L))) {
            return false;
        }
        KeyValueStore.putLong("lastResourcePreloadTimeStamp", System.currentTimeMillis());
        return true;
    }

    public static void requestAppUpdates(Map<String, Object> params, long syncStartTime, AppRequestParams requestParams) {
        // The first stale app in key-set iteration order becomes the main request, so which app
        // leads depends on the map's ordering.
        Set<String> apps = params.keySet();
        requestParams.extRequest = new HashMap<>();
        // 获取所有APP信息
        for (String app : apps) {
            AppInfoDao appInfoDao = AppInfoCenter.getInstance().selectInfoById(app, "*");
            //本地足够新，不需要更新
            if (appInfoDao != null && !AppInfoConfig.isNewerVersionAvailable(appInfoDao.appInfo, null, appInfoDao.lastRequestTimeStamp) && appInfoDao.lastRequestTimeStamp > syncStartTime) {
                AppInfoMonitor.trackAppInfoPreload(true, app, null, null, "local");
                //检查是否有离线资源下载下来
                updateAppPackages(appInfoDao.appInfo);
                //检查是否有新的插件
                loadMissingPlugins(appInfoDao.appInfo, requestParams.startParams, (JSONArray) params.get(app));
            } else {
                // The first stale app fills mainRequest and every later one goes into extRequest,
                // all with the "*" value, so one network call covers the whole batch.
                if (requestParams.mainRequest == null) {
                    requestParams.mainRequest = new Pair<>(app, "*");
                } else {
                    requestParams.extRequest.put(app, "*");
                }
            }
        }
        // 以一个appId作为主请求发出去，其他的通过extRequest进行额外请求
        if (requestParams.mainRequest != null) {
            final long startTime = System.currentTimeMillis();
            UpdateAppParam updateAppParam = new UpdateAppParam(requestParams.mainRequest.first, requestParams.mainRequest.second);
            // Forced async mode sends the request even when the updater would otherwise treat the
            // cached info as enough, and results arrive later through the callback.
            updateAppParam.setForce(true);
            updateAppParam.setUpdateMode(UpdateMode.ASYNC);
            updateAppParam.setRequestApps(requestParams.extRequest);
            // 创建更新
            Bundle extras = new Bundle();
            extras.putBoolean("mtopDefault", true);
            extras.putString("request_scene", "preload");
            updateAppParam.setExtras(extras);
            // If no updater is created, the batch is silently skipped and no preload result is
            // tracked for those apps.
            IAppUpdater appUpdater = AppUpdaterFactory.createUpdater(requestParams.mainRequest.first, new Bundle());
            if (appUpdater != null) {
                appUpdater.updateApp(updateAppParam, new UpdateAppCallback() {
                    @Override
                    public void onSuccess(List<AppModel> appModels) {
                        if (appModels != null) {
                            for (AppModel appModel : appModels) {
                                // Package and plugin steps each have their own try, so a failure
                                // in one does not skip the other or stop the loop over the
                                // remaining models.
                                try {
                                    updateAppPackages(appModel);
                                } catch (Exception ex) {
                                    RVLogger.e("TalrenorGarbero", "checkPackage: ", ex);
                                }
                                try {
                                    // Plugin arrays are looked up by the returned app id; a model
                                    // whose id was not in params gets null, and loadMissingPlugins
                                    // then returns early.
                                    loadMissingPluginsFor(appModel, requestParams.startParams, (JSONArray) params.get(appModel.getAppId()));
                                } catch (Exception ex) {
                                    RVLogger.e("TalrenorGarbero", "checkDynamicPlugins: ", ex);
                                }
                                AppInfoMonitor.trackAppInfoPreload(true, appModel == null ? "" : appModel.getAppId(), null, null, "network");
                            }
                        }
                    }

                    @Override
                    public void onError(UpdateAppException exception) {
                        // One network error is recorded as a failure for the main app and for
                        // every extra app in the batch, all with the same code and message.
                        if (requestParams.mainRequest != null) {
                            AppInfoMonitor.trackAppInfoPreload(false, requestParams.mainRequest.first, exception.getCode(), exception.getMessage(), "network");
                        }
                        if (requestParams.extRequest != null) {
                            for (String appId : requestParams.extRequest.keySet()) {
                                AppInfoMonitor.trackAppInfoPreload(false, appId, exception.getCode(), exception.getMessage(), "network");
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Resolves plugin models, passes each one to PluginInfoCenter.savePluginInfo, and downloads them only when
     * the resource manager reports them unavailable. Download results are ignored.
     */
    public static void downloadPlugins(AppModel appModel, Bundle startParams, JSONArray plugins, JSONObject dynamicParams) {
        // A null model list skips both saving and downloading.
        List<PluginModel> pluginModels = PluginInfoCenter.requestPluginModelsWithParams(appModel, startParams, plugins, dynamicParams);
        if (pluginModels != null) {
            for (PluginModel plugin : pluginModels) {
                // Info is saved before the availability check, so it is stored even when no
                // download follows.
                PluginInfoCenter.savePluginInfo(plugin);
            }
            RVPluginResourceManager pluginResourceManager = RVProxy.get(RVPluginResourceManager.class);
            // The resource manager from RVProxy must be non-null here; nothing is downloaded when
            // it reports the models already available.
            if (!pluginResourceManager.isAvailable(appModel, pluginModels)) {
                pluginResourceManager.downloadPlugins(appModel, pluginModels, new PluginDownloadCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {

                    }

                    @Override
                    public void onSingleFailed(PluginModel info, int errorCode, String errMsg) {

                    }
                });
            }
        }
    }
}
