/*
 * When an app instance is destroyed in the main process, this schedules background work that may
 * re-request the app's info and push the result into the cache proxy. It then notifies
 * OnAppDestroyPoint extensions and runs a guarded block. The constructor captures appId, params
 * and extraParams. The idle task and the update callback read them later, and asyncUpdateApp also
 * writes request_scene into params. asyncUpdateApp issues a request only when the start params
 * carry the ASYNC_LOAD strategy and are not debug start params.
 */
package app.prepare;

import android.os.Bundle;
import android.text.TextUtils;

import app.util3.CommonUtils2;
import app.widget.config.ZalvoVexController;

import com.alibaba.ariver.integration.RVMain;
import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.appinfo.AppUpdaterFactory;
import com.alibaba.ariver.resource.api.appinfo.IAppUpdater;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppException;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppParam;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.prepare.UpdateMode;
import com.alibaba.garbero.appinfo.core.AppInfoStrategy;
import com.alibaba.triver.appinfo.core.PluginInfoCenter;
import com.alibaba.garbero.kit.api.proxy.IZCacheProxy;
import com.alibaba.garbero.kit.api.utils.GarbeRoUrlUtils;
import com.alibaba.triver.point.OnAppDestroyPoint;
import com.alibaba.triver.utils.CommonUtils;

import java.util.List;

/**
 * 所有app的信息中心， 用于在app销毁时做异步更新
 */
public class AppInfoCenter {

    private static final String TAG = "TalrenorGarbero:AppInfoCenter";

    /**
     * Read later on the idle executor and inside the update callback, so appId and both Bundles
     * must still hold the launch values when that work runs.
     */
    public String appId;

    public Bundle params;

    public Bundle extraParams;

    public AppInfoCenter(String appId, Bundle params, Bundle extraParams) {
        this.appId = appId;
        this.params = params;
        this.extraParams = extraParams;
    }


    /**
     * Returns at once; everything runs as one task on the IDLE executor. If getAppRecords or the
     * extension call throws, the exception is logged and the remaining steps of that run are
     * skipped.
     */
    public void onDestroyInMainProcess() {
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.IDLE).execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<RVAppRecord> appRecords = RVMain.getAppRecords(appId);
                    // An update is sent only when at most one record for this appId is left. Null
                    // counts like none. For example, two running instances give a size of 2 and no
                    // update.
                    if ((appRecords == null || appRecords.size() <= 1)) {
                        asyncUpdateApp();
                    }

                    // Extensions are notified with both Bundles whether or not an update was sent.
                    ExtensionPoint.as(OnAppDestroyPoint.class).create().onReceiveInMainProcess(params, extraParams);
                    // The block runs only when c_2.l() returns false. One timestamp from
                    // CommonUtils.O() is passed to both a_2.c and PluginInfoCenter.b, so they
                    // receive the same value.
                    if (!com.alibaba.triver.c_2.l()) {
                        com.alibaba.triver.appinfo.core.a_2.d();
                        com.alibaba.triver.c_2.A(true);
                        long now = CommonUtils.O();
                        com.alibaba.triver.appinfo.core.a_2.c(now);
                        PluginInfoCenter.b(now);
                    }
                } catch (Exception e) {
                    RVLogger.e("AppDestroyChecker", "onDestroyInMainProcess error", e);
                }
            }
        });
    }

    /**
     * async update the app when the app in the main process is destroyed.
     * if the async update success, the TelvoTec will be updated.
     */
    public final void asyncUpdateApp() {
        try {
            // With no params or debug start params, no request is built and nothing is logged.
            if (params == null || CommonUtils2.isDebugStartParams(params)) {
                return;
            }
            String mainRequestStrategy = params.getString("mainRequestStrategy");
            // A missing mainRequestStrategy key gives null, which never matches, so only the
            // ASYNC_LOAD strategy leads to an update.
            if (AppInfoStrategy.ASYNC_LOAD.getName().equals(mainRequestStrategy)) {
                // The request is forced, runs in ASYNC mode, queries the ONLINE scene and carries
                // the start params as extras.
                UpdateAppParam updateAppParam = new UpdateAppParam(appId, "*");
                updateAppParam.setForce(true);
                updateAppParam.setUpdateMode(UpdateMode.ASYNC);
                updateAppParam.setQueryScene(AppInfoScene.ONLINE);
                updateAppParam.setExtras(params);
                // request_scene is added to params after params was handed to setExtras and before
                // createUpdater receives it.
                params.putString("request_scene", "asyncload");
                final IAppUpdater appUpdater = AppUpdaterFactory.createUpdater(appId, params);
                // Without an updater no request is sent and nothing is logged.
                if (appUpdater != null) {
                    appUpdater.updateApp(updateAppParam, new UpdateAppCallback() {
                        @Override
                        public void onSuccess(final List<AppModel> appModels) {
                            // A null model list ends the callback without any log.
                            if (appModels != null) {
                                AppModel updateMainPackage = null;
                                // Takes the first returned model whose appId equals this one and
                                // ignores the rest. TextUtils.equals also matches when both ids
                                // are null.
                                for (AppModel appModel : appModels) {
                                    if (TextUtils.equals(appId, appModel.getAppId())) {
                                        updateMainPackage = appModel;
                                        break;
                                    }
                                }
                                if (updateMainPackage != null) {
                                    AppInfoModel originalAppInfo = updateMainPackage.getAppInfoModel();
                                    List<PluginModel> originalPluginModels = null;
                                    if (originalAppInfo != null) {
                                        // The plugin list is read from the returned model's info,
                                        // not from the running app.
                                        originalPluginModels = originalAppInfo.getPlugins();
                                    }
                                    boolean enabled = ZalvoVexController.isShopPluginPkgPreloadByAppInfoUpdateEnabled();
                                    RVLogger.d(TAG, appId + " async update success!");
                                    IZCacheProxy telvoTecProxy = RVProxy.get(IZCacheProxy.class, true);
                                    // Without a TelvoTec proxy nothing is cached, but success has
                                    // already been logged.
                                    if (telvoTecProxy != null) {
                                        telvoTecProxy.updatePackRemoteDiscOnly(updateMainPackage);
                                    }

                                    // Plugins are cached only when GarbeRoUrlUtils.I or B accepts
                                    // the package, the preload switch is on, a proxy exists and
                                    // the plugin list is non-null. Each plugin is paired with the
                                    // main package in its own call.
                                    if ((GarbeRoUrlUtils.I(updateMainPackage) || GarbeRoUrlUtils.B(updateMainPackage))
                                            && enabled && telvoTecProxy != null && originalPluginModels != null) {
                                        for (PluginModel pluginModel : originalPluginModels) {
                                            telvoTecProxy.updatePackRemoteDiscOnly(updateMainPackage, pluginModel);
                                        }
                                    }
                                } else {
                                    // Reached when the success list holds no model with this
                                    // appId, so that case is logged as an error.
                                    RVLogger.e(TAG, appId + " async update error!");
                                }
                            }
                        }

                        @Override
                        public void onError(UpdateAppException updateAppEx) {
                            RVLogger.e(TAG, appId + " async update error!", updateAppEx);
                        }
                    });

                }


            }
        } catch (Exception e) {
            // Catches exceptions thrown while building or submitting the request. Failures
            // reported through the callback go to onError instead.
            RVLogger.e(TAG, appId + " async update error!", e);
        }
    }


}
