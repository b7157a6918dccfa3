/*
 * Resolves and downloads an app's main package through the IZCacheProxy, and keys every lookup by
 * the package URL with an empty extra-info string. downloadApp asks the proxy to update the
 * package, then reports the outcome to ResourceStatReporter, RVMonitor, the log and the optional
 * callback. installApp, getInstallPath and isAvailable only read the path that MiniAppFileUtils
 * already holds, and never download. The class can serve as the fallbackManager of
 * TelvoTecResourceManager, which calls its downloadApp or installApp after its own lookup fails.
 */
package com.alibaba.triver.kit.telvotec.resource;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.PackageInstallCallback;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.garbero.kit.api.proxy.IZCacheProxy;
import com.taobao.zcachecorewrapper.model.Error;

import app.prepare.ResourceStatReporter;
import app.util3.TelvoTecUtils;
import app.telvotec4.MiniAppFileUtils;

/**
 * Fallback manager that looks packages up by the URL from TelvoTecUtils.getPackageUrl, with empty
 * extra info. On success it sets the resource version to 1, where TelvoTecResourceManager sets 0, so
 * later reads can tell which path produced the files.
 */
public class TelvoTecFallbackResourceManager implements RVResourceManager {
    private static final String TAG = ":TelvoTecFallbackResourceManager";

    @Override
    public void deleteDownloadPackage(AppModel appModel) {
        // A null model does nothing. Otherwise the remote cache entry is removed under the same
        // package URL that downloadApp and the path lookups use.
        if (appModel == null){
            return;
        }
        //remove清除应用包
        String packageUrl = TelvoTecUtils.getPackageUrl(appModel);
        RVProxy.get(IZCacheProxy.class).removeAZCacheRemote(packageUrl);
    }

    @Override
    public void downloadApp(AppModel appModel, boolean autoRetry, @Nullable PackageDownloadCallback callback) {
        // The four-argument overload never reads its Bundle or autoRetry, so both overloads behave
        // the same.
        downloadApp(appModel, autoRetry, callback, null);
    }

    @Override
    public void downloadApp(AppModel appModel, boolean autoRetry, @Nullable PackageDownloadCallback callback, Bundle bundle) {
        if (appModel == null){
            RVLogger.e(TAG, "downloadApp appModel is null");
            return;
        }
        String packageUrl = TelvoTecUtils.getPackageUrl(appModel);
        // Same TelvoTec call as the main manager, but keyed by the package URL with "" as extra info
        // instead of a TelvoTec name and its JSON info.
        Bundle resultBundle = RVProxy.get(IZCacheProxy.class).updatePackRemoteMainPkg(appModel, packageUrl, "" , 6);
        // Success needs a non-null bundle holding an "error" entry whose errCode is 0. A null
        // bundle, a missing entry or any nonzero code takes the failure branch. The cast expects
        // that entry to be the zcachecorewrapper Error type.
        if (resultBundle != null && resultBundle.get("error") != null && ((Error)resultBundle.get("error")).errCode == 0) {
            ResourceStatReporter.reportAppStat(appModel, true, true, "");
            RVProxy.get(RVMonitor.class).flowLog("DOWNLOAD_APP_SUCCESS", "use fallback", "Package", appModel.getAppId(), null, null);
            RVLogger.e(TAG, appModel.getAppId() + " downloadApp success: packageUrl is " + packageUrl);
            MiniAppFileUtils.setResVersion(appModel, 1);
            if (callback != null) {
                // onFinish receives a file path, looked up again with the same URL and an empty
                // key. TelvoTecResourceManager passes its TelvoTec name here instead.
                callback.onFinish(MiniAppFileUtils.getMiniAppFilePathRemote2(appModel.getAppId(), TelvoTecUtils.getPackageUrl(appModel), ""));
            }
        } else {
            // One reason string covers every failure case, whether the bundle was null or carried
            // a nonzero code.
            ResourceStatReporter.reportAppStat(appModel, false, true, "UPDATE_PACK_RETURN_NULL");
            RVProxy.get(RVMonitor.class).flowLog("DOWNLOAD_APP_FAILED", "Fallback download failed", "Package", appModel.getAppId(), null, null);
            // The try guards only the diagnostic logging. If that throws, the trace is printed and
            // the callback below still runs.
            try {
                if (resultBundle != null && resultBundle.get("error") != null) {
                    RVLogger.e(TAG, appModel.getAppId() + " downloadApp error: packageUrl is " + packageUrl + ", error(" + ((Error) resultBundle.get("error")).errCode + ", " + ((Error) resultBundle.get("error")).errMsg + ")");
                } else {
                    RVLogger.e(TAG, appModel.getAppId() + " downloadApp error: packageUrl is " + packageUrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (callback != null) {
                // onFailed gets the package URL and a fixed code of 0.
                callback.onFailed(packageUrl, 0, "Fallback download failed");
            }
        }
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
        // Returns whatever the synced lookup yields, which can be empty when nothing is present.
        // Unlike installApp, it records no resource version.
        String res = MiniAppFileUtils.getMiniAppFilePathSynced(appModel.getAppId(), TelvoTecUtils.getPackageUrl(appModel), "");
        RVLogger.d(TAG, appModel.getAppId() + " getInstallPath use fallback. res = " + res);
        return res;
    }

    @Override
    public void installApp(AppModel appModel, @Nullable PackageInstallCallback callback) {
        String res = MiniAppFileUtils.getMiniAppFilePathSynced(appModel.getAppId(), TelvoTecUtils.getPackageUrl(appModel), "");
        // A null or empty path counts as not installed. The callback then receives false along
        // with that same path value.
        if (!TextUtils.isEmpty(res)) {
            RVLogger.d(TAG, appModel.getAppId() + " installApp use fallback succ.");
            RVProxy.get(RVMonitor.class).flowLog("INSTALL_APP_SUCCESS", "use fallback", "Package", appModel.getAppId(), null, null);
            MiniAppFileUtils.setResVersion(appModel, 1);
            if (callback != null) {
                callback.onResult(true, res);
            }
        } else {
            RVProxy.get(RVMonitor.class).flowLog("INSTALL_APP_FAILED", "use fallback", "Package", appModel.getAppId(), null, null);
            RVLogger.d(TAG, appModel.getAppId() + " installApp use fallback failed.");
            if (callback != null) {
                callback.onResult(false, res);
            }
        }
    }

    @Override
    public boolean isAvailable(AppModel appModel) {
        if (appModel == null){
            RVLogger.e(TAG, "isAvailable appModel is null");
            return false;
        }
        // Availability only means a non-empty synced path exists for the package URL. Nothing is
        // downloaded here.
        String res = MiniAppFileUtils.getMiniAppFilePathSynced(appModel.getAppId(), TelvoTecUtils.getPackageUrl(appModel), "");
        RVLogger.e(TAG, appModel.getAppId() + " enter isAvailable, res is " + res);
        if (!TextUtils.isEmpty(res)) {
            RVLogger.e(TAG, appModel.getAppId() + " isAvailable true");
            return true;
        } else {
            RVLogger.e(TAG, appModel.getAppId() + " isAvailable false");
            return false;
        }
    }

    @Override
    public boolean isDownloaded(AppModel appModel) {
        // A package counts as downloaded whenever its synced path is present, because the same
        // check is used.
        return isAvailable(appModel);
    }
}
