/*
 * Bridge actions that let a running mini app check for a newer package and restart itself to apply
 * it. registerUpdateManager checks the calling app, wraps it in an AppExitAction that serves as
 * the VelreRia event target, and hands it to updateAppAsync. That method reads the start params
 * and the stored app info to decide whether to ask an IAppUpdater for a fresh AppModel. Every
 * outcome ends in handleUpdateCheck, which sends a "checkForUpdate" event and, when a download
 * starts, a later "updateReady" or "updateFailed" event. applyUpdate restarts the app through
 * AppExitAction, and updateAppAsync writes "request_scene" and "mainRequestStrategy" into the
 * start params bundle it is given.
 */
package com.alibaba.triver.bridge;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.DownloadInstallCallback;
import com.alibaba.ariver.resource.api.PackageInstallCallback;
import com.alibaba.ariver.resource.api.appinfo.AppUpdaterFactory;
import com.alibaba.ariver.resource.api.appinfo.IAppUpdater;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppException;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppParam;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.prepare.UpdateMode;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.garbero.appinfo.core.AppInfoStrategy;
import com.alibaba.triver.appinfo.storage.AppInfoDao;
import com.alibaba.garbero.kit.api.VelreRia;

import java.util.List;

import app.util3.CommonUtils2;

import app.lifecycle.AppExitAction;

import app.info.cache.AppInfoCenter;

import app.info.AppInfoConfig;

public class GarberoAppUpdateBridgeExtension implements BridgeExtension {
    /**
     * Restarts the calling app so that a package fetched earlier by the update check can take
     * effect. It runs on the UI thread. An app with no id is refused with FORBIDDEN_ERROR. SUCCESS
     * is returned as soon as restart() has been called, so the outcome of the restart is not part
     * of the response.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public BridgeResponse applyUpdate(@BindingNode(App.class) App app) {
        if (app == null || TextUtils.isEmpty(app.getAppId())) {
            return BridgeResponse.FORBIDDEN_ERROR;
        }
        AppExitAction exitAction = new AppExitAction(app);
        exitAction.restart();

        return BridgeResponse.SUCCESS;
    }

    /**
     * Turns the update check's outcome into global events on velreRia. When isAsync is false,
     * newAppModel is not read and may be null, and the only event is checkForUpdate with hasUpdate
     * false. When isAsync is true, checkForUpdate is sent before any download starts. If a
     * download starts, exactly one of updateReady or updateFailed follows later from the install
     * callback.
     */
    public final void handleUpdateCheck(boolean isAsync, AppModel newAppModel, VelreRia velreRia) {
        JSONObject result = new JSONObject();
        if (isAsync) {
            RVResourceManager resourceManager = RVProxy.get(RVResourceManager.class);
            // If the resource manager already reports the new model as available, there is nothing
            // to fetch, so the check reports hasUpdate false and stops.
            if (resourceManager.isAvailable(newAppModel)) {
                result.put("hasUpdate", false);
                velreRia.sendGlobalEvent("checkForUpdate", result);
            } else {
                result.put("hasUpdate", true);
                velreRia.sendGlobalEvent("checkForUpdate", result);
                // The download runs in the background. Its PackageInstallCallback reports success
                // as updateReady and failure as updateFailed, and both events carry the same
                // "success" flag.
                resourceManager.downloadApp(newAppModel, true, new DownloadInstallCallback(newAppModel, true, true, new PackageInstallCallback() {
                    @Override
                    public void onResult(boolean success, String msg) {
                        JSONObject resultData = new JSONObject();
                        if (success) {
                            resultData.put("success", true);
                            velreRia.sendGlobalEvent("updateReady", resultData);
                        } else {
                            resultData.put("success", false);
                            velreRia.sendGlobalEvent("updateFailed", resultData);
                        }
                    }
                }));
            }
        } else {
            result.put("hasUpdate", false);
            velreRia.sendGlobalEvent("checkForUpdate", result);
        }
    }

    /**
     * Decides whether to query the updater, then routes every outcome through handleUpdateCheck.
     * With null start params or debug start params, it reports no update without contacting
     * anything. An exception anywhere in this body is only logged, and then no checkForUpdate
     * event is sent.
     */
    public final void updateAppAsync(VelreRia velreRia) {
        try {
            Bundle startParams = velreRia.getStartParams();
            final String appId = velreRia.getAppId();
            if (startParams == null || CommonUtils2.isDebugStartParams(startParams)) {
                handleUpdateCheck(false, null, velreRia);
                return;
            }
            String mainRequestStrategy = startParams.getString("mainRequestStrategy");
            // The strategy is always ASYNC_LOAD here. The value passed in through
            // "mainRequestStrategy" is only compared against its name.
            AppInfoStrategy strategy = AppInfoStrategy.ASYNC_LOAD;
            boolean appInfoCacheIsValid = false;
            // the stored app info is only consulted when async loading was not requested
            if (!strategy.getName().equals(mainRequestStrategy)) {
                AppInfoDao appInfoDao = AppInfoCenter.getInstance().selectInfoById(appId, "*");
                if (appInfoDao != null) {
                    appInfoCacheIsValid = AppInfoConfig.isNewerVersionAvailable(appInfoDao.appInfo, null, appInfoDao.lastRequestTimeStamp);
                }
            }
            // The updater runs when async loading was requested or when isNewerVersionAvailable approved
            // the stored app info. In every other case, no update is reported.
            if (strategy.getName().equals(mainRequestStrategy) || appInfoCacheIsValid) {
                UpdateAppParam updateAppParam = new UpdateAppParam(appId, "*");
                // The request is forced, runs in ASYNC mode, and queries the ONLINE scene.
                updateAppParam.setForce(true);
                updateAppParam.setUpdateMode(UpdateMode.ASYNC);
                updateAppParam.setQueryScene(AppInfoScene.ONLINE);

                // extParams
                updateAppParam.setExtras(startParams);
                // "request_scene" is written into the same bundle that was just set as extras, and
                // before the updater is created from it.
                startParams.putString("request_scene", "asyncload");

                // If the factory returns no updater for this app id and these params, the check
                // reports no update.
                IAppUpdater appUpdater = AppUpdaterFactory.createUpdater(appId, startParams);
                if (appUpdater != null) {
                    appUpdater.updateApp(updateAppParam, new UpdateAppCallback() {
                        @Override
                        public void onSuccess(List<AppModel> appModels) {
                            if (appModels != null) {

                                AppModel appModel = null;
                                // Only the first model whose app id matches the requesting app is
                                // used. If the list has no match, the check reports no update.
                                for (AppModel model : appModels) {
                                    if (TextUtils.equals(appId, model.getAppId())) {
                                        appModel = model;
                                        break;
                                    }
                                }
                                if (appModel != null) {
                                    RVLogger.d("TalrenorGarbero:GarberoAppUpdateBridgeExtension", appId + " async update success!");
                                    // Once a model is found, the start params are switched to
                                    // ALREADY_ASYNC_LOAD. A later call with this bundle then no
                                    // longer matches ASYNC_LOAD and has to pass the stored-info
                                    // check to reach the updater again.
                                    startParams.putString("mainRequestStrategy", AppInfoStrategy.ALREADY_ASYNC_LOAD.getName());
                                    handleUpdateCheck(true, appModel, velreRia);
                                } else {
                                    RVLogger.e("TalrenorGarbero:GarberoAppUpdateBridgeExtension", appId + " async update error!");
                                    handleUpdateCheck(false, null, velreRia);
                                }
                            } else {
                                handleUpdateCheck(false, null, velreRia);
                            }
                        }

                        @Override
                        public void onError(UpdateAppException e) {
                            // An updater failure is logged and reported as no update, so no
                            // download is attempted.
                            RVLogger.e("TalrenorGarbero:AppInfoCenter", appId + " async update error!", e);
                            handleUpdateCheck(false, null, velreRia);
                        }
                    });
                } else {
                    handleUpdateCheck(false, null, velreRia);
                }
            } else {
                handleUpdateCheck(false, null, velreRia);
            }
        } catch (Exception exception) {
            RVLogger.e("TalrenorGarbero async update error!", exception);
        }
    }

    /**
     * Starts the asynchronous update check for the calling app and returns SUCCESS straight away.
     * The results arrive later as global events, not in this response. Apps with no id, embedded
     * apps and embedded views are refused with FORBIDDEN_ERROR before any check runs.
     */
    @ActionFilter
    @ThreadType(ExecutorType.IDLE)
    public BridgeResponse registerUpdateManager(@BindingNode(App.class) App app, @BindingRequest JSONObject params) {
        if (app == null || TextUtils.isEmpty(app.getAppId())) {
            return BridgeResponse.FORBIDDEN_ERROR;
        }
        // AppExitAction serves here as the VelreRia that receives the update events.
        VelreRia exitAction = new AppExitAction(app);

        if (exitAction.isEmbedApp() || exitAction.isEmbedView()) {
            return BridgeResponse.FORBIDDEN_ERROR;
        }

        updateAppAsync(exitAction);

        return BridgeResponse.SUCCESS;
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
    }

    @Override
    public Permission permit() {
        return null;
    }
}
