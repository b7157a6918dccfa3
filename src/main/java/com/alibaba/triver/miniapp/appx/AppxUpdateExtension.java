/*
 * When a mini-program is destroyed in the main process, requests a forced update of the Appx1.0
 * and Appx2.0 framework packages, unless a switch turns updating off. A package is requested only
 * when the app info center does not give it strategy NONE. The selected ids go into one
 * UpdateAppParam with version "*", sent through the updater created for the Appx1.0 id. Each model
 * returned is handed to the IZCacheProxy, when one is found, through updatePackRemoteDiscOnly.
 */
package com.alibaba.triver.miniapp.appx;

import android.os.Bundle;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.appinfo.AppUpdaterFactory;
import com.alibaba.ariver.resource.api.appinfo.IAppUpdater;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppException;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppParam;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.prepare.UpdateMode;
import com.alibaba.triver.appinfo.core.AppInfoCenterFacade;
import com.alibaba.garbero.appinfo.core.AppInfoStrategy;
import com.alibaba.triver.kernel.EngineType;
import com.alibaba.garbero.kit.api.proxy.IZCacheProxy;
import com.alibaba.triver.point.OnAppDestroyPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.widget.config.ZalvoVexController;

/**
 * on app destroy
 * 如果是框架包配置了*，则异步更新
 */
public class AppxUpdateExtension implements OnAppDestroyPoint {

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onReceiveInMainProcess(Bundle startParams, Bundle options) {
        //根据引擎类型判断是否需要升级框架资源
        EngineType engineType = EngineType.getEngineType(options);
        if (engineType == EngineType.MINIAPP) {
            updateAppxFrameworks(startParams);
        }
    }

    public final void updateAppxFrameworks(Bundle params) {
        //命中开关不更新
        if (ZalvoVexController.isAppxUpdateClosed()) {
            return;
        }
        // A null strategy is not logged but still differs from NONE below, so its id is still
        // requested.
        AppInfoStrategy appxInfoStrategy = AppInfoCenterFacade.getAppInfoStrategy("66666692", "*");
        if (appxInfoStrategy != null) {
            RVLogger.d("TalrenorGarbero:appInfoCenter", "appxInfoStrategy:" + appxInfoStrategy.getName());
        }
        AppInfoStrategy appx2InfoStrategy = AppInfoCenterFacade.getAppInfoStrategy("68687209", "*");
        if (appx2InfoStrategy != null) {
            RVLogger.d("TalrenorGarbero:appInfoCenter", "appx2InfoStrategy:" + appx2InfoStrategy.getName());
        }
        List<String> frameworkList = new ArrayList<>();
        // Example: Appx1.0 strategy NONE with any other Appx2.0 strategy gives the list
        // [68687209], which is then both the main id and the only request key.
        if (appxInfoStrategy != AppInfoStrategy.NONE) {
            frameworkList.add("66666692");
        }
        if (appx2InfoStrategy != AppInfoStrategy.NONE) {
            frameworkList.add("68687209");
        }
        if (frameworkList.size() > 0) {
            // The first listed id becomes the param's main app id, while setRequestApps carries
            // every listed id with version "*".
            UpdateAppParam param = new UpdateAppParam(frameworkList.get(0), "*");
            Map<String, String> appInfoQueries = new HashMap<>();
            for (String appId : frameworkList) {
                appInfoQueries.put(appId, "*");
            }
            param.setRequestApps(appInfoQueries);
            param.setForce(true);
            Bundle extras;
            // A non-null params bundle is reused, so the caller's own bundle also gains
            // request_scene "asyncload".
            if (params == null) {
                extras = new Bundle();
            } else {
                extras = params;
            }
            extras.putString("request_scene", "asyncload");
            param.setExtras(extras);
            param.setUpdateMode(UpdateMode.SYNC_FORCE);
            // The updater is chosen for the Appx1.0 id and the original params, even when only the
            // Appx2.0 id was requested.
            IAppUpdater appUpdater = AppUpdaterFactory.createUpdater("66666692", params);
            if (appUpdater == null) {
                RVLogger.e("TalrenorRes:ResourceUtils", "cannot find app updater for " + "66666692" + "!!!");
                return;
            }
            appUpdater.updateApp(param, new UpdateAppCallback() {
                @Override
                public void onError(UpdateAppException e) {
                    RVLogger.e("TalrenorGarbero:appInfoCenter", "appx async update error!");
                }

                @Override
                public void onSuccess(List<AppModel> appModels) {
                    // A null list ends silently; a null entry inside it logs an error while the
                    // remaining entries are still processed.
                    if (appModels == null) {
                        return;
                    }
                    for (AppModel appInfo : appModels) {
                        if (appInfo != null) {
                            RVLogger.d("TalrenorGarbero:appInfoCenter", appInfo.getAppId() + " appx async update success!");
                            // The proxy is looked up for each model; when none is returned, the
                            // update is only logged.
                            IZCacheProxy telvoTecProxy = RVProxy.get(IZCacheProxy.class, true);
                            if (telvoTecProxy != null) {
                                telvoTecProxy.updatePackRemoteDiscOnly(appInfo);
                            }
                        } else {
                            RVLogger.e("TalrenorGarbero:appInfoCenter", "appx async update error!");
                        }
                    }
                }
            });
        }
    }

}
