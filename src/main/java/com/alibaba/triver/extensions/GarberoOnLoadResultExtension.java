/*
 * Runs once an app's load result arrives and prepares the launch. It notifies lifecycle listeners,
 * adds flags to the app's start-params Bundle, and builds a launchInfo map of identity and version
 * data that goes to the flow log and the remote log. Version details go to the performance
 * monitor, partly on the IO executor, where Manifest.xml under the install path is read for its
 * <appVersion> tag. When the analysis tools are open, a fuller app summary is built on the IO
 * executor from launchInfo and the app model. Last, a BusinessInfoModel built from the app's
 * charge info is stored on the app with setData.
 */
package com.alibaba.triver.extensions;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppLoadResult;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.app.api.point.app.AppOnLoadResultPoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.ariver.resource.api.snapshot.RVSnapshotUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.GarberoStarter;
import com.alibaba.garbero.flutter.canvas.view.FEmbedCanvas;
import com.alibaba.triver.kernel.EngineType;
import com.alibaba.garbero.kit.api.idePanel.IDEPanelUtils;
import com.alibaba.garbero.kit.api.model.BusinessInfoModel;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;
import com.alibaba.triver.kit.api.proxy.IGarberoMonitorProxy;
import com.alibaba.triver.kit.api.proxy.IGarberoToolsProxy;
import com.alibaba.garbero.kit.api.utils.AppManagerUtils;
import com.alibaba.garbero.kit.api.utils.GarbeRoUrlUtils;
import com.alibaba.triver.point.OnPreloadPoint;
import com.alibaba.triver.point.TriverLifecyclePoint;
import com.alibaba.triver.resource.AppPrepareChecker;
import com.alibaba.triver.trace.remoteLog.RemoteLogPoint;
import com.alibaba.triver.utils.CommonUtils;
import com.ut.device.UTDevice;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.widget.config.ZalvoVexController;
import app.util3.TalrenorAppHelper;
import app.util3.TelvoTecUtils;

public class GarberoOnLoadResultExtension implements AppOnLoadResultPoint {
    private static final String TAG = "GarberoOnLoadResultExten";

    @Override
    public void onInitialized() {

    }

    /**
     * Steps run in a fixed order. Start-param keys written later overwrite earlier ones with the
     * same name, and addAppInfoPerf must fill launchInfo before reportAppInfoToTools reads its
     * strategy entries.
     */
    @Override
    public void onLoadResult(final App app, AppLoadResult result) {
        if (app != null) {
            // Lifecycle listeners registered on the app's node get onAppStart before any start
            // param is changed.
            ExtensionPoint.as(TriverLifecyclePoint.class).node(app).create().onAppStart(app);
        }
        Bundle startParams = null;
        if(app !=null) {
            startParams = app.getStartParams();
        }
        Map<String, Object> launchInfo = new HashMap<>();
        final AppModel appModel = app.getData(AppModel.class);
        String currentAppName = RVProxy.get(IEnvProxy.class).getEnvValue("appName");
        if (startParams != null) {
            startParams.putString("hostAppName", currentAppName);
        }
        if (appModel != null) {
            // The enum constant name of the app's engine type is recorded as result.appType.
            result.appType = EngineType.getEngineType(app).name();
            if (startParams != null && appModel.getAppInfoModel() != null) {
                startParams.putString("developerVersion", appModel.getAppInfoModel().getDeveloperVersion());
            }

            //extend infos中的customLaunchParams下面的参数
            if (appModel.getExtendInfos() != null) {
                JSONObject customLaunchParams = appModel.getExtendInfos().getJSONObject("customLaunchParams");
                if (customLaunchParams != null) {
                    Bundle bundle = JSONUtils.toBundle(customLaunchParams);
                    if (startParams != null && bundle != null) {
                        // Custom launch params are merged after hostAppName and developerVersion,
                        // so a custom entry with either name replaces them. Keys written further
                        // down, such as enableClientSystemInfoCache, in turn replace custom
                        // entries of the same name.
                        startParams.putAll(bundle);
                    }
                }
            }
        }


        if (appModel != null) {
            // launchInfo collects app id, versions, app key and template id; it feeds the flow
            // log, the remote log and the tools report.
            launchInfo.put("appId", appModel.getAppId());
            launchInfo.put("appVersion", appModel.getAppVersion());
            if (appModel.getAppInfoModel() != null) {
                launchInfo.put("developVersion", appModel.getAppInfoModel().getDeveloperVersion());
                launchInfo.put("appKey", appModel.getAppInfoModel().getAppKey());
            }
            if (appModel.getAppInfoModel() != null && appModel.getAppInfoModel().getTemplateConfig() != null) {
                launchInfo.put("templateId", appModel.getAppInfoModel().getTemplateConfig().getTemplateId());
            }
        }

        // addAppInfoPerf adds appInfoStrategy and appxStrategy to launchInfo; the other two calls
        // send versions straight to the performance monitor.
        addAppInfoPerf(app, launchInfo);
        addAppVersion(app, appModel);
        addAppxVersion(app);


        if (launchInfo.containsKey("templateId")) {
            String value = (String) launchInfo.get("templateId");
            // A template config whose id is null leaves the key in launchInfo but sends nothing to
            // the monitor.
            if (value != null) {
                RVProxy.get(IGarberoMonitorProxy.class).addData2Performance(app, "templateId", value);
            }
        }


        if(GarbeRoUrlUtils.isShopApp(app)){
            JSONObject json = new JSONObject();
            json.put("newContentEnable", Boolean.TRUE);
            if(startParams!=null) {
                // Shop apps get a JSON object with newContentEnable set to true under
                // "tbShopFeatures".
                startParams.putSerializable("tbShopFeatures", json);
            }
        }

        if (startParams != null) {
            startParams.putString("enableClientSystemInfoCache", "YES");
        }

        //nativeCanvas 相关启动参数
        if (startParams != null && ZalvoVexController.isNativeCanvasEnabled(startParams)) {
            // A legacy canvas gets only enableSkia. Otherwise the native canvas flags are set,
            // with nativeCanvasUseCommandBuffer always present as "true" or "false".
            if (!isLegacyGCanvas(app)) {
                startParams.putString("hasNativeCanvas", "hasNative");
                startParams.putString("nativeCanvasCompactProtocol", "true");
                if (ZalvoVexController.isCommandBufferApp(app)) {
                    startParams.putString("nativeCanvasUseCommandBuffer", "true");
                } else {
                    startParams.putString("nativeCanvasUseCommandBuffer", "false");
                }
            } else {
                startParams.putString("enableSkia", "true");
            }
        }
        //设置容器渲染模式
        setCanvasUcRenderMode(app, startParams);

        if (startParams != null) {
            // isSnapshotEnabled is written as an explicit true or false, while isAutoSnapshot is
            // always false.
            if (RVSnapshotUtils.isSnapshotEnabled(app)) {
                startParams.putBoolean("isSnapshotEnabled", true);
            } else {
                startParams.putBoolean("isSnapshotEnabled", false);
            }

            startParams.putBoolean("isAutoSnapshot", false);


            //appx utdid
            try {
                // A failure to read the device id is only printed, and launch setup continues
                // without appxUtdid.
                startParams.putString("appxUtdid", UTDevice.getUtdid(RVProxy.get(RVEnvironmentService.class).getApplicationContext()));
            } catch (Throwable e) {
                e.printStackTrace();
            }

            if (ZalvoVexController.isNativeInputEnabled(app)) {
                startParams.putString("enableNativeInput", "YES");
            }

            startParams.putString("inPageRenderType", "map|video|canvas|ALL");
        }

        if (appModel != null && RVProxy.get(IGarberoToolsProxy.class).isToolsOpen()) {
            // The model's full string form enters launchInfo only in this branch, so the flow log
            // and remote log carry it only when tools are open.
            launchInfo.put("allInfo", appModel.toString());
            reportAppInfoToTools(app, launchInfo, appModel);
        }

        // The preload point's createAppContext runs before the app info is logged.
        ExtensionPoint.as(OnPreloadPoint.class).create().createAppContext(app);
        RVProxy.get(RVMonitor.class).flowLog("APP_INFO_DESC", null, "AppInfo", app.getAppId(), null, launchInfo);
        JSONObject extendInfo = new JSONObject();
        // The remote log takes a JSONObject, so launchInfo's entries are copied into one.
        extendInfo.putAll(launchInfo);
        ExtensionPoint.as(RemoteLogPoint.class).node(app).create().eventLog("Garbero/Launch/AppInfo", "APP_INFO_DESC", AppManagerUtils.getSessionId(app), app, extendInfo);
        setBusinessInfoModel(app);
        // The system info report needs three things: the perf debug tool not closed by config, an
        // active IDE panel session for this app id, and app info present on the model.
        if (!ZalvoVexController.isPerfDebugToolClosed() && IDEPanelUtils.isSessionActive(app.getAppId()) && appModel != null && appModel.getAppInfoModel() != null) {
            final String appName = !TextUtils.isEmpty(appModel.getAppInfoModel().getAlias())
                    ? appModel.getAppInfoModel().getAlias() : appModel.getAppInfoModel().getName();
            // The version reported to the IDE panel is the one from GarberoStarter.appModel, not
            // from this app's model. The name prefers the alias and falls back to the app name.
            final String developerVersion = GarberoStarter.appModel != null && GarberoStarter.appModel.getAppInfoModel() != null
                    ? GarberoStarter.appModel.getAppInfoModel().getDeveloperVersion() : null;
            IDEPanelUtils.reportSystemInfo(appName, developerVersion);
        }
    }

    /**
     * Only a launch param "canvas_rendering_mode" equal to "standalone", in any letter case, sets
     * canvas_uc_render_mode to "2". With "default" or any other value the Bundle is left
     * unchanged.
     */
    public final void setCanvasUcRenderMode(App app, Bundle startParams) {
        // 首先判断独立容器
        if (startParams != null && app != null) {
            String canvasRenderingMode = TalrenorAppHelper.getLaunchStringParam("canvas_rendering_mode", "default", app);
            if ("standalone".equalsIgnoreCase(canvasRenderingMode)) {
                startParams.putString("canvas_uc_render_mode", "2");
            }
        }
    }

    public final void addAppInfoPerf(App app, Map<String, Object> launchInfo) {
        try {
            // Scene params carry an AppPrepareChecker.AppPerformance under "appInfoPerformance". A
            // parcelable of another type throws ClassCastException, which is caught and logged, so
            // launch continues without the strategy entries.
            Bundle senceParams = app.getSceneParams();
            if (senceParams != null) {
                Parcelable parcelable = senceParams.getParcelable("appInfoPerformance");
                if (parcelable != null) {
                    AppPrepareChecker.AppPerformance appPerformance = (AppPrepareChecker.AppPerformance) parcelable;
                    launchInfo.put("appInfoStrategy", appPerformance.mainInfoStrategy);
                    launchInfo.put("appxStrategy", appPerformance.appxStrategy);
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "addAppInfoPerfToLaunchModel: ", e);
        }
    }

    public final void addAppVersion(final App app, final AppModel appModel) {
        // String.valueOf turns a null version into the text "null", so the monitor always gets a
        // value; the grey entry is sent only when extend infos contain that key.
        if (appModel != null) {
            RVProxy.get(IGarberoMonitorProxy.class).addData2Performance(app,
                    "appVersion",
                    String.valueOf(appModel.getAppInfoModel().getVersion()));
            RVProxy.get(IGarberoMonitorProxy.class).addData2Performance(app,
                    "appDeveloperVersion",
                    String.valueOf(appModel.getAppInfoModel().getDeveloperVersion()));
            if (appModel.getExtendInfos() != null && appModel.getExtendInfos().containsKey("grey")) {
                RVProxy.get(IGarberoMonitorProxy.class).addData2Performance(app,
                        "appGreyPackage",
                        String.valueOf(appModel.getExtendInfos().getString("grey")));
            }
        }
        RVExecutorService executorService = RVProxy.get(RVExecutorService.class);
        // Reading Manifest.xml is file I/O, so it runs on the IO executor and the value reaches
        // the monitor after onLoadResult has returned.
        executorService.getExecutor(ExecutorType.IO).execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String path = FileUtils.combinePath(RVProxy.get(RVResourceManager.class).getInstallPath(appModel), "Manifest.xml");

                    String manifestContent = FileUtils.read(path);
                    if (manifestContent != null && manifestContent.contains("<appVersion>")) {
                        int start = manifestContent.indexOf("<appVersion>");
                        int end = manifestContent.indexOf("</appVersion>");
                        // The offset 12 is the length of "<appVersion>". For
                        // "<appVersion>1.2.3</appVersion>", start is 0, end is 17 and
                        // substring(12, 17) gives "1.2.3". A missing closing tag makes end -1, the
                        // substring throws, and the catch below logs it.
                        String packageDevVersion = manifestContent.substring(start + 12, end);
                        RVProxy.get(IGarberoMonitorProxy.class).addData2Performance(app,
                                "packageDeveloperVersion",
                                packageDevVersion);
                    }

                } catch (Exception e) {
                    RVLogger.e(TAG, "addAppVersionToLaunchModel: ", e);
                }
            }
        });
    }

    /**
     * GarberoStarter.appModel holds the appx model. Any exception is logged, so a missing appx
     * model or app info never interrupts the launch.
     */
    public final void addAppxVersion(App app) {
        try {
            AppModel appxModel = GarberoStarter.appModel;
            if (appxModel != null) {
                // As in addAppVersion, versions pass through String.valueOf, and the appx grey
                // entry is sent only when the appx extend infos contain "grey".
                RVProxy.get(IGarberoMonitorProxy.class).addData2Performance(app,
                        "appxDeveloperVersion",
                        String.valueOf(appxModel.getAppInfoModel().getDeveloperVersion()));
                RVProxy.get(IGarberoMonitorProxy.class).addData2Performance(app,
                        "appxVersion",
                        String.valueOf(appxModel.getAppInfoModel().getVersion()));
                if (appxModel.getExtendInfos() != null && appxModel.getExtendInfos().containsKey("grey")) {
                    RVProxy.get(IGarberoMonitorProxy.class).addData2Performance(app,
                            "appxGreyPackage",
                            String.valueOf(appxModel.getExtendInfos().getString("grey")));
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "addAppxVersionToLaunchModel", e);
        }
    }

    /**
     * Calls the static IsLegacyGCanvas(App) of FEmbedCanvas through reflection. Any exception,
     * including a missing method or a null result failing to unbox, is printed and treated as
     * non-legacy, which sends onLoadResult to the native canvas flags.
     */
    public final boolean isLegacyGCanvas(App app) {
        try {
            Class clazz = FEmbedCanvas.class;
            Method m = clazz.getMethod("IsLegacyGCanvas", App.class);
            return (Boolean) m.invoke(null, app);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The summary is assembled on the IO executor. Errors inside the task are logged as warnings,
     * and the outer catch covers failing to get the executor or submit the task.
     */
    public final void reportAppInfoToTools(final App app, final Map<String, Object> launchInfo, final AppModel appModel) {
        try {
            RVExecutorService executorService = RVProxy.get(RVExecutorService.class);
            executorService.getExecutor(ExecutorType.IO).execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        HashMap<String, String> appInfoMap = new HashMap<>();
                        appInfoMap.put("appId", appModel.getAppId());
                        appInfoMap.put("appName", appModel.getAppInfoModel().getName());
                        appInfoMap.put("appDesc", appModel.getAppInfoModel().getDesc());
                        appInfoMap.put("appVersion", appModel.getAppInfoModel().getVersion());
                        appInfoMap.put("appDeveloperVersion", appModel.getAppInfoModel().getDeveloperVersion());
                        // Strategy values come from launchInfo as filled by addAppInfoPerf, and
                        // are null when it added none.
                        appInfoMap.put("appInfoStrategy", (String) launchInfo.get("appInfoStrategy"));
                        appInfoMap.put("appxStrategy", (String) launchInfo.get("appxStrategy"));
                        if (appModel.getAppInfoModel() != null && appModel.getAppInfoModel().getTemplateConfig() != null) {
                            appInfoMap.put("templateId", appModel.getAppInfoModel().getTemplateConfig().getTemplateId());
                        }
                        if (appModel.getExtendInfos() != null && appModel.getExtendInfos().containsKey("bizType")) {
                            // bizType and subBizType are read back with getInteger and stored in
                            // the map as text.
                            appInfoMap.put("bizType", appModel.getExtendInfos().getInteger("bizType").toString());
                        }
                        if (appModel.getExtendInfos() != null && appModel.getExtendInfos().containsKey("subBizType")) {
                            appInfoMap.put("subBizType", appModel.getExtendInfos().getInteger("subBizType").toString());
                        }

                        if (appModel.getAppInfoModel() != null && appModel.getAppInfoModel().getPlugins() != null) {
                            StringBuilder builder = new StringBuilder();
                            for (PluginModel pluginModel : appModel.getAppInfoModel().getPlugins()) {
                                // Each plugin adds two lines, e.g. "pluginId = p1\npluginVersion =
                                // 1.0\n".
                                builder.append("pluginId = ").append(pluginModel.getAppId()).append("\n");
                                builder.append("pluginVersion = ").append(pluginModel.getDeveloperVersion()).append("\n");
                            }
                            appInfoMap.put("pluginInfo", builder.toString());
                        }

                        //包名
                        HashMap<String, JSONObject> telvoTecPackage = TelvoTecUtils.getTelvoTecPackages(appModel);
                        if (telvoTecPackage.size() != 0) {
                            // Only one package name is reported: the first key in the HashMap's
                            // iteration order, which is unspecified when several packages exist.
                            appInfoMap.put("telvoTecPackageName", telvoTecPackage.keySet().iterator().next());
                        }

                        //当前包版本
                        String path = FileUtils.combinePath(RVProxy.get(RVResourceManager.class).getInstallPath(appModel), "Manifest.xml");
                        String manifestContent = FileUtils.read(path);
                        if (manifestContent != null && manifestContent.contains("<appVersion>")) {
                            int start = manifestContent.indexOf("<appVersion>");
                            int end = manifestContent.indexOf("</appVersion>");
                            String packageVersion = manifestContent.substring(start + 12, end);
                            appInfoMap.put("packageVersion", packageVersion);
                        }

                        // The finished map is handed to the tools proxy together with the app's
                        // Android context.
                        RVProxy.get(IGarberoToolsProxy.class).saveAnalyzerToolsAppInfo(app.getAppContext().getContext(), appInfoMap);
                    } catch (Throwable t) {
                        RVLogger.w(TAG, t.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            RVLogger.w(TAG, e.getMessage());
        }
    }

    @Override
    public void onFinalized() {

    }

    /**
     * 根据 extendInfos 中的 chargeInfo 生成 BusinessInfoModel 并保存到 app
     *
     * @param app
     */
    public void setBusinessInfoModel(App app) {
        // The method returns without storing anything when the feature is off, the app is null, or
        // any link of extendInfos.chargeInfo.chargeConfig.attributionDetails is missing (the
        // missing links are logged at debug level).
        if (!CommonUtils.isBusinessInfoEnabled())
            return;
        if (app == null)
            return;
        AppModel appModel = app.getData(AppModel.class);
        if (appModel == null || appModel.getExtendInfos() == null)
            return;
        try {
            JSONObject extendInfos = appModel.getExtendInfos();
            JSONObject chargeInfo = extendInfos.getJSONObject("chargeInfo");
            if (chargeInfo == null) {
                RVLogger.d(TAG, "chargeInfo is null");
                return;
            }
            JSONObject chargeConfig = chargeInfo.getJSONObject("chargeConfig");
            if (chargeConfig == null) {
                RVLogger.d(TAG, "chargeConfig is null");
                return;
            }
            JSONArray attributionDetails = chargeConfig.getJSONArray("attributionDetails");
            if (attributionDetails == null) {
                RVLogger.d(TAG, "attributionDetails is null");
                return;
            }
            List<String> businessEvent = new ArrayList<>();
            for (int i = 0; i < attributionDetails.size(); i++) {
                JSONObject attributionDetail = attributionDetails.getJSONObject(i);
                if (attributionDetail == null) {
                    continue;
                }
                // Null entries are skipped, but an entry without "nativeApi" still adds null to
                // businessEvent.
                businessEvent.add(attributionDetail.getString("nativeApi"));
            }
            String chargeType = chargeInfo.getString("chargeType");
            String attributionSceneId = chargeConfig.getString("attributionSceneId");
            String categoryCode = extendInfos.getString("categoryCode");
            String ownerId = extendInfos.getString("ownerId");
            String templateId = TalrenorAppHelper.getTemplateIdOfApp(app);
            String appId = app.getAppId();


            BusinessInfoModel businessInfoModel = new BusinessInfoModel();
            businessInfoModel.attributionDetails = attributionDetails;
            businessInfoModel.attributionSceneId = attributionSceneId;
            businessInfoModel.businessEvent = businessEvent;
            businessInfoModel.chargeType = chargeType;
            businessInfoModel.ownerId = ownerId;
            // context holds appId and categoryCode, plus templateId only when it is non-empty.
            // org.json's put can throw JSONException, which the catch below logs.
            org.json.JSONObject context = new org.json.JSONObject();
            context.put("appId", appId);
            context.put("categoryCode", categoryCode);
            if (!TextUtils.isEmpty(templateId)) {
                context.put("templateId", templateId);
            }
            businessInfoModel.context = context;
            // The model is stored on the app keyed by its class, so a later call replaces it.
            app.setData(BusinessInfoModel.class, businessInfoModel);
        } catch (Exception e) {
            RVLogger.e(TAG, "setBusinessEvent json error", e);
        }
    }

}
