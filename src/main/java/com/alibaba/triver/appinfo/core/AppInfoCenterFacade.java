/*
 * Static entry point that forwards app-info queries, cache maintenance and load-time updates to
 * one shared AppInfoCenterInternal instance. getAppInfo chooses the path by thread: on the main
 * looper it uses the internal async request, and on any other thread it runs the blocking request
 * on the caller's thread. setSyncConfig does not go through the instance; it writes static fields
 * of AppInfoCenterInternal directly. getMaxAsyncTime reads the config held by AppInfoCenter rather
 * than the internal center.
 */
package com.alibaba.triver.appinfo.core;


import com.alibaba.garbero.appinfo.core.AppInfoCallBack;
import com.alibaba.garbero.appinfo.core.AppInfoStrategy;
import com.alibaba.garbero.appinfo.core.AppRequestParams;
import android.os.Looper;

import androidx.annotation.WorkerThread;

import com.alibaba.ariver.resource.api.models.AppModel;

import app.info.cache.AppInfoCenter;

import java.util.List;
import java.util.Map;

/**
 *
 * App信息中心，相当于基础组件层
 * （1）对上层业务，提供服务
 *
 */

public class AppInfoCenterFacade {

    /**
     * Every facade method delegates through this field, so assigning another instance redirects
     * all later calls, including ones already queued on worker threads.
     */
    public static AppInfoCenterInternal internalCenter = new AppInfoCenterInternal();


    /**
     * 获取App的同步和异步加载策略
     */
    @WorkerThread
    public static AppInfoStrategy getAppInfoStrategy(String appId, String version) {
       return internalCenter.getAppInfoStrategy(appId, version);
    }

    /**
     * 刷新App信息
     */
    @WorkerThread
    public static void refreshAppInfo() {
        internalCenter.refreshAppInfo();
    }

    /**
     * 清理AppInfo缓存
     */
    @WorkerThread
    public static void clearAppInfo() {
        internalCenter.clearAppInfo();
    }

    /**
     * 获取appId和version匹配的appModel
     * @param appId appid
     * @param version 版本号
     */
    @WorkerThread
    public static AppModel getAppModel(String appId, String version, String pickCurrent) {
        return internalCenter.getAppModel(appId, version, pickCurrent);
    }

    @WorkerThread
    public static long getMaxAsyncTime() {
        // The default is 30 * 60 = 1800. It is returned only when AppInfoCenter has no config;
        // when a config exists, its value is returned unchanged, even if it is zero or negative.
        long maxAsyncTime = 30 * 60;
        AcceleratorConfig config = AppInfoCenter.getInstance().getConfig();
        if (config != null) {
            return config.getMaxAsyncTime();
        }
        return maxAsyncTime;
    }

    /**
     * 更新App的访问状态
     */
    @WorkerThread
    public static void updateAppStatus(String appId, boolean isCleanWeb) {
        internalCenter.updateAppStatus(appId, isCleanWeb);
    }

    /**
     * 更新同步和异步加载的最大时间，单位：秒
     */
    @WorkerThread
    public static void updateLoadSeconds(long maxSyncTime, long maxAsyncTime) {
        internalCenter.updateLoadSeconds(maxSyncTime, maxAsyncTime);
    }

    /**
     * 外部设置的预开信息
     */
    @WorkerThread
    public static void updateImportantList(List<AcceleratorConfig.ConfigItem> list) {
        internalCenter.updateImportantList(list);
    }

    /**
     * 设置同步配置信息
     * @param syncPointValue
     * 要设置的同步点列表
     * @param syncTimes
     * 要同步的次数
     */
    public static void setSyncConfig(Map<String, Integer> syncPointValue, long syncTimes) {
        AppInfoCenterInternal.syncPointValue = syncPointValue;
        AppInfoCenterInternal.syncTimes = syncTimes;
    }

    public static void getAppInfo(AppRequestParams requestParams, AppInfoCallBack callBack) {
        // Comparing loopers keeps the blocking request off the UI thread. A worker thread without
        // a looper has a null myLooper(), which differs from the main looper, so it takes the
        // synchronous path.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            internalCenter.requestAppInfoAsync(requestParams, callBack);
        } else {
            requestAppInfo(requestParams, callBack);
        }
    }

    /**
     * 获取AppInfo
     */
    @WorkerThread
    public static void requestAppInfo(AppRequestParams requestParams, AppInfoCallBack callBack) {
        internalCenter.requestAppInfo(requestParams, callBack);
    }

    @WorkerThread
    public static void onCacheTimeout(long cacheTime) {
    }
}
