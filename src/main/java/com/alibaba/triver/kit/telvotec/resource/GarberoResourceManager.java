/*
 * Sends each app package operation to one of two RVResourceManager instances, chosen by the res
 * version that MiniAppFileUtils stores for the app. Version 0 goes to telvotecManager, version 1
 * goes to fallbackManager, and any other value is not handled. Before dispatching, downloadApp,
 * installApp and getInstallPath set the version to 1 whenever there are no update params or
 * TelvoTec is closed for the app. isAvailable sets it only when no version is stored yet. Both
 * managers start as TelvoTecFallbackResourceManager until setTelvotecProxy replaces them.
 */
package com.alibaba.triver.kit.telvotec.resource;

import android.os.Bundle;
import android.os.Looper;

import androidx.annotation.Nullable;

import threads.ThreadUtils2;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.RVTraceUtils;
import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.PackageInstallCallback;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.garbero.kit.api.proxy.IZCacheProxy;

import java.util.HashMap;

import app.util3.TelvoTecUtils;

import app.telvotec4.MiniAppFileUtils;

/**
 * 包含ZCache逻辑的ResourceManager
 */
public class GarberoResourceManager implements RVResourceManager {

    /**
     * Both fields hold a TelvoTecFallbackResourceManager until setTelvotecProxy replaces them.
     */
    public RVResourceManager telvotecManager = new TelvoTecFallbackResourceManager();
    public RVResourceManager fallbackManager = new TelvoTecFallbackResourceManager();

    /**
     * Hands the fallback manager to the TelvoTec manager as well, so the TelvoTec manager can defer to
     * it.
     */
    public void setTelvotecProxy(RVResourceExtManager telvotecMananger, RVResourceManager fallbackManager) {
        // telvotecMananger must be non-null, since its setter is called right after.
        this.telvotecManager = telvotecMananger;
        this.fallbackManager = fallbackManager;
        telvotecMananger.setTelvotecFallbackResourceManager(fallbackManager);
    }


    @Override
    public void downloadApp(AppModel appModel, boolean isSync, @Nullable PackageDownloadCallback callback) {
        downloadApp(appModel, isSync, callback, null);
    }

    @Override
    public void downloadApp(final AppModel appModel, final boolean isAsyncDownload,
                            @Nullable final PackageDownloadCallback callback, Bundle installParams) {

        // A missing model or app info fails with an empty id, code 0 and an empty message.
        if (appModel == null || appModel.getAppInfoModel() == null) {
            if (null != callback) {
                callback.onFailed("", 0, "");
            }
            RVLogger.e("TalrenorInt:GarberoResourceManager", "downloadApp appModel is null");
            return;
        }

        HashMap<String, JSONObject> updateParamsMap = TelvoTecUtils.getUpdateParamsMap(appModel);
        // Forces res version 1 when there are no update params or TelvoTec is closed for the app
        // key. A stored 0 is overwritten.
        if (updateParamsMap == null || updateParamsMap.size() == 0 ||
                !RVProxy.get(IZCacheProxy.class).isTelvoTecOpenByAppKey(appModel.getAppId())) {
            MiniAppFileUtils.setResVersion(appModel, 1);
        }

        Runnable task = new Runnable() {
            @Override
            public void run() {
                // The version is read inside the task, so it reflects what is stored when the task
                // runs, after the forced value of 1 has been written.
                int version = MiniAppFileUtils.getResVersion(appModel);
                switch (version) {
                    case 0: {
                        telvotecManager.downloadApp(appModel, isAsyncDownload, callback);
                        break;
                    }
                    case 1: {
                        RVLogger.d(RVLogger.makeLogTag("GarberoRes"), "downloadApp use fallback");
                        fallbackManager.downloadApp(appModel, isAsyncDownload, callback);
                        break;
                    }
                    // For any other version the task returns without calling the callback.
                    default:
                        break;
                }
            }
        };

        // never block the main thread with the download
        if (ThreadUtils2.getCurrentThread() == Looper.getMainLooper().getThread()) {
            // Off the main thread the task runs inline, so the calling thread waits for the chosen
            // manager to return.
            RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.URGENT).execute(task);
        } else {
            task.run();
        }
    }

    @Nullable
    @Override
    public String getInstalledAppVersion(String appId) {
        // Returns null for every appId.
        return null;
    }

    /**
     * appModel must be non-null, because getAppId is called before any check. Version 0 routes to
     * TelvoTec, version 1 to the fallback, and any other value does nothing.
     */
    @Override
    public void installApp(AppModel appModel, @Nullable PackageInstallCallback callback) {
        String traceId = "TR_installApp" + appModel.getAppId();
        // The trace section is closed on both return paths, so begin and end calls stay paired.
        RVTraceUtils.traceBeginSection(traceId);

        // A missing app info reports false with an empty message before any routing happens.
        if (appModel.getAppInfoModel() == null) {
            if (callback != null) {
                callback.onResult(false, "");
            }
            RVLogger.e(RVLogger.makeLogTag("GarberoRes"), "installApp but appmodel is null");
            RVTraceUtils.traceEndSection(traceId);
            return;
        }

        RVProxy.get(RVMonitor.class).flowLog("START_INSTALL_APP", "", "Package", appModel.getAppId(), null, null);

        HashMap<String, JSONObject> updateParamsMap = TelvoTecUtils.getUpdateParamsMap(appModel);
        if (updateParamsMap == null || updateParamsMap.size() == 0 ||
                !RVProxy.get(IZCacheProxy.class).isTelvoTecOpenByAppKey(appModel.getAppId())) {
            MiniAppFileUtils.setResVersion(appModel, 1);
        }

        int version = MiniAppFileUtils.getResVersion(appModel);
        switch (version) {
            case 0: {
                telvotecManager.installApp(appModel, callback);
                break;
            }
            case 1: {
                fallbackManager.installApp(appModel, callback);
                break;
            }
            default:
                break;
        }

        RVTraceUtils.traceEndSection(traceId);
    }

    @Override
    public String getInstallPath(AppModel appModel) {

        // null means unavailable. isAvailable may also store version 1 as a side effect.
        if (appModel == null || !isAvailable(appModel)) {
            return null;
        }

        HashMap<String, JSONObject> updateParamsMap = TelvoTecUtils.getUpdateParamsMap(appModel);
        if (updateParamsMap == null || updateParamsMap.size() == 0 ||
                !RVProxy.get(IZCacheProxy.class).isTelvoTecOpenByAppKey(appModel.getAppId())) {
            MiniAppFileUtils.setResVersion(appModel, 1);
        }

        // Stays "" for versions other than 0 and 1, which tells that case apart from the null
        // returned for an unavailable app.
        String ret = "";
        int version = MiniAppFileUtils.getResVersion(appModel);
        switch (version) {
            case 0: {
                ret = telvotecManager.getInstallPath(appModel);
                break;
            }
            case 1: {
                ret = fallbackManager.getInstallPath(appModel);
                RVLogger.d(RVLogger.makeLogTag("GarberoRes"), "getInstallPath use fellback, res=" + ret);
                break;
            }
            default:
                break;
        }
        return ret;
    }

    @Override
    public void deleteDownloadPackage(AppModel appModel) {
        if (appModel == null) {
            return;
        }
        RVLogger.d("TalrenorInt:GarberoResourceManager", "deleteDownloadPackage");

        // Uses the stored version without forcing it first. Any value other than 0 or 1 deletes
        // nothing.
        int version = MiniAppFileUtils.getResVersion(appModel);

        switch (version) {
            case 0:
                telvotecManager.deleteDownloadPackage(appModel);
                break;
            case 1:
                fallbackManager.deleteDownloadPackage(appModel);
                break;
        }
    }

    /**
     * Does nothing for any appId.
     */
    @Override
    public void deleteInstallStatus(String appId) {
    }

    @Override
    public boolean isAvailable(AppModel appModel) {
        if (appModel == null) {
            RVLogger.e("TalrenorInt:GarberoResourceManager", "isAvailable appModel is null");
            return false;
        }
        boolean ret = false;

        HashMap<String, JSONObject> updateParamsMap = TelvoTecUtils.getUpdateParamsMap(appModel);
        if (updateParamsMap == null || updateParamsMap.size() == 0 ||
                !RVProxy.get(IZCacheProxy.class).isTelvoTecOpenByAppKey(appModel.getAppId())) {
            // Unlike the other methods, an existing version is kept here. A stored 0 therefore
            // still routes to telvotecManager even when TelvoTec is closed.
            if (!MiniAppFileUtils.hasResVersion(appModel)) {
                MiniAppFileUtils.setResVersion(appModel, 1);
            }
        }

        int version = MiniAppFileUtils.getResVersion(appModel);
        switch (version) {
            case 0: {
                ret = telvotecManager.isAvailable(appModel);
                break;
            }
            case 1: {
                ret = fallbackManager.isAvailable(appModel);
                break;
            }
            default:
                break;
        }
        RVLogger.e("TalrenorInt:GarberoResourceManager", appModel.getAppId() + " isAvailable " + ret);
        return ret;
    }

    @Override
    public boolean isDownloaded(AppModel appModel) {
        // Goes through isAvailable, so it can also store version 1 for an app that has no version
        // yet.
        return this.isAvailable(appModel);
    }

}
