/*
 * Resolves plugins for a mini app, either from TelvoTec package files or through a
 * PluginResourceDelegate, and lets a caller fetch, check and install them. downloadPlugins splits
 * the plugins into two queues. TelvoTec updates run as PluginUpdateTask jobs on an executor, and
 * fallback downloads go to the delegate. Every job reports to one shared
 * InnerPluginDownloadCallback, which counts down a latch that the calling thread waits on for up
 * to 15 seconds. A shared AtomicBoolean keeps the outer failure report from being repeated.
 * isAvailable sends one cache statistic per PluginModel through reportPluginResourceCache, which
 * uses a data flag on the model to send it only once.
 */
package com.alibaba.triver.kit.telvotec.resource;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.PluginDownloadCallback;
import com.alibaba.ariver.resource.api.PluginInstallCallback;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.proxy.RVPluginResourceManager;
import com.alibaba.triver.appinfo.core.PluginInfoCenter;
import com.alibaba.triver.GarberoStarter;
import com.alibaba.triver.kit.api.proxy.IGarberoAppMonitorProxy;
import com.alibaba.garbero.kit.api.proxy.IZCacheProxy;
import com.alibaba.triver.resource.InnerPluginDownloadCallback;
import com.alibaba.triver.resource.PluginResourceDelegate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import app.util3.TelvoTecUtils;

import app.prepare.ResourceStatReporter;

import app.telvotec4.MiniAppFileUtils;

/**
 * Resolves each plugin from the TelvoTec package when the plugin has TelvoTec update params and TelvoTec
 * is open for its app id. Otherwise it falls back to the delegate. A null delegate turns every
 * operation into a failure or an empty result.
 */
public class GarberoPluginResourceManager implements RVPluginResourceManager {

    /**
     * The field is public, so it can be replaced after construction. Most methods check it for
     * null on each call, but savePluginModelList and getRequiredPlugin never use it.
     */
    public PluginResourceDelegate delegate;

    public GarberoPluginResourceManager(PluginResourceDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void savePluginModelList(List<PluginModel> pluginModels) {
        // A null list is ignored. Each model is stored in PluginInfoCenter whether or not a
        // delegate is set.
        if (pluginModels != null) {
            for (PluginModel model : pluginModels) {
                PluginInfoCenter.savePluginInfo(model);
            }
        }
    }

    @Override
    public PluginModel getRequiredPlugin(String pluginId, String version) {
        // Reads only from PluginInfoCenter and asks neither TelvoTec nor the delegate.
        return PluginInfoCenter.getPluginInfo(pluginId, version);
    }

    @Override
    public void downloadPlugins(AppModel appModel, final List<PluginModel> plugins, final PluginDownloadCallback callback) {
        // callback is used without a null check here and on later paths, so it must be non-null.
        // Code 3 marks a missing delegate.
        if (delegate == null) {
            callback.onFailed(3, "inner error");
            return;
        }

        // An empty list only logs. No callback method is invoked on this path.
        if (plugins.size() == 0) {
            RVLogger.e("GarberoPluginResourceManager", "plugin downloadApp but no plugin model.");
            return;
        }

        List<PluginModel> usingTelvoTecPlugins = new ArrayList<>();
        List<PluginModel> usingFallbackPlugins = new ArrayList<>();

        // A TelvoTec plugin is queued only when no TelvoTec file path resolves for it yet. A
        // non-TelvoTec plugin is queued only when the delegate reports it unavailable. Any plugin
        // already present is skipped.
        for (int i = 0; i < plugins.size(); i++) {
            TelvoTecUtils.UpdateParams params = TelvoTecUtils.getPluginUpdateParams(appModel, plugins.get(i));
            if (params != null && RVProxy.get(IZCacheProxy.class).isTelvoTecOpenByAppKey(plugins.get(i).getAppId())) {
                String zcahcePath = MiniAppFileUtils.getMiniAppFilePathSynced(plugins.get(i).getAppId(), params.version, params.info.toString());
                if (TextUtils.isEmpty(zcahcePath)) {
                    usingTelvoTecPlugins.add(plugins.get(i));
                }
            }
            else if (!delegate.isAvailable(appModel, plugins.get(i))) {
                usingFallbackPlugins.add(plugins.get(i));
            }
        }

        // When every plugin is already present, success is reported at once and no executor or
        // latch is used.
        if (usingTelvoTecPlugins.size() <= 0 && usingFallbackPlugins.size() <= 0) {
            RVLogger.e("GarberoPluginResourceManager", "plugin we should have at least one plugin modle.");
            callback.onSuccess();
            return;
        }

        RVExecutorService executorService = RVProxy.get(RVExecutorService.class);
        // One count is taken for each queued plugin. For example, 2 TelvoTec plugins and 1
        // fallback plugin give a count of 3, and the wait below ends once all 3 callbacks have
        // run.
        CountDownLatch latch = new CountDownLatch(usingTelvoTecPlugins.size() + usingFallbackPlugins.size());
        // Shared by the callback threads and the waiting thread. compareAndSet lets only the first
        // path that flips it send the outer onFailed.
        final AtomicBoolean failed = new AtomicBoolean(false);
        InnerPluginDownloadCallback singleCallback = new InnerPluginDownloadCallback() {
            @Override
            public void onSuccess(PluginModel model) {
                RVProxy.get(RVMonitor.class).flowLog("DOWNLOAD_PLUGIN_SUCCESS", "pluginId" + model, "Plugin", null, null, null);
                RVLogger.d("GarberoPluginResourceManager", "plugin " + model.getAppId() + " downloadPlugin item success");
                latch.countDown();
            }

            @Override
            public void onFailed(PluginModel model, int error, String message) {
                // Each item failure is passed on as onSingleFailed first. Then the delegate's
                // synchronous downloadApp is tried for that plugin as a second attempt.
                callback.onSingleFailed(model, error, message);
                RVLogger.d("GarberoPluginResourceManager", "plugin " + model.getAppId() + " downloadPlugin item failed, code = " + error + ", msg = " + message);
                if (delegate != null) {
                    // A non-empty result from the second attempt counts as recovered. So does an
                    // earlier recorded failure, which only logs the success flow. Otherwise the
                    // first item to fail here reports code 1 for the whole batch.
                    if (!TextUtils.isEmpty(delegate.downloadApp(appModel, model)) || failed.get()) {
                        RVProxy.get(RVMonitor.class).flowLog("DOWNLOAD_PLUGIN_SUCCESS", "pluginId" + model, "Plugin", null, null, null);
                    } else if (failed.compareAndSet(false, true)) {
                        RVProxy.get(RVMonitor.class).flowLog("DOWNLOAD_PLUGIN_FAILED", "pluginId" + model, "Plugin", null, null, null);
                        callback.onFailed(1, model.getAppId() + " download failed");
                        RVLogger.e("GarberoPluginResourceManager", "plugin " + model.getAppId() + " downloadPlugins failed because of " + model.getAppId());
                    }
                }
                // Counted down on every branch, so the waiting thread is released even after a
                // failure.
                latch.countDown();
            }
        };

        // Params are looked up again here. TelvoTec downloads run on the URGENT_DISPLAY executor.
        for (int i = 0; i < usingTelvoTecPlugins.size(); i++) {
            TelvoTecUtils.UpdateParams params = TelvoTecUtils.getPluginUpdateParams(appModel, usingTelvoTecPlugins.get(i));
            if (params != null) {
                // The tasks run concurrently, so singleCallback may be entered from several
                // executor threads at once.
                executorService.getExecutor(ExecutorType.URGENT_DISPLAY).execute(new PluginUpdateTask(appModel, usingTelvoTecPlugins.get(i), params, singleCallback));
            }
        }

        for (int i = 0; i < usingFallbackPlugins.size(); i++) {
            PluginModel model = usingFallbackPlugins.get(i);
            if (model != null) {
                RVProxy.get(RVMonitor.class).flowLog("START_DOWNLOAD_PLUGIN", "pluginId" + model, "Plugin", null, null, null);
            }
            // The delegate may call singleCallback on its own threads. Its results share the same
            // latch and failure flag as the TelvoTec jobs.
            delegate.downloadAppAsync(appModel, model, singleCallback);
        }

        try {
            // When every count reached zero, success is reported unless a failure was already
            // recorded. When 15000 ms passed first, the timeout is reported as a failure.
            if (latch.await(15000, TimeUnit.MILLISECONDS)) {
                // If a failure was already recorded, the outer onFailed has been sent from the
                // item callback, so success is not reported as well.
                if (!failed.get()) {
                    callback.onSuccess();
                    RVLogger.d("GarberoPluginResourceManager", "plugin downloadPlugins success");
                }
            } else if (failed.compareAndSet(false, true)) {
                callback.onFailed(2, "request timeout");
                RVLogger.e("GarberoPluginResourceManager", "plugin downloadPlugins failed");
            }
        } catch (InterruptedException e) {
            // An interrupted wait is reported like a timeout, with code 2, when no failure has
            // been recorded yet.
            if (!failed.get()) {
                callback.onFailed(2, "request timeout");
                RVLogger.e("GarberoPluginResourceManager", "plugin downloadPlugins failed");
            }
            RVLogger.w(Log.getStackTraceString(e));
        }
    }

    @Override
    public boolean isAvailable(AppModel appModel, final List<PluginModel> plugins) {
        // An empty list counts as available. A missing delegate counts as unavailable even when
        // TelvoTec could serve the plugins.
        if (plugins.size() == 0) {
            RVLogger.e("GarberoPluginResourceManager", "plugin list is null");
            return true;
        }

        if (delegate == null) {
            RVLogger.e("GarberoPluginResourceManager", "plugin manager init fatal");
            return false;
        }

        RVLogger.d("GarberoPluginResourceManager", "plugin isAvailable, num = " + plugins.size());

        // Checks the plugins in order and returns false at the first unavailable one. Plugins
        // after it are neither checked nor reported.
        for (int i = 0; i < plugins.size(); i++) {
            TelvoTecUtils.UpdateParams params = TelvoTecUtils.getPluginUpdateParams(appModel, plugins.get(i));
            if (params != null && RVProxy.get(IZCacheProxy.class).isTelvoTecOpenByAppKey(plugins.get(i).getAppId())) {
                String zcahcePath = MiniAppFileUtils.getMiniAppFilePathSynced(plugins.get(i).getAppId(), params.version, params.info.toString());
                // Available if either a TelvoTec file path resolves or the delegate already has the
                // plugin. The third report argument is true when no TelvoTec path resolved.
                if (!TextUtils.isEmpty(zcahcePath) || delegate.isAvailable(appModel, plugins.get(i))) {
                    try {
                        reportPluginResourceCache(plugins.get(i), params, TextUtils.isEmpty(zcahcePath), true);
                    }catch (Throwable t){
                        t.printStackTrace();
                    }
                    RVLogger.d("GarberoPluginResourceManager", "plugin " + i + ", id " + plugins.get(i).getAppId() + " isAvailable true, " + (TextUtils.isEmpty(zcahcePath) ? "telvotec" : "basic"));
                } else {
                    try {
                        // Neither source has the plugin. The report marks TelvoTec as not
                        // available and the overall result as false.
                        reportPluginResourceCache(plugins.get(i), params, true, false);
                    }catch (Throwable t){
                        t.printStackTrace();
                    }
                    RVLogger.d("GarberoPluginResourceManager", "plugin " + i + ", id " + plugins.get(i).getAppId() + " isAvailable false, both telvotec and basic");
                    return false;
                }
            } else if (!delegate.isAvailable(appModel, plugins.get(i))) {

                try {
                    // A non-TelvoTec plugin is reported with null params, so the report carries
                    // empty version and info strings.
                    reportPluginResourceCache(plugins.get(i), null, false, false);
                }catch (Throwable t){
                    t.printStackTrace();
                }
                RVLogger.d("GarberoPluginResourceManager", "plugin " + i + ", id " + plugins.get(i).getAppId() + " isAvailable false, basic");
                return false;
            }
        }
        // Reached only after every plugin has passed one of the two availability checks.
        return true;
    }

    @Override
    public void installPlugins(AppModel appModel, final List<PluginModel> plugins, @Nullable PluginInstallCallback callback) {
        // Unlike downloadPlugins, a null callback is allowed here, and the method then still
        // computes paths but tells no one.
        if (delegate == null) {
            if (callback != null) {
                callback.onFailed(2, "delegate is null");
            }
            return;
        }

        // Holds one pair per plugin, in input order, mapping each model to the path chosen for it.
        List<Pair<PluginModel, String>> execResult = new ArrayList<>();
        for (int i = 0; i < plugins.size(); i++) {
            // Starts empty so that plugins with TelvoTec closed take the delegate branch below.
            String zcahcePath = "";
            TelvoTecUtils.UpdateParams params = TelvoTecUtils.getPluginUpdateParams(appModel, plugins.get(i));
            if (params != null && RVProxy.get(IZCacheProxy.class).isTelvoTecOpenByAppKey(plugins.get(i).getAppId())) {
                zcahcePath = MiniAppFileUtils.getMiniAppFilePathSynced(plugins.get(i).getAppId(), params.version, params.info.toString());
            }

            // The params check matters because a TelvoTec path is looked up only when params exist
            // and TelvoTec is open for the plugin's app id.
            if (params != null && !TextUtils.isEmpty(zcahcePath)) {
                execResult.add(Pair.create(plugins.get(i), zcahcePath));
                RVLogger.d("GarberoPluginResourceManager", "plugin " + i + ", appid = " + plugins.get(i).getAppId() + " installPlugins use telvotec, res = " + zcahcePath);
            } else {
                // Whatever the delegate returns, including an empty value, is passed on unchanged.
                String fallbackRes = delegate.getInstallPath(appModel, plugins.get(i));
                execResult.add(Pair.create(plugins.get(i), fallbackRes));
                RVLogger.d("GarberoPluginResourceManager", "plugin " + i + ", appid = " + plugins.get(i).getAppId() + " installPlugins use basic, res = " + fallbackRes);
            }
        }
        if (callback != null) {
            // The delegate branch never fails here, so the result is always sent as success.
            callback.onSuccess(execResult);
        }
    }


    /**
     * Prefers the TelvoTec file path and otherwise uses the delegate's path. A null delegate yields
     * "".
     */
    @Override
    public String getInstallPath(AppModel appModel, PluginModel pluginModel) {
        if (delegate == null) {
            return "";
        }

        TelvoTecUtils.UpdateParams params = TelvoTecUtils.getPluginUpdateParams(appModel, pluginModel);
        String telvotecPath = "";
        // Uses the same TelvoTec-first rule as installPlugins, but for a single plugin.
        if (params != null && RVProxy.get(IZCacheProxy.class).isTelvoTecOpenByAppKey(pluginModel.getAppId())) {
            telvotecPath = MiniAppFileUtils.getMiniAppFilePathSynced(pluginModel.getAppId(), params.version, params.info.toString());
        }

        if (params != null && !TextUtils.isEmpty(telvotecPath)) {
            RVLogger.d("GarberoPluginResourceManager", "plugin " + pluginModel.getAppId() + " getInstallPath use telvotec, res = " + telvotecPath);
            return telvotecPath;
        }

        String fallbackRes = delegate.getInstallPath(appModel, pluginModel);
        RVLogger.d("GarberoPluginResourceManager", "plugin " + pluginModel.getAppId() + " getInstallPath use basic, res = " + fallbackRes);
        return fallbackRes;
    }

    /**
     * Runs one TelvoTec update for one plugin. Each run ends in exactly one callback, either
     * onSuccess or onFailed.
     */
    public class PluginUpdateTask implements Runnable {
        public PluginModel plugin;
        public AppModel app;
        public String telvotecVersion;
        public String telvotecInfo;
        public InnerPluginDownloadCallback callback;

        public PluginUpdateTask(AppModel app, PluginModel plugin, TelvoTecUtils.UpdateParams updateParams, InnerPluginDownloadCallback callback) {
            this.plugin = plugin;
            this.app = app;
            // Version and info are copied as strings when the task is built, so run does not read
            // updateParams again. updateParams.info must be non-null.
            telvotecVersion = updateParams.version;
            telvotecInfo = updateParams.info.toString();
            this.callback = callback;
        }

        @Override
        public void run() {
            // A synchronous call on the executor thread. The result is read from the "error" entry
            // of the returned Bundle.
            Bundle bundle = RVProxy.get(IZCacheProxy.class).updatePackRemotePluginPkg(app, plugin, telvotecVersion, telvotecInfo, 6);
            if (bundle == null) {
                callback.onFailed(plugin, -1, "bundle is null");
                ResourceStatReporter.reportPluginStat(plugin, false, true, telvotecVersion, telvotecInfo, "UPDATE_PACK_RETURN_NULL");
                return;
            }

            // A Bundle without an "error" entry is treated as a failure with code -1, the same
            // code used for a null Bundle.
            com.taobao.zcachecorewrapper.model.Error error = (com.taobao.zcachecorewrapper.model.Error) bundle.get("error");
            if (error == null) {
                callback.onFailed(plugin, -1, "error is null");
                ResourceStatReporter.reportPluginStat(plugin, false, true, telvotecVersion, telvotecInfo, "ERROR_IS_NULL");
                return;
            }

            // Error code 0 means success. Any other code is passed to the callback and to the stat
            // report as a string. The callback always runs before the stat is reported.
            if (error.errCode != 0) {
                callback.onFailed(plugin, error.errCode, error.errMsg);
                ResourceStatReporter.reportPluginStat(plugin, false, true, telvotecVersion, telvotecInfo, error.errCode + "");
            } else {
                callback.onSuccess(plugin);
                ResourceStatReporter.reportPluginStat(plugin, true, true, telvotecVersion, telvotecInfo, "");
            }

        }
    }

    /**
     * Sends at most one cache report per PluginModel, and only in the main process. Any exception
     * is caught and logged, so the caller is never interrupted.
     */
    public final void reportPluginResourceCache(PluginModel pluginModel, TelvoTecUtils.UpdateParams params, boolean telvotecNotAvailable, boolean availableResult) {

        try {
            if (!GarberoStarter.isMainProcess(RVProxy.get(RVEnvironmentService.class).getApplicationContext())) {
                return;
            }
            if (pluginModel == null) {
                return;
            }

            if (TextUtils.equals("true", pluginModel.getData("takePkgAlready"))) {
                return;
            }

            // The flag is set before the commit, so a commit that throws is still not retried for
            // this model.
            pluginModel.setData("takePkgAlready", "true");

            // These stay empty when params or params.info is null.
            String version = "";
            String info = "";

            if (params != null) {
                version = params.version;
                if (params.info != null) {
                    info = params.info.toString();
                }
            }

            // The fourth argument is always false here.
            RVProxy.get(IGarberoAppMonitorProxy.class).commitGarberoPluginResourceCache(pluginModel, version, info, false, telvotecNotAvailable, availableResult);
        } catch (Throwable t) {

            RVLogger.e("GarberoPluginResourceManager", t.getMessage());
        }

    }
}
