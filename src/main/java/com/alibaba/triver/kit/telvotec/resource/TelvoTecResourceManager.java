/*
 * Resolves an app's main package through the IZCacheProxy, keyed by a TelvoTec name and its info
 * JSON from TelvoTecUtils.getTelvoTecInfoMap. A failed download or install goes to a fallback
 * RVResourceManager set by setTelvotecFallbackResourceManager. downloadApp asks the proxy to
 * update the package, while installApp, getInstallPath and isAvailable only read the synced path.
 * Each step emits a RemoteLogUtils event under "Garbero/Launch/Package", and isAvailable also
 * commits a cache hit or miss once per AppModel through reportCacheHit.
 */
package com.alibaba.triver.kit.telvotec.resource;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.PackageInstallCallback;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.c_2;
import com.alibaba.triver.kit.api.proxy.IGarberoAppMonitorProxy;
import com.alibaba.garbero.kit.api.proxy.IZCacheProxy;
import com.alibaba.garbero.trace.remoteLog.RemoteLogUtils;
import com.taobao.zcachecorewrapper.model.Error;

import java.util.HashMap;

import app.prepare.ResourceStatReporter;
import app.util3.TelvoTecUtils;
import app.telvotec4.MiniAppFileUtils;

/**
 * 通过ZCache机制来下载内容包，失败时交给fallback管理器处理
 */
public class TelvoTecResourceManager implements RVResourceExtManager {
    private static final String TAG = ":TelvoTecResourceManager";
    /**
     * Set through setTelvotecFallbackResourceManager. While it is null, a failed download or install
     * ends without calling the callback at all.
     */
    public RVResourceManager fallbackManager;

    /**
     * Commits at most one hit-or-miss record per AppModel, using the "takePkgAlready" data entry
     * as the marker, so later calls on the same model do nothing. It returns early when c_2.n is
     * false for the application context. Every Throwable is caught and logged, so nothing escapes
     * to the caller.
     */
    public final void reportCacheHit(final AppModel appModel, final String packName, final HashMap<String, JSONObject> telvotecInfo, boolean downloadRequest, final boolean hit) {
        try {
            if (!c_2.n(RVProxy.get(RVEnvironmentService.class).getApplicationContext())) {
                return;
            }
            if (appModel != null) {
                //通过appModel来判断是否已经上传过
                if (!TextUtils.equals("true", appModel.getData("takePkgAlready"))) {
                    // cacheInfo stays "" unless packName is non-empty and the map holds an entry
                    // for it. In that case it is that entry's toString().
                    String cacheInfo = "";
                    if (!TextUtils.isEmpty(packName) && telvotecInfo != null && telvotecInfo.get(packName)!= null) {
                        cacheInfo = telvotecInfo.get(packName).toString();
                    }
                    // The marker is set before the commit. If the commit throws, no record is
                    // retried for this model.
                    appModel.setData("takePkgAlready", "true");
                    RVProxy.get(IGarberoAppMonitorProxy.class).commitGarberoResourceCache(appModel, packName, cacheInfo, false, downloadRequest, hit);
                    if (hit) {
                        new StringBuilder().append(packName).append(" TelvoTec hit");
                    } else {
                        new StringBuilder().append(packName).append(" TelvoTec miss");
                    }
                }
            }
        } catch (Throwable e) {
            RVLogger.e(TAG, e.getMessage());
        }
    }

    @Override
    public void downloadApp(AppModel appModel, boolean autoRetry, @Nullable PackageDownloadCallback callback) {
        downloadApp(appModel, autoRetry, callback, null);
    }

    @Override
    public void downloadApp(AppModel appModel, boolean autoRetry, @Nullable PackageDownloadCallback callback, Bundle bundle) {
        if (appModel == null){
            RVLogger.e(TAG, "downloadApp appModel is null");
            return;
        }
        // The map must hold at least one entry, or next() throws, and the chosen key must map to a
        // non-null value. Only the first key the HashMap iterator yields is used, and with several
        // entries HashMap defines no order.
        HashMap<String, JSONObject> telvotecInfo = TelvoTecUtils.getTelvoTecInfoMap(appModel);
        String packName = telvotecInfo.keySet().iterator().next();
        String res = telvotecInfo.get(packName).toJSONString();
        // The TelvoTec name and its info JSON are passed as key and extra info. The fallback passes
        // the package URL and "" instead.
        Bundle resultBundle = RVProxy.get(IZCacheProxy.class).updatePackRemoteMainPkg(appModel, packName, res, 6);
        // These params are shared by DOWNLOAD_START and DOWNLOAD_SUCCESS. DOWNLOAD_START is
        // emitted only after updatePackRemoteMainPkg has returned.
        JSONObject extraLogParams = new JSONObject();
        extraLogParams.put("appId", appModel.getAppId());
        extraLogParams.put("type", "main");
        extraLogParams.put("telvotecKey", packName);
        extraLogParams.put("cacheInfo", res);
        RemoteLogUtils.reportAppEvent("Garbero/Launch/Package", "DOWNLOAD_START", "", "", extraLogParams);
        // Same test as the fallback: a non-null bundle whose "error" Error has errCode 0. Anything
        // else, including a null bundle, goes to the else branch.
        if (resultBundle != null && resultBundle.get("error") != null && ((Error)resultBundle.get("error")).errCode == 0) {
            ResourceStatReporter.reportAppStat(appModel, true, true, "");
            RVProxy.get(RVMonitor.class).flowLog("DOWNLOAD_APP_SUCCESS", "use telvoTec", "Package", appModel.getAppId(), null, null);
            RVLogger.e(TAG, appModel.getAppId() + " downloadApp success: packName is " + packName + ", res is " + res);
            // Version 0 marks files that came through TelvoTec. The fallback path uses 1.
            MiniAppFileUtils.setResVersion(appModel, 0);
            if (callback != null) {
                // onFinish receives the TelvoTec name, not a file path.
                callback.onFinish(packName);
            }
            RemoteLogUtils.reportAppEvent("Garbero/Launch/Package", "DOWNLOAD_SUCCESS", "", "", extraLogParams);
        } else {
            ResourceStatReporter.reportAppStat(appModel, false, true, "UPDATE_PACK_RETURN_NULL");
            RVProxy.get(RVMonitor.class).flowLog("DOWNLOAD_APP_FAILED", "use telvoTec with bundle null 降级ZCache自带的http下载", "Package", appModel.getAppId(), null, null);
            try {
                if (resultBundle != null && resultBundle.get("error") != null) {
                    RVLogger.e(TAG, appModel.getAppId() + " downloadApp error: packName is " + packName + ", res is " + res + ", error(" + ((Error) resultBundle.get("error")).errCode + ", " + ((Error) resultBundle.get("error")).errMsg + ")");
                } else {
                    RVLogger.e(TAG, appModel.getAppId() + " downloadApp error: packName is " + packName + ", res is " + res);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The three-argument overload is called, so autoRetry is passed on and this method's
            // Bundle is dropped. The version is set to 1 before the fallback starts, and it stays
            // 1 even if the fallback download also fails.
            if (this.fallbackManager != null) {
                MiniAppFileUtils.setResVersion(appModel, 1);
                this.fallbackManager.downloadApp(appModel, autoRetry, callback);
            }
        }
    }

    /**
     * Does nothing here. The fallback manager, by contrast, removes the remote cache entry.
     */
    @Override
    public void deleteDownloadPackage(AppModel appModel) {
    }

    @Override
    public void deleteInstallStatus(String s) {

    }

    @Override
    @Nullable
    public String getInstalledAppVersion(String s) {
        return null;
    }

    @Override
    public String getInstallPath(AppModel appModel) {
        // A null model gives "", not null.
        if (appModel == null) {
            return "";
        }
        HashMap<String, JSONObject> telvotecInfo = TelvoTecUtils.getTelvoTecInfoMap(appModel);
        String packName = telvotecInfo.keySet().iterator().next();
        // Same first-key precondition as downloadApp. The extra info here is the entry's
        // toString() rather than toJSONString().
        String res = MiniAppFileUtils.getMiniAppFilePathSynced(appModel.getAppId(), packName, telvotecInfo.get(packName).toString());
        JSONObject extraGetPathLogParams = new JSONObject();
        extraGetPathLogParams.put("appId", appModel.getAppId());
        extraGetPathLogParams.put("type", "main");
        extraGetPathLogParams.put("telvotecKey", packName);
        extraGetPathLogParams.put("installPath", res);
        // GET_INSTALL_PATH is reported on every call, including when the path is empty.
        RemoteLogUtils.reportAppEvent("Garbero/Launch/Package", "GET_INSTALL_PATH", "", "", extraGetPathLogParams);
        RVLogger.d(TAG, appModel.getAppId() + " getInstallPath use telvotec. res = " + res);
        return res;
    }

    @Override
    public void installApp(AppModel appModel, @Nullable PackageInstallCallback callback) {
        if (appModel == null) {
            return;
        }
        HashMap<String, JSONObject> telvotecInfo = TelvoTecUtils.getTelvoTecInfoMap(appModel);
        String packName = telvotecInfo.keySet().iterator().next();
        String res = MiniAppFileUtils.getMiniAppFilePathSynced(appModel.getAppId(), packName, telvotecInfo.get(packName).toString());
        JSONObject extraLogParams = new JSONObject();
        extraLogParams.put("appId", appModel.getAppId());
        extraLogParams.put("type", "main");
        extraLogParams.put("telvotecKey", packName);
        extraLogParams.put("installPath", res);
        // On success the version is set to 0 before the callback runs, so the callback already
        // reads 0.
        if (!TextUtils.isEmpty(res)) {
            RVLogger.d(TAG, appModel.getAppId() + " installApp use telvotec succ.");
            RVProxy.get(RVMonitor.class).flowLog("INSTALL_APP_SUCCESS", "use telvoTec", "Package", appModel.getAppId(), null, null);
            MiniAppFileUtils.setResVersion(appModel, 0);
            RemoteLogUtils.reportAppEvent("Garbero/Launch/Package", "INSTALL_SUCCESS", "", "", extraLogParams);
            if (callback != null) {
                callback.onResult(true, res);
            }
        } else {
            RVProxy.get(RVMonitor.class).flowLog("INSTALL_APP_FAILED", "use telvoTec", "Package", appModel.getAppId(), null, null);
            RVLogger.d(TAG, appModel.getAppId() + " installApp use fallback sadly.");
            if (this.fallbackManager != null) {
                // Version 1 is recorded before the fallback looks up its own path. It stays 1 even
                // when the fallback finds nothing as well.
                MiniAppFileUtils.setResVersion(appModel, 1);
                // The fallback resolves by package URL instead of TelvoTec name, so it can find a
                // package this lookup missed.
                this.fallbackManager.installApp(appModel, callback);
            }
        }

    }

    @Override
    public boolean isAvailable(AppModel appModel) {
        if (appModel == null){
            RVLogger.e(TAG, "isAvailable appModel is null");
            return false;
        }
        HashMap<String, JSONObject> telvotecInfo = TelvoTecUtils.getTelvoTecInfoMap(appModel);
        String packName = telvotecInfo.keySet().iterator().next();
        // Same first-key precondition. This is a read-only lookup that triggers no download.
        String res = MiniAppFileUtils.getMiniAppFilePathSynced(appModel.getAppId(), packName, telvotecInfo.get(packName).toString());
        JSONObject extraLogParams = new JSONObject();
        extraLogParams.put("appId", appModel.getAppId());
        extraLogParams.put("type", "main");
        extraLogParams.put("telvotecKey", packName);
        // Here "cacheInfo" holds the resolved path, while in downloadApp the same key holds the
        // TelvoTec info JSON.
        extraLogParams.put("cacheInfo", res);
        RVLogger.e(TAG, appModel.getAppId() + " enter isAvailable, packName is " + packName + ", res is " + res);
        if (!TextUtils.isEmpty(res)) {
            try {
                // downloadRequest is true exactly when packName is non-empty, and the hit flag
                // follows the branch. For example, a non-empty path with name "a" sends
                // downloadRequest true and hit true.
                reportCacheHit(appModel, packName, telvotecInfo,!TextUtils.isEmpty(packName), true);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            extraLogParams.put("isAvailable", "true");
            RemoteLogUtils.reportAppEvent("Garbero/Launch/Package", "IS_AVAILABLE", "", "", extraLogParams);
            RVLogger.e(TAG, appModel.getAppId() + " isAvailable true");
            return true;
        } else {
            extraLogParams.put("isAvailable", "false");
            RemoteLogUtils.reportAppEvent("Garbero/Launch/Package", "IS_AVAILABLE", "", "", extraLogParams);
            try {
                reportCacheHit(appModel, packName, telvotecInfo,!TextUtils.isEmpty(packName), false);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            RVLogger.e(TAG, appModel.getAppId() + " isAvailable false");
            return false;
        }
    }

    @Override
    public boolean isDownloaded(AppModel appModel) {
        // Calls isAvailable, so each call here also emits IS_AVAILABLE and may commit the one-time
        // cache record.
        return isAvailable(appModel);
    }

    // 设置ZCache失败时使用的fallback管理器
    @Override
    public void setTelvotecFallbackResourceManager(RVResourceManager fallbackManager) {
        // Replaces any earlier manager. Passing null turns the fallback off, so later failed
        // downloads or installs end in this class.
        this.fallbackManager = fallbackManager;
    }
}
