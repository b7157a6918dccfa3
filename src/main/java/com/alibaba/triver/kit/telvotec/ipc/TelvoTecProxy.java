/*
 * Adapts the pack-cache proxy interface to TelvoTecWrapper and CacheInfoManager. Path lookups,
 * removals and refreshes go straight to the wrapper. Pack updates start an asynchronous download
 * through CacheInfoManager and block the calling thread on a FirstFinishCallback until the
 * download finishes or a configured timeout passes. The main- and plugin-package methods repeat
 * one attempt until the bundle holds an error with errCode 0 or the configured retry count runs
 * out. The disc-only methods pass package JSON to updatePackage and only log the outcome, while
 * setConfig's two fields decide isTelvoTecOpenByAppKey.
 */
package com.alibaba.triver.kit.telvotec.ipc;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.kernel.api.annotation.Remote;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.download.DownloadStatusUtils;
import com.alibaba.garbero.kit.api.proxy.IZCacheProxy;
import com.taobao.zcache.PackRequest;
import com.taobao.zcache.PackUpdateFinishedCallback;
import com.taobao.zcache.PackUpdateProgressCallback;
import com.taobao.zcachecorewrapper.IZCacheCore;

import app.telvotec.CacheInfoManager;
import app.telvotec.TelvoTecWrapper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.widget.config.ZalvoVexController;

import app.util3.TelvoTecUtils;

public class TelvoTecProxy implements IZCacheProxy {


    /**
     * Stays true until setConfig changes it; while false, isTelvoTecOpenByAppKey returns false for
     * every key.
     */
    public boolean enabled = true;
    /**
     * Matched with String.contains rather than split into keys, so any key that appears as a
     * substring of this string counts as listed.
     */
    public String appKeys;

    @Override
    public void setConfig(boolean enabled, String appKeys) {
        this.enabled = enabled;
        this.appKeys = appKeys;
    }

    @Override
    @Remote
    public String getMiniAppFilePathRemote(String appKey, String url) {
        RVLogger.d(RVLogger.makeLogTag("GarberoRes") + ".TelvoTecProxy", "getMiniAppFilePathRemote , packName = " + appKey + ", packeInfo = " + url);
        return TelvoTecWrapper.getInstance().getResourcePath(appKey, url);
    }

    @Override
    public Bundle updatePackRemote(String appKey, String url, int webMaxAge) {
        // Each call gets its own callback, so concurrent updates never share a result bundle.
        final FirstFinishCallback finished = new FirstFinishCallback();
        CacheInfoManager.updatePack(new PackRequest(appKey, url), finished);

        try {
            // After a timeout this bundle is empty, with no "packName" or "error" entry.
            Bundle propBundle = finished.await();
            RVLogger.d(RVLogger.makeLogTag("GarberoRes") + ".TelvoTecProxy", "updatePackRemote success, packName = " + appKey);
            return propBundle;
        } catch (InterruptedException e) {
            RVLogger.w(Log.getStackTraceString(e));
            RVLogger.e(RVLogger.makeLogTag("GarberoRes") + ".TelvoTecProxy", "updatePackRemote fail, packName = " + appKey);
        }

        // Reached only when the waiting thread is interrupted.
        return null;
    }

    @Override
    public void updatePackRemoteDiscOnly(AppModel telvotecInfo) {
        if (telvotecInfo == null) {
            return;
        }
        try {
            HashMap<String, JSONObject> packageInfo = TelvoTecUtils.getTelvoTecPackages(telvotecInfo);
            if (packageInfo != null && packageInfo.size() > 0) {
                Iterator<String> appIDIterator = packageInfo.keySet().iterator();
                // Only the first key the iterator yields is updated, and HashMap gives no defined
                // order, so other entries in the map are ignored.
                String pkgName = appIDIterator.next();
                TelvoTecWrapper.getInstance().updatePackage(pkgName, packageInfo.get(pkgName).toJSONString(),
                        6, new IZCacheCore.UpdateCallback() {
                            @Override
                            public void finish(String appKey, com.taobao.zcachecorewrapper.model.Error error) {
                                RVLogger.d("TelvoTecProxy", appKey + " , " + error);
                            }
                        });
            }
        } catch (Throwable tr) {
            // Any Throwable is logged and not rethrown, including a null package JSON for the
            // chosen key.
            RVLogger.e("TelvoTecProxy", tr);
        }
    }

    @Override
    public Bundle updatePackRemoteMainPkg(AppModel appModel, String appKey, String url, int webMaxAge) {
        Bundle result = null;
        // Counts attempts against ZalvoVexController's retry count; if that count is zero or less,
        // the loop never runs and null is returned.
        int idx = 0;
        // retry until the download succeeds or the retry count is used up
        while (idx < ZalvoVexController.getPkgDownloadRetryCount() &&
                (result == null || result.get("error") == null ||
                        ((com.taobao.zcachecorewrapper.model.Error) result.get("error")).errCode != 0)) {
            // With a retry count of 3, a first attempt that times out returns a bundle with no
            // "error", so the loop retries. A second attempt with errCode 0 ends the loop with idx
            // = 2.
            result = updatePackOnce(appModel, appKey, url, webMaxAge);
            idx++;
        }

        // Once the retries are used up this may still be an empty bundle or one whose error has a
        // nonzero errCode, so callers must check it.
        return result;
    }

    @Override
    public void updatePackRemoteDiscOnly(AppModel appModel, PluginModel pluginModel) {
        if (pluginModel == null) {
            return;
        }
        try {
            // A null result means there is nothing to update for this plugin, so no download is
            // started.
            TelvoTecUtils.UpdateParams updateParams = TelvoTecUtils.getPluginUpdateParams(appModel, pluginModel);
            if (updateParams != null) {
                TelvoTecWrapper.getInstance().updatePackage(updateParams.appKey, updateParams.json.toString(),
                        6, new IZCacheCore.UpdateCallback() {
                            @Override
                            public void finish(String appKey, com.taobao.zcachecorewrapper.model.Error error) {
                                RVLogger.d("TelvoTecProxy", appKey + " , " + error);
                            }
                        });
            }
        } catch (Throwable tr) {
            RVLogger.e("TelvoTecProxy", tr);
        }
    }

    @Override
    public Bundle updatePackRemotePluginPkg(AppModel appModel, PluginModel pluginModel, String appKey, String url, int webMaxAge) {
        Bundle result = null;
        int idx = 0;
        // retry until the download succeeds or the retry count is used up
        while (idx < ZalvoVexController.getPkgDownloadRetryCount() &&
                (result == null || result.get("error") == null ||
                        ((com.taobao.zcachecorewrapper.model.Error) result.get("error")).errCode != 0)) {
            // Uses the same stop rule as updatePackRemoteMainPkg, but each attempt reports
            // progress for the plugin.
            result = updatePluginPackOnce(appModel, pluginModel, appKey, url, webMaxAge);
            idx++;
        }

        return result;
    }

    public final Bundle updatePackOnce(AppModel appModel, String appKey, String url, int webMaxAge) {
        final FirstFinishCallback finished = new FirstFinishCallback();

        // Each progress tick is forwarded with total ahead of progress, keyed by the host app id.
        CacheInfoManager.updatePackWithProgress(new PackRequest(appKey, url), finished, new PackUpdateProgressCallback() {
            @Override
            public void progress(long progress, long total) {
                DownloadStatusUtils.b(appModel.getAppId(), total, progress);
            }
        });

        try {
            Bundle propBundle = finished.await();
            RVLogger.d(RVLogger.makeLogTag("GarberoRes") + ".TelvoTecProxy", "updatePackRemote success, packName = " + appKey);
            return propBundle;
        } catch (InterruptedException e) {
            RVLogger.w(Log.getStackTraceString(e));
            RVLogger.e(RVLogger.makeLogTag("GarberoRes") + ".TelvoTecProxy", "updatePackRemote fail, packName = " + appKey);
        }

        return null;
    }

    public final Bundle updatePluginPackOnce(AppModel appModel, PluginModel pluginModel, String appKey, String url, int webMaxAge) {
        final FirstFinishCallback finished = new FirstFinishCallback();

        CacheInfoManager.updatePackWithProgress(new PackRequest(appKey, url), finished, new PackUpdateProgressCallback() {
            @Override
            public void progress(long progress, long total) {
                // Progress is keyed by both the host app id and the plugin id, with total ahead of
                // progress.
                DownloadStatusUtils.c(appModel.getAppId(), pluginModel.getAppId(), total, progress);
            }
        });

        try {
            Bundle propBundle = finished.await();
            RVLogger.d(RVLogger.makeLogTag("GarberoRes") + ".TelvoTecProxy", "updatePackRemote success, packName = " + appKey);
            return propBundle;
        } catch (InterruptedException e) {
            RVLogger.w(Log.getStackTraceString(e));
            RVLogger.e(RVLogger.makeLogTag("GarberoRes") + ".TelvoTecProxy", "updatePackRemote fail, packName = " + appKey);
        }

        return null;
    }

    @Override
    public boolean isTelvoTecOpenByAppKey(String appKey) {
        // Returns open (true) when no key or no list is given, closed (false) when the key is
        // listed. For example, with appKeys "k1,k2", the key "k2" gives false and "k3" gives true.
        if (!enabled) return false;
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appKeys)) return true;
        return !appKeys.contains(appKey);
    }

    @Override
    @Remote
    public void removeAZCacheRemote(String appKey) {
        RVLogger.d(RVLogger.makeLogTag("GarberoRes") + ".TelvoTecProxy", "removeAZCacheRemote , packName = " + appKey);
        TelvoTecWrapper.getInstance().cleanApp(appKey);
    }

    @Override
    public void syncSubProcessConfig() {
        TelvoTecWrapper.getInstance().refreshAll();
    }

    /**
     * Records only the first finish, and none once await has returned, so an update answered
     * after the timeout cannot write into the bundle already handed back.
     */
    private static final class FirstFinishCallback implements PackUpdateFinishedCallback {
        /**
         * Also serves as the lock that orders finish against the end of await.
         */
        private final Bundle propBundle = new Bundle();
        private final CountDownLatch latch = new CountDownLatch(1);

        @Override
        public void finish(String appKey, com.taobao.zcache.Error error) {
            synchronized (propBundle) {
                // A count of zero means a finish was already recorded or await has already
                // returned, so a late answer is dropped.
                if (latch.getCount() == 0) {
                    return;
                }

                propBundle.putString("packName", appKey);
                // Wraps the zcache Error in the serializable wrapper model Error, which the retry
                // loops cast back to read errCode.
                propBundle.putSerializable("error", new com.taobao.zcachecorewrapper.model.Error(error));
                latch.countDown();
            }
        }

        /**
         * Waits for the finish or the configured timeout in milliseconds, then closes the bundle
         * to later answers.
         */
        Bundle await() throws InterruptedException {
            // The timed await's result is ignored, so a timeout and a completion continue the same
            // way.
            latch.await(ZalvoVexController.getTelvotecTimeout(), TimeUnit.MILLISECONDS);
            synchronized (propBundle) {
                // Counting down inside the lock means a racing finish either writes completely
                // before this point or sees the zero count and writes nothing.
                latch.countDown();
            }
            return propBundle;
        }
    }
}
