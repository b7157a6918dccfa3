package com.alibaba.triver.appinfo.core;

import android.util.Pair;

import androidx.annotation.WorkerThread;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.garbero.appinfo.core.AppInfoCallBack;
import com.alibaba.garbero.appinfo.core.AppInfoStrategy;
import com.alibaba.garbero.appinfo.core.AppRequestParams;
import com.alibaba.triver.appinfo.channel.AppInfoResult;
import com.alibaba.triver.appinfo.storage.AppInfoDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.info.cache.AppInfoCenter;

/**
 * The app-info center behind {@link AppInfoCenterFacade}: decides from the cached record's age
 * whether an app's info must be loaded before start (sync), refreshed after start (async) or not
 * at all, and fetches app info through the registered {@link AppInfoClient}.
 */
public class AppInfoCenterInternal {

    private static final String TAG = "AppInfoCenter";

    public static Map<String, Integer> syncPointValue;

    public static long syncTimes;

    /**
     * SYNC_LOAD when nothing is cached, when the app is an important app marked expired, or when
     * the record is older than the max sync time (only when one is set); ASYNC_LOAD when it is
     * older than the max async time; NONE otherwise.
     */
    @WorkerThread
    public AppInfoStrategy getAppInfoStrategy(String appId, String version) {
        AppInfoDao dao = AppInfoCenter.getInstance().selectInfoById(appId, version);
        if (dao == null || dao.appInfo == null) {
            return AppInfoStrategy.SYNC_LOAD;
        }
        AcceleratorConfig config = AppInfoCenter.getInstance().getConfig();
        if (config != null) {
            AcceleratorConfig.ConfigItem item = config.getImportantConfig(appId);
            if (item != null && item.expired) {
                return AppInfoStrategy.SYNC_LOAD;
            }
        }
        long ageSeconds = (System.currentTimeMillis() - dao.lastRequestTimeStamp) / 1000;
        if (config != null && config.getMaxSyncTime() > 0 && ageSeconds > config.getMaxSyncTime()) {
            return AppInfoStrategy.SYNC_LOAD;
        }
        if (ageSeconds > AppInfoCenterFacade.getMaxAsyncTime()) {
            return AppInfoStrategy.ASYNC_LOAD;
        }
        return AppInfoStrategy.NONE;
    }

    /** Requests again each important app whose cached info is not fresh. */
    @WorkerThread
    public void refreshAppInfo() {
        AcceleratorConfig config = AppInfoCenter.getInstance().getConfig();
        if (config == null || config.importantList == null) {
            return;
        }
        for (AcceleratorConfig.ConfigItem item : new ArrayList<>(config.importantList)) {
            if (item == null || item.appId == null
                    || getAppInfoStrategy(item.appId, "*") == AppInfoStrategy.NONE) {
                continue;
            }
            AppRequestParams params = new AppRequestParams();
            params.mainRequest = new Pair<>(item.appId, "*");
            params.needCache = true;
            requestAppInfo(params, null);
        }
    }

    /** Clears the cached app info, keeping the important apps. */
    @WorkerThread
    public void clearAppInfo() {
        AppInfoCenter.getInstance().clearExcept(importantAppIds());
    }

    @WorkerThread
    public AppModel getAppModel(String appId, String version, String pickCurrent) {
        AppInfoDao dao = AppInfoCenter.getInstance().selectInfoById(appId, version);
        return dao != null ? dao.appInfo : null;
    }

    /** Records a visit: the cached record's last-used time becomes now; a clean-web visit drops it. */
    @WorkerThread
    public void updateAppStatus(String appId, boolean isCleanWeb) {
        if (isCleanWeb) {
            AppInfoCenter.getInstance().deleteById(appId);
            return;
        }
        AppInfoDao dao = AppInfoCenter.getInstance().selectInfoById(appId, "*");
        if (dao != null) {
            dao.lastUsedTimeStamp = System.currentTimeMillis();
            AppInfoCenter.getInstance().insertOrUpdateInfo(dao);
        }
    }

    /** A negative value leaves that limit as it was. */
    @WorkerThread
    public void updateLoadSeconds(long maxSyncTime, long maxAsyncTime) {
        AcceleratorConfig config = configOrNew();
        if (maxSyncTime >= 0) {
            config.maxSyncTime = maxSyncTime;
        }
        if (maxAsyncTime >= 0) {
            config.maxAsyncTime = maxAsyncTime;
        }
        AppInfoCenter.getInstance().saveConfig(config);
    }

    @WorkerThread
    public void updateImportantList(List<AcceleratorConfig.ConfigItem> list) {
        AcceleratorConfig config = configOrNew();
        config.importantList = list;
        AppInfoCenter.getInstance().saveConfig(config);
    }

    public void requestAppInfoAsync(final AppRequestParams requestParams, final AppInfoCallBack callBack) {
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.NETWORK).execute(new Runnable() {
            @Override
            public void run() {
                requestAppInfo(requestParams, callBack);
            }
        });
    }

    /**
     * Asks the registered client; the models it returns are saved when the client wants them
     * cached, and handed to the callback with the channel they came through.
     */
    @WorkerThread
    public void requestAppInfo(AppRequestParams requestParams, AppInfoCallBack callBack) {
        String appId = requestParams.mainRequest != null ? requestParams.mainRequest.first : null;
        AppInfoClient client = RVProxy.get(AppInfoClient.class);
        AppInfoResult result = null;
        try {
            result = client != null ? client.requestAppInfo(requestParams) : null;
        } catch (Throwable throwable) {
            RVLogger.e(TAG, "requestAppInfo error", throwable);
        }
        if (result == null || result.appModels == null || result.appModels.isEmpty()) {
            if (callBack != null) {
                callBack.onError(appId, "APP_INFO_EMPTY", "no app info returned", null);
            }
            return;
        }
        List<AppModel> models = new ArrayList<AppModel>(result.appModels);
        if (client.needCache(requestParams)) {
            RVProxy.get(RVAppInfoManager.class).saveAppModelList(models);
        }
        if (callBack != null) {
            callBack.onSuccess(result.channel, models);
        }
    }

    /** A new config starts from the default async time, which applies while there is none. */
    private static AcceleratorConfig configOrNew() {
        AcceleratorConfig config = AppInfoCenter.getInstance().getConfig();
        if (config == null) {
            config = new AcceleratorConfig();
            config.maxAsyncTime = AppInfoCenterFacade.getMaxAsyncTime();
        }
        return config;
    }

    private static List<String> importantAppIds() {
        List<String> ids = new ArrayList<>();
        AcceleratorConfig config = AppInfoCenter.getInstance().getConfig();
        if (config != null && config.importantList != null) {
            for (AcceleratorConfig.ConfigItem item : config.importantList) {
                if (item != null && item.appId != null) {
                    ids.add(item.appId);
                }
            }
        }
        return ids;
    }
}
