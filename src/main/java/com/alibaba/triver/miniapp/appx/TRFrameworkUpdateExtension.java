/*
 * When a widget or canvas app is destroyed in the main process, requests a forced update of four
 * framework packages whose app info strategy is not NONE. Their ids go into one UpdateAppParam
 * with version "*", sent through the updater created for id 3000000069082854. Extras are attached
 * only when WidgetConfig allows it. Every returned model is installed through ResourceUtils, and
 * each successful install passes that model's app id to TRFrameworkUtils.loadFrameworkToGlobal.
 */
package com.alibaba.triver.miniapp.appx;

import android.os.Bundle;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.PackageInstallCallback;
import com.alibaba.ariver.resource.api.appinfo.AppUpdaterFactory;
import com.alibaba.ariver.resource.api.appinfo.IAppUpdater;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppException;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppParam;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.prepare.UpdateMode;
import com.alibaba.triver.appinfo.core.AppInfoCenterFacade;
import com.alibaba.garbero.appinfo.core.AppInfoStrategy;
import com.alibaba.triver.framework.TRFrameworkUtils;
import com.alibaba.triver.kernel.EngineType;
import com.alibaba.triver.point.OnAppDestroyPoint;
import com.alibaba.triver.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.widget.config.WidgetConfig;

/**
 * on app destroy
 * 检查框架包是否需要更新
 */
public class TRFrameworkUpdateExtension implements OnAppDestroyPoint {

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onReceiveInMainProcess(Bundle startParams, Bundle options) {
        EngineType engineType = EngineType.getEngineType(options);
        // Only widget and canvas engines trigger the update; every other engine type returns with
        // nothing done.
        if (engineType == EngineType.WIDGET || engineType == EngineType.CANVAS) {
            updateFrameworks(startParams);
        }
    }

    /**
     * 升级 widgetFrameworkV2，widgetFrameworkV3，widgetFrameworkV3Vue，canvasFramework 框架资源
     */
    public final void updateFrameworks(Bundle params) {
        // Each strategy is logged when non-null; a null strategy still differs from NONE below, so
        // its id is still requested.
        AppInfoStrategy widgetFrameworkV2Strategy = AppInfoCenterFacade.getAppInfoStrategy("3000000050943074", "*");
        if (widgetFrameworkV2Strategy != null) {
            RVLogger.d("TalrenorGarbero:appInfoCenter", "widgetFrameworkV2Strategy:" + widgetFrameworkV2Strategy.getName());
        }
        AppInfoStrategy widgetFrameworkV3Strategy = AppInfoCenterFacade.getAppInfoStrategy("3000000059492345", "*");
        if (widgetFrameworkV3Strategy != null) {
            RVLogger.d("TalrenorGarbero:appInfoCenter", "widgetFrameworkV3Strategy:" + widgetFrameworkV3Strategy.getName());
        }
        AppInfoStrategy widgetFrameworkV3VueStrategy = AppInfoCenterFacade.getAppInfoStrategy("3000000069082854", "*");
        if (widgetFrameworkV3VueStrategy != null) {
            RVLogger.d("TalrenorGarbero:appInfoCenter", "widgetFrameworkV3VueStrategy:" + widgetFrameworkV3VueStrategy.getName());
        }
        AppInfoStrategy canvasFrameworkStrategy = AppInfoCenterFacade.getAppInfoStrategy("3000000079517433", "*");
        if (canvasFrameworkStrategy != null) {
            RVLogger.d("TalrenorGarbero:appInfoCenter", "canvasFrameworkStrategy:" + canvasFrameworkStrategy.getName());
        }
        List<String> frameworkList = new ArrayList<>();
        // The order of these checks fixes the list order. If only the last two ids pass, the list
        // is [3000000069082854, 3000000079517433], and the first becomes the main id.
        if (widgetFrameworkV2Strategy != AppInfoStrategy.NONE) {
            frameworkList.add("3000000050943074");
        }
        if (widgetFrameworkV3Strategy != AppInfoStrategy.NONE) {
            frameworkList.add("3000000059492345");
        }
        if (widgetFrameworkV3VueStrategy != AppInfoStrategy.NONE) {
            frameworkList.add("3000000069082854");
        }
        if (canvasFrameworkStrategy != AppInfoStrategy.NONE) {
            frameworkList.add("3000000079517433");
        }
        if (frameworkList.size() > 0) {
            // The first listed id is the param's main app id; setRequestApps carries every listed
            // id with version "*".
            UpdateAppParam param = new UpdateAppParam(frameworkList.get(0), "*");
            Map<String, String> appInfoQueries = new HashMap<>();
            for (String appId : frameworkList) {
                appInfoQueries.put(appId, "*");
            }
            param.setRequestApps(appInfoQueries);
            param.setForce(true);
            Bundle extras;
            // A non-null params bundle is reused, so request_scene is written into the caller's
            // bundle.
            if (params == null) {
                extras = new Bundle();
            } else {
                extras = params;
            }
            extras.putString("request_scene", "asyncload");
            // When the switch is off the param carries no extras, although request_scene has
            // already been written into a non-null params bundle.
            if (WidgetConfig.isFrameworkUpdateExtraSet()) {
                // 只有开关打开时才带上extras
                param.setExtras(extras);
            }
            param.setUpdateMode(UpdateMode.SYNC_FORCE);
            // The updater is chosen by this fixed id and the original params, whatever ids the
            // list holds.
            IAppUpdater appUpdater = AppUpdaterFactory.createUpdater("3000000069082854", params);
            if (appUpdater == null) {
                RVLogger.e("TalrenorRes:ResourceUtils", "cannot find app updater for " + "3000000069082854" + "!!!");
                return;
            }
            appUpdater.updateApp(param, new UpdateAppCallback() {
                @Override
                public void onError(UpdateAppException e) {
                    RVLogger.e("TalrenorGarbero:appInfoCenter", "framework async update error!");
                }

                @Override
                public void onSuccess(List<AppModel> appModels) {
                    if (appModels == null) {
                        RVLogger.e("TalrenorGarbero:appInfoCenter", "framework async update error, appInfos return null!");
                        return;
                    }
                    // Installs run one model at a time, each with its own callback.
                    for (AppModel appModel : appModels) {
                        // The callback captures this iteration's model, so the id it loads is the
                        // one just installed.
                        PackageInstallCallback installCallback = new PackageInstallCallback() {
                            @Override
                            public void onResult(boolean success, String packageName) {
                                // A failed install is dropped with no log and no retry.
                                if (success) {
                                    TRFrameworkUtils.loadFrameworkToGlobal(appModel.getAppId(), null);
                                }
                            }
                        };
                        ResourceUtils.installPackage(installCallback, appModel);
                    }
                }
            });
        }
    }

}
