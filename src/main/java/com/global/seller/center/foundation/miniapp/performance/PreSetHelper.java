/*
 * Keeps preload settings and drives prefetching of mini-app metadata and packages. preLoad asks
 * the remote API for preload data at most once per interval and stores the returned timing and
 * per-app sync settings in preferences and the sync facade. It then refreshes cached app info
 * through requestAppInfo and starts package downloads through preloadPackage, on an urgent
 * executor. loadConfig, run by the constructor, restores the saved values so the throttle and sync
 * config carry over to the next start. One shared instance holds the mutable timing fields, and a
 * static log collects trace lines from every step, in debug builds only.
 */
package com.global.seller.center.foundation.miniapp.performance;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.launch.AppMonitorBuilder;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.triver.appinfo.channel.GarberoAppModel;
import com.alibaba.triver.appinfo.core.AcceleratorConfig;
import com.alibaba.triver.appinfo.storage.AppInfoDao;
import com.alibaba.garbero.kit.api.common.GarberoError;
import com.alibaba.triver.kit.api.proxy.IGarberoAppMonitorProxy;
import com.global.seller.center.foundation.miniapp.manager.MiniAppRemoteApi;
import com.global.seller.center.foundation.miniapp.utils.MiniAppPreferences;
import com.global.seller.center.foundation.miniapp.utils.MiniAppTracker;
import com.zalnotra.android.miniapp.performance.MiniAppConfigs;
import com.shop.sellercenter.R;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import app.context.AppContext2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import app.util3.ResourceStrings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.info.AppInfoConfig;
import app.info.cache.AppInfoCenter;

/**
 * 配置、预下载小程序
 */
public class PreSetHelper {


    public static final String LOG_TAG = PreSetHelper.class.getSimpleName();

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed helper
     * to other threads.
     */
    public static volatile PreSetHelper instance;
    public Context context;
    public final String maxAsyncSecondsKey = "maxAsyncSeconds";
    public final String miniAppConfigsKey = "miniAppConfigs";
    public final String intervalKey = "interval";
    /**
     * These defaults last only until the constructor's loadConfig, which replaces each with the
     * stored value, or with -1 when nothing was saved.
     */
    public long maxAsyncSeconds = 1800L; // 最大的离线时效,默认1800S
    /**
     * Wall-clock milliseconds of the last successful preload sync, compared with interval in
     * preLoad.
     */
    public long lastSyncTime = 0L; // 上一次请求服务端的时间戳
    /**
     * In seconds; preLoad multiplies it by 1000 to compare it with millisecond timestamps.
     */
    public long interval = 1800; // 预下载接口请求时间间隔, 默认1800S

    public PreSetHelper(Context context) {
        this.context = context;
        loadConfig();
    }

    /**
     * Only the context from the first call is kept; later calls return the same instance and
     * ignore their argument.
     */
    public static PreSetHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (PreSetHelper.class) {
                if (instance == null) {
                    instance = new PreSetHelper(context);
                }
            }
        }

        return instance;
    }

    /**
     * Shared across threads and instances, and written only through the synchronized appendLog.
     */
    public static StringBuilder log;

    /**
     * Returns the placeholder text until the first debug-build append creates the buffer.
     */
    public static synchronized String getLog() {
        if (log != null) {
            return log.toString();
        }

        return "empty log";
    }

    public static synchronized void appendLog(String tag, String msg) {
        // In non-debug builds nothing is recorded, so getLog keeps returning the placeholder.
        if (AppContext2.isDebug()) {
            if (log == null) {
                log = new StringBuilder();
            }
            log.append(tag).append(":").append(msg).append('\n');
        }
    }

    /**
     * Writing -1 makes the next loadConfig read -1 for all three values. The in-memory fields and
     * the stored mini-app configs stay as they are.
     */
    public void resetConfig() {
        MiniAppPreferences.putPreference(context, maxAsyncSecondsKey ,-1L);
        MiniAppPreferences.putPreference(context, intervalKey ,-1L);
        MiniAppPreferences.putPreference(context, "last_sync_time",-1L);
    }

    /**
     * Reports an appInfo-stage launch result with value 0. Any exception from building or
     * committing is logged and swallowed, so callers continue.
     */
    public final void commitLaunchFailure(String appId, String error, String errorMsg) {
        try {
            AppMonitorBuilder builder = AppMonitorBuilder.newBuilder()
                    .setAppId(appId)
                    .setExtra(null)
                    .setStage("appInfo")
                    .setErrorCode(error)
                    .setErrorMsg(errorMsg)
                    .setValue(0D)
                    .build();
            RVProxy.get(IGarberoAppMonitorProxy.class).commitGarberoLaunch(builder);
        } catch (Exception e) {
            RVLogger.e(LOG_TAG, e.toString());
        }
    }

    /**
     * Success counterpart of commitLaunchFailure, reporting value 1 with no error fields.
     */
    public final void commitLaunchSuccess(String appId) {
        try {
            AppMonitorBuilder builder = AppMonitorBuilder.newBuilder()
                    .setAppId(appId)
                    .setExtra(null)
                    .setStage("appInfo")
                    .setValue(1D)
                    .build();
            RVProxy.get(IGarberoAppMonitorProxy.class).commitGarberoLaunch(builder);
        } catch (Exception e) {
            RVLogger.w(LOG_TAG, e.toString());
        }
    }


    public void loadConfig() {
        try {
            // With nothing saved, each read gives -1. For interval, interval * 1000 then equals
            // -1000, so preLoad's elapsed-time check never returns early and the first call syncs.
            maxAsyncSeconds = (long) MiniAppPreferences.getPreference(context, maxAsyncSecondsKey, -1L);
            interval = (long) MiniAppPreferences.getPreference(context, intervalKey, -1L);
            lastSyncTime = (long) MiniAppPreferences.getPreference(context, "last_sync_time", -1L);

            String miniAppConfigs = (String) MiniAppPreferences.getPreference(context, miniAppConfigsKey, "");
            // When the saved list parses to nothing, parseMiniAppConfigs returns null and that
            // null is passed to the facade. Parse exceptions land in the catch below.
            Map<String, Integer> syncConfig = parseMiniAppConfigs(miniAppConfigs, false);
            com.alibaba.triver.appinfo.core.AppInfoCenterFacade.setSyncConfig(syncConfig, maxAsyncSeconds);
            appendLog("get preload config from last", maxAsyncSeconds + "=interval="
                    + interval + "=lastSync=" + lastSyncTime);
        } catch (Exception ex) {
            RVLogger.w(LOG_TAG, "getConfig Error=" + ex.toString());
        }
    }

    /**
     * A model counts as usable only when it is present, flagged successful, and carries app info
     * with a non-empty package URL. requestAppInfo uses this both to pick entries to cache and to
     * choose between success and failure reporting.
     */
    public final boolean isModelValid(GarberoAppModel model) {
        return model != null
                && model.success
                && model.getAppInfoModel() != null
                && !TextUtils.isEmpty(model.getAppInfoModel().getPackageUrl());
    }


    /**
     * 解析小程序同步配置，返回appId到同步开关的映射，可选保存到本地
     */
    public Map<String, Integer> parseMiniAppConfigs(String configStr, boolean isSaveIntoLocal) {
        // Example: a config string listing appIds A with sync 1 and B with sync 0 gives {A=1,
        // B=0}. If an appId appears twice, the later entry overwrites the earlier one.
        Map<String, Integer> syncConfig = new HashMap();
        List<MiniAppConfigs> miniAppConfigs = JSON.parseArray(configStr, MiniAppConfigs.class);
        if (miniAppConfigs == null || miniAppConfigs.size() == 0) {
            return null;
        }

        // Saving happens only after the list proved non-empty, so an empty list leaves the
        // previously stored string intact.
        if (isSaveIntoLocal) {
            MiniAppPreferences.putPreference(context, miniAppConfigsKey, configStr);
        }

        for (MiniAppConfigs config : miniAppConfigs) {
            syncConfig.put(config.getAppId(), config.getSyncOn());
        }
        return syncConfig;
    }


    /**
     * appid:请求的小程序id
     */
    public void requestAppInfo(String appid, List<GarberoAppModel> appinfoList) {
        // Caches only entries whose appId equals appid, so callers can pass a whole batch and call
        // once per app. Example: with three models where only the one for appid is valid, one
        // cache row is written and success is reported. If that model lacks a package URL, nothing
        // is cached and its own error code is reported. If no model matches, the empty-request
        // error is reported.
        if (appinfoList == null || appinfoList.isEmpty()) {
            // 仅在预载的时候，用到该方法，如果appinfoList为空，记录一下
            commitLaunchFailure(appid, GarberoError.EMPTY_REQUEST_APP.errorCode, ResourceStrings.getString(R.string.garbero_appinfo_result_empty));
            RVLogger.d(LOG_TAG, "requestAppInfo error!");
            return;
        }

        List<AppInfoDao> appInfoDaos = new ArrayList<>();
        List<GarberoAppModel> builderList = new ArrayList<>();
        GarberoAppModel currentAppModel = null;
        AcceleratorConfig config = AppInfoCenter.getInstance().getConfig();
        boolean isImportant = false;
        for (GarberoAppModel appModel : appinfoList) {
            // 如果离线包地址为空，认为是无效的appinfo
            if (isModelValid(appModel) && appid.equals(appModel.getAppId())) {
                //存入缓存
                AppInfoDao appInfoDao = new AppInfoDao();
                appInfoDao.appId = appModel.getAppId();
                appInfoDao.appInfo = appModel;
                // Request time and last-used time share one timestamp because the row is created
                // from a fresh fetch.
                appInfoDao.lastUsedTimeStamp = System.currentTimeMillis();
                appInfoDao.lastRequestTimeStamp = appInfoDao.lastUsedTimeStamp;
                appInfoDao.version = appModel.getAppVersion();
                if (appid.equals(appModel.getAppId())) {
                    appInfoDao.type = "ONLINE";
                    // When this flag is on, the stored version comes from the developer version
                    // instead of the app version set just above.
                    if (AppInfoConfig.useDeveloperVersionForDb() && appModel.getAppInfoModel() != null) {
                        appInfoDao.version = appModel.getAppInfoModel().getDeveloperVersion();
                    }
                }
                appInfoDaos.add(appInfoDao);
                builderList.add(appModel);

                if (config != null) {
                    AcceleratorConfig.ConfigItem importantConfig = config.getImportantConfig(appModel.getAppId());
                    if (importantConfig != null) {
                        // Clearing expired on an important-app entry changes the shared
                        // accelerator config. That config is persisted after the loop only when at
                        // least one such entry was touched.
                        importantConfig.expired = false;
                        isImportant = true;
                    }
                }
            }
            // Captured even when invalid, so the reporting below can use the model's own error
            // code and message.
            if (appid.equals(appModel.getAppId())) {
                currentAppModel = appModel;
            }
        }

        if (!TextUtils.isEmpty(appid)) {
            if (currentAppModel != null) {
                if (isModelValid(currentAppModel)) {
                    commitLaunchSuccess(appid);
                } else {
                    commitLaunchFailure(appid, currentAppModel.errorCode, currentAppModel.errorMsg);
                }
            } else {
                commitLaunchFailure(appid, GarberoError.EMPTY_REQUEST_APP.errorCode, ResourceStrings.getString(GarberoError.EMPTY_REQUEST_APP.errorMsgResId));
            }
        } else {
            // An empty appid skips the match-based checks and is reported as a success.
            commitLaunchSuccess(appid);
        }
        // The insert is skipped when nothing valid matched, so existing cache rows are left
        // untouched.
        if (!appInfoDaos.isEmpty()) {
            AppInfoCenter.getInstance().insertOrUpdateInfos(appInfoDaos);
        }
        if (isImportant) {
            AppInfoCenter.getInstance().saveConfig(config);
        }

    }

    /**
     * 预下载小程序包
     */
    public static void preloadPackage(final AppModel appModel) {
        // appModel must be non-null, since its id and version are read for logging before anything
        // else.
        appendLog("tryToPreloadPkg", appModel.getAppId() + "_" + appModel.getAppVersion());

        RVResourceManager resourceManager = RVProxy.get(RVResourceManager.class);
        // A package already available locally is not downloaded again, and no tracking event is
        // sent for it.
        if (resourceManager.isAvailable(appModel)) {
            appendLog("tryToPreloadPkg", "available");
            return;
        }

        appendLog("tryToPreloadPkg", "start");

        resourceManager.downloadApp(appModel, true, new PackageDownloadCallback() {
            @Override
            public void onPrepare(String s) {

            }

            @Override
            public void onProgress(String s, int i) {

            }

            @Override
            public void onFinish(@Nullable String s) {
                appendLog("tryToPreloadPkgFinish", s);
                // Tracking uses the captured model's id and version rather than the callback's
                // string.
                MiniAppTracker.VelreRiaTrack.trackPreloadSuccess(appModel.getAppVersion(), appModel.getAppId());
            }

            @Override
            public void onFailed(String appId, int errorCode, String errorMessage) {
                appendLog("tryToPreloadPkgFailed", appId);
                MiniAppTracker.VelreRiaTrack.trackPreloadFailed(appModel.getAppVersion(), errorCode, errorMessage, appModel.getAppId());
            }

            @Override
            public void onCancel(String s) {

            }
        });
    }

    /**
     * 从接口上获取预加载信息
     **/
    public void preLoad() {

        // Throttle example: with interval 1800 and a sync 600 000 ms ago, 600 000 < 1 800 000, so
        // the call returns without a request.
        if ((System.currentTimeMillis() - lastSyncTime) < (interval * 1000)) {
            appendLog("preload", "It's not time ,Sync no need ");
            return;
        }

        RVLogger.d(LOG_TAG, "preLoad: ");
        appendLog("preload", "start");
        MiniAppTracker.VelreRiaTrack.trackPreload();
        MiniAppRemoteApi.getInstance().preloadAppInfo(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int method, MtopResponse response, BaseOutDo baseOutDo, Object mtopContext) {
                appendLog("getPreload", "onSuccess");
                MiniAppTracker.VelreRiaTrack.trackPreloadReqSuccess();
                JSONObject dataJsonObject = response.getDataJsonObject();
                try {
                    // maxAsyncSeconds is updated before the configs are handed to the facade
                    // below, so the new offline limit is passed along with them.
                    if (dataJsonObject.has(maxAsyncSecondsKey)) {
                        //获取离线时效标记
                        maxAsyncSeconds = dataJsonObject.getLong(maxAsyncSecondsKey);
                        MiniAppPreferences.putPreference(context, maxAsyncSecondsKey, maxAsyncSeconds);
                    }
                    if (dataJsonObject.has(intervalKey)) {
                        interval = dataJsonObject.getLong(intervalKey);
                        // Values from 60 to 86400 seconds are stored as received. Outside that
                        // range, or when the key is absent, 1800 is stored instead. The field
                        // keeps the received value for this process, so a value of 30 throttles at
                        // 30 s now but at 1800 s after the next loadConfig.
                        if (interval >= 60 && interval <= 86400) {
                            MiniAppPreferences.putPreference(context, intervalKey, interval);
                        } else {
                            MiniAppPreferences.putPreference(context, intervalKey, 1800L);
                        }
                    } else {
                        MiniAppPreferences.putPreference(context, intervalKey, 1800L);
                    }
                    // 解析服务端同步、离线策略数据，放入策略配置管理类中
                    if (dataJsonObject.has(miniAppConfigsKey)) {
                        JSONArray miniAppConfigs = dataJsonObject.getJSONArray(miniAppConfigsKey);
                        if (miniAppConfigs != null) {
                            // Passing true persists the raw list, so loadConfig can restore it on
                            // the next start.
                            com.alibaba.triver.appinfo.core.AppInfoCenterFacade.setSyncConfig(parseMiniAppConfigs(miniAppConfigs.toString(), true), maxAsyncSeconds);
                        }
                    }
                    // A missing result array throws JSONException, which is caught below. That
                    // skips the background work and leaves lastSyncTime unchanged, so the next
                    // preLoad retries.
                    JSONArray dataJSONArray = dataJsonObject.getJSONArray("result");
                    // Serialised to a string so the background task parses its own GarberoAppModel
                    // list off the callback thread.
                    final String appinfo = dataJSONArray.toString();
                    RVProxy.get(RVExecutorService.class)
                            .getExecutor(ExecutorType.URGENT)
                            .execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        List<GarberoAppModel> modelList = JSON.parseArray(appinfo, GarberoAppModel.class);
                                        for (GarberoAppModel model : modelList) {
                                            AppInfoModel appInfoModel = model.getAppInfoModel();
                                            if (appInfoModel != null) {

                                                // Looks up the locally known model for this app to
                                                // decide whether the cached info is stale.
                                                AppModel appModel = RVProxy.get(RVAppInfoManager.class).getAppModel(AppInfoQuery.make(appInfoModel.getAppId()));
                                                boolean needUpdate = false;
                                                if (appModel != null && appModel.getAppInfoModel() != null) {
                                                    AppInfoModel localModel = appModel.getAppInfoModel();
                                                    // Example: local version "1.0" and remote "1.1"
                                                    // gives true. An empty local version also forces a
                                                    // refresh.
                                                    needUpdate = TextUtils.isEmpty(localModel.getVersion()) || !localModel.getVersion().equals(appInfoModel.getVersion());
                                                }

                                                // 本地没有appInfo，或本地版本号为空、与拿到的appInfo不一致时，更新appInfo缓存
                                                if (appModel == null || needUpdate) {
                                                    appendLog("preloadAppinfo", "beginPreloadAppinfo");
                                                    // Passes the whole batch; requestAppInfo keeps only
                                                    // the entry for this appId.
                                                    requestAppInfo(model.getAppInfoModel().getAppId(), modelList);
                                                    appendLog("preloadAppinfo", "endPreloadAppinfo");
                                                }
                                                // A download is attempted whether or not the info
                                                // was refreshed, and preloadPackage itself skips
                                                // packages already available.
                                                preloadPackage(model);
                                            }
                                        }
                                    } catch (Throwable e) {
                                        // A failure at any entry ends the loop, so the remaining
                                        // entries are neither refreshed nor downloaded in this
                                        // run.
                                        RVLogger.e("preLoad", "init error", e);
                                    }
                                }
                            });

                    // 记录更新同步配置的时间
                    lastSyncTime = System.currentTimeMillis();
                    // Written right after the task is scheduled, so the timestamp marks the
                    // request, not the completion of the downloads.
                    MiniAppPreferences.putPreference(context, "last_sync_time", lastSyncTime);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(int method, MtopResponse response, Object mtopContext) {
                // Failed requests leave lastSyncTime untouched, so the next preLoad call tries
                // again without waiting for the interval.
                MiniAppTracker.VelreRiaTrack.trackPreloadReqFailure();
                appendLog("getPreload", "onError=" + response.getRetMsg());
                RVLogger.w(LOG_TAG, "get Preload onError=" + response.getRetMsg());
            }

            @Override
            public void onSystemError(int method, MtopResponse response, Object mtopContext) {
                MiniAppTracker.VelreRiaTrack.trackPreloadReqFailure();
                appendLog("getPreload", "onSystemError=" + response.getRetMsg());
                RVLogger.w(LOG_TAG, "get Preload onSystemError=" + response.getRetMsg());
            }
        });
    }
}
