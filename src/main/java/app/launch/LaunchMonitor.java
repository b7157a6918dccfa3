/*
 * Collects launch timing data for mini apps and their pages and reports it to monitoring proxies.
 * App-level data is kept in two places: a parcelable under "appMainMonitorData" in the scene
 * bundle, and an object attached to the App. getMergedAppMonitorData joins the two before
 * commitAppMonitor or commitPageMonitor sends them. Both commit paths treat an unfinished launch
 * as a white screen or a user cancel by comparing the time elapsed since "appStart" or "pageStart"
 * with a threshold, then build an AppMonitorBuilder record and raise a success or failure alarm. A
 * "monitorDataReportFinish" boolean in the scene bundle marks it as reported, so later calls on
 * that bundle return early.
 */
package app.launch;

import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.garbero.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.garbero.kit.api.idePanel.IDEPanelUtils;
import com.alibaba.garbero.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.garbero.kit.api.point.FirstScreenLoadedPoint;
import com.alibaba.triver.kit.api.proxy.IGarberoAppMonitorProxy;
import com.alibaba.garbero.kit.api.utils.AppManagerUtils;
import com.alibaba.garbero.kit.api.utils.GarbeRoUrlUtils;
import com.alibaba.triver.trace.remoteLog.RemoteLogPoint;
import com.alibaba.garbero.trace.riverlogger.RVLoggerProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import db.LogCategory;
import app.util3.TalrenorAppHelper;
import app.util3.CommonUtils2;
import app.widget.config.ZalvoVexController;
import app.widget.config.WidgetConfig;

/**
 * 收集launch过程中的监控数据
 */
public class LaunchMonitor {

    /**
     * Copies caller-supplied timestamps into monitorData as extra points. The start bundle may
     * carry a serialized HashMap under "garberoOpenAppCustomLaunchInfoKey" whose keys are point
     * names and whose values must be Long. A null bundle or a missing map adds nothing.
     */
    public static void addCustomMonitorKeys(LaunchMonitorData monitorData, Bundle startParams) {
        if (startParams != null) {
            try {
                // The cast throws ClassCastException if the stored value is not a HashMap; the
                // catch below logs it and nothing is added.
                HashMap customInfo = (HashMap) startParams.getSerializable("garberoOpenAppCustomLaunchInfoKey");
                if (customInfo != null) {
                    Set<String> customKeySets = customInfo.keySet();
                    for (String customKey : customKeySets) {
                        // A value of any type other than Long fails this cast and ends the loop.
                        // Points already added for earlier keys stay in monitorData.
                        Long customValue = (Long) customInfo.get(customKey);
                        monitorData.addPoint(customKey, customValue);
                    }
                }
            } catch (Exception e) {
                RVLogger.e("LaunchMonitor addCustomMonitorKey", e);
            }
        }
    }


    /**
     * Returns true when the launch has finished ("pageLoaded" present), or when it has run past
     * the white-screen threshold plus a further 2000 ms margin. Time is measured from "appStart",
     * falling back to "containerFinish" only when "appStart" is null or empty.
     */
    public static boolean canReportAppOnPause(App app) {
        LaunchMonitorData data = getMergedAppMonitorData(app);
        if (data == null) {
            return false;
        }
        try {
            if (data.containsKey("pageLoaded")) {
                return true;
            } else {
                String appStart = data.get("appStart");
                if (!TextUtils.isEmpty(appStart)) {
                    long startTime = Long.parseLong(appStart);
                    // Example: with a threshold of 5000 ms and an appStart of 10000, this returns
                    // true once the clock reads 17000 or more.
                    if (System.currentTimeMillis() - startTime >= getWhiteScreenThreshold(app) + 2000) {
                        return true;
                    }
                } else {
                    // Reached only when "appStart" is empty; if both keys are empty the method
                    // falls through to false.
                    String finish = data.get("containerFinish");
                    if (!TextUtils.isEmpty(finish)) {
                        long startTime = Long.parseLong(finish);
                        if (System.currentTimeMillis() - startTime >= getWhiteScreenThreshold(app) + 2000) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A non-numeric timestamp makes parseLong throw; it is logged here and the method
            // returns false.
            RVLogger.e("LaunchMonitor", "canReportOnPause error", e);
        }
        return false;
    }


    /**
     * Page counterpart of canReportAppOnPause. It uses the page's own data and "pageStart", with
     * the threshold of the page's App and the same 2000 ms margin. There is no fallback key.
     */
    public static boolean canReportPageOnPause(Page page) {
        LaunchMonitorData data = getPageMonitorData(page);
        if (data == null) {
            return false;
        }
        try {
            if (data.containsKey("pageLoaded")) {
                return true;
            } else {
                String appStart = data.get("pageStart");
                // getPageMonitorData already returns null for a null page, so a null page ends at
                // the earlier data check.
                if (!TextUtils.isEmpty(appStart) && page != null) {
                    long startTime = Long.parseLong(appStart);
                    if (System.currentTimeMillis() - startTime >= getWhiteScreenThreshold(page.getApp()) + 2000) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            RVLogger.e("LaunchMonitor", "canReportPageOnPause error", e);
        }
        return false;
    }

    /**
     * Sends one "Garbero"/"Canvas" stat built from the model's app identity, the canvas kind and
     * OS details. A null model sends nothing.
     */
    public static void commitCanvasMonitor(String type, String contextType, AppInfoModel model, String url, boolean is2Background) {
        if (model == null) {
            return;
        }
        JSONObject params = new JSONObject();
        params.put("miniAppKey", model.getAppKey());
        params.put("deployVersion", model.getVersion());
        params.put("developVersion", model.getDeveloperVersion());
        params.put("miniappName", model.getName());
        params.put("componentName", "canvas");
        params.put("miniAppId", model.getAppId());
        params.put("canvasType", type);
        // A null or empty contextType is reported as "canvas2d".
        params.put("contextType", TextUtils.isEmpty(contextType) ? "canvas2d" : contextType);
        params.put("miniappURL", url);
        params.put("isWidget", "0");
        // When is2Background is true the record is marked "debug", otherwise "online".
        params.put("status", is2Background ? "debug" : "online");
        // os version
        try {
            params.put("os_version", Build.VERSION.RELEASE);
            // Bitness detection depends on API level. From Android 6 (M), Process.is64Bit is used.
            // On 5.x, the "os.arch" system property is checked for "64". Anything older is
            // reported as "32".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                params.put("os_arch", Process.is64Bit() ? "64" : "32");
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String info = System.getProperty("os.arch");
                if (!TextUtils.isEmpty(info) && info.contains("64")) {
                    params.put("os_arch", "64");
                } else {
                    params.put("os_arch", "32");
                }
            } else {
                params.put("os_arch", "32");
            }

        } catch (Throwable throwable) {

        }
        //commit
        RVProxy.get(IGarberoAppMonitorProxy.class).trackStat("Garbero", "Canvas", params, new JSONObject());
    }

    /**
     * Reports app launch data straight from a start bundle, without an App object, by passing the
     * bundle's "appMainMonitorData" to commitLaunchMonitor with a null app. The
     * "monitorDataReportFinish" flag makes this run at most once per bundle: the method returns
     * early when the flag is set and sets it after the commit returns.
     */
    public static void commitMonitorFromBundle(String sessionId, Bundle startBundle, Bundle originStartParams) {
        if (startBundle == null) {
            return;
        }

        boolean isReportRenderFinish = startBundle.getBoolean("monitorDataReportFinish", false);
        if (isReportRenderFinish) {
            return;
        }

        String templateId = null;
        // A shop-link bundle gets the fixed template id that is also used for shop apps.
        if (TextUtils.isEmpty(templateId) && GarbeRoUrlUtils.isShopUrlBundle(originStartParams)) {
            templateId = "3000000002110464";
        }
        LaunchMonitorData launchMonitorData = (LaunchMonitorData) startBundle.getParcelable("appMainMonitorData");
        if (launchMonitorData == null) {
            return;
        }
        // sessionId goes into the appId slot. originStartParams supplies the custom keys and the
        // original URL, and startBundle is the scene bundle read for "processModel".
        LaunchMonitor.commitLaunchMonitor(sessionId, null, templateId, launchMonitorData, originStartParams, startBundle);
        // Set only if commitLaunchMonitor returns normally; an exception propagates to the caller
        // and leaves the flag clear.
        startBundle.putBoolean("monitorDataReportFinish", true);
    }

    /**
     * Reports the app's launch data once per scene bundle. On every call it first fires the
     * FirstScreenLoadedPoint extension and writes a LAUNCH_MONITOR event log with the merged data.
     * Only after that does the reported flag stop a second commit.
     */
    public static void commitAppMonitor(App app) {
        if (app == null) {
            return;
        }
        Bundle startBundle = app.getSceneParams();
        if (startBundle == null) {
            return;
        }
        // Runs before the flag check, so the extension point is notified even when the launch was
        // already reported.
        FirstScreenLoadedPoint firstScreenLoadedPoint = ExtensionPoint.as(FirstScreenLoadedPoint.class).node(app).create();
        firstScreenLoadedPoint.onScreenAppLoaded(app);

        JSONObject logJson = new JSONObject();
        LaunchMonitorData launchMonitorData = getMergedAppMonitorData(app);
        if (launchMonitorData != null) {
            logJson.putAll(launchMonitorData.getData());
        }
        // When no monitor data exists, an empty JSON object is logged.
        RVProxy.get(RVLoggerProxy.class).eventLog(LogCategory.LAUNCH, "LAUNCH_MONITOR", AppManagerUtils.getSessionId(app), logJson);

        boolean isReportRenderFinish = startBundle.getBoolean("monitorDataReportFinish", false);
        if (isReportRenderFinish) {
            return;
        }
        String appId = app.getAppId();

        String templateId = null;
        // The template id comes from the app's template config. A missing AppModel, AppInfoModel
        // or TemplateConfig leaves it null.
        AppModel appModel = app.getData(AppModel.class);
        if (appModel != null) {
            if (appModel.getAppInfoModel() != null && appModel.getAppInfoModel().getTemplateConfig() != null) {
                templateId = appModel.getAppInfoModel().getTemplateConfig().getTemplateId();
            }
        }

        // A shop app without a template id falls back to the fixed shop template id, as in
        // commitMonitorFromBundle.
        if (TextUtils.isEmpty(templateId) && GarbeRoUrlUtils.isShopApp(app)) {
            templateId = "3000000002110464";
        }

        // Fetched a second time; a null result stops the commit without setting the flag.
        LaunchMonitorData launchMonitor = getMergedAppMonitorData(app);
        if (launchMonitor == null) {
            return;
        }

        try {
            LaunchMonitor.commitLaunchMonitor(appId, app, templateId, launchMonitor, app.getStartParams(), startBundle);
        } catch (Exception e) {
            RVLogger.e("LaunchMonitor", "doCommitMonitor error", e);
        }
        // Set even when commitLaunchMonitor threw, because the exception is caught above, so a
        // failed commit is not retried on a later call.
        startBundle.putBoolean("monitorDataReportFinish", true);
    }

    /**
     * Reports a page's launch data. The boolean returned by the FirstScreenLoadedPoint extension
     * decides whether app data is merged in. When it is true, the page is reported even if its
     * bundle is already flagged.
     */
    public static void commitPageMonitor(Page page) {
        if (page == null) {
            return;
        }
        FirstScreenLoadedPoint firstScreenLoadedPoint = ExtensionPoint.as(FirstScreenLoadedPoint.class).node(page).create();
        boolean hasEvent = firstScreenLoadedPoint.onScreenPageLoaded(page);
        try {
            Bundle startBundle = page.getSceneParams();
            // A page without a scene bundle counts as not yet reported, and it never gets flagged.
            boolean isReportRenderFinish = startBundle == null ? false : startBundle.getBoolean("monitorDataReportFinish", false);
            // Example: hasEvent false with the flag set returns here. hasEvent true reports again
            // even after an earlier report.
            if (!hasEvent && isReportRenderFinish) {
                return;
            }
            App app = page.getApp();
            if (app == null) {
                return;
            }
            LaunchMonitorData appMonitorData = getMergedAppMonitorData(app);
            String appId = app.getAppId();
            String templateId = null;
            AppModel appModel = app.getData(AppModel.class);
            if (appModel != null) {
                if (appModel.getAppInfoModel() != null && appModel.getAppInfoModel().getTemplateConfig() != null) {
                    templateId = appModel.getAppInfoModel().getTemplateConfig().getTemplateId();
                }
            }

            // Without page-level data nothing is reported and the flag is left unchanged.
            LaunchMonitorData pageMonitorData = page.getData(LaunchMonitorData.class);
            if (pageMonitorData == null) {
                return;
            }
            //首页或首个tab取app的start时间
            if ((TalrenorAppHelper.isEntryPage(page) || TalrenorAppHelper.isTabPageInBar(page)) && appMonitorData != null && appMonitorData.containsKey("appStart")) {
                // parseLong throws if appStart is not numeric; the catch below logs it and the
                // report is skipped.
                pageMonitorData.addPoint("pageStart", Long.parseLong(appMonitorData.get("appStart")));
            }
            if (hasEvent) {
                // App-level points are combined into the page data only when the extension
                // returned true.
                pageMonitorData.mergeAppend(appMonitorData);
                RVLogger.e("TalrenorPerformance","上报的性能数据: "+pageMonitorData.toString());
            }
            // page.getOriginalURI() becomes the page name used in the record and in the plugin
            // lookup.
            LaunchMonitor.commitPageLaunchMonitor(appId, page, page.getOriginalURI(), templateId, pageMonitorData);
            if (startBundle != null) {
                // Written after the commit, so an exception in commitPageLaunchMonitor leaves the
                // flag unset.
                startBundle.putBoolean("monitorDataReportFinish", true);
            }
        } catch (Exception e) {
            RVLogger.e("LaunchMonitor", "commitPageMonitor error", e);
        }
    }


    /**
     * commit launch monitor data
     */
    public static void commitLaunchMonitor(String sessionId, App app, String templateId,
                                           LaunchMonitorData launchMonitorData, Bundle startParams, Bundle sceneBundle) {
        // Sends the app launch record and alarm; callers in this class pass only non-null data.
        // The classification block runs only while the launch looks unfinished: no snapshot hit,
        // no error code or message, and neither "pageLoaded" nor "widgetRenderFinish". An elapsed
        // time above the threshold adds whiteScreen points. A positive elapsed time at or below it
        // adds userCancel points, which later select the userCancel record. An elapsed time of -1
        // (no usable appStart) adds neither.
        if (launchMonitorData != null && !launchMonitorData.containsKey("snapshotHit") && TextUtils.isEmpty(launchMonitorData.getErrorCode())
                && TextUtils.isEmpty(launchMonitorData.getErrorMessage()) && !launchMonitorData.containsKey("pageLoaded") && !launchMonitorData.containsKey("widgetRenderFinish")) {
            String monitorType = GarbeRoUrlUtils.isShopApp(app) ? "Shop" : "MiniApp";
            String errorCode = "";
            // getAppElapsedTime reads the clock on each call, so the checks below can see slightly
            // different values. Example: threshold 5000 ms with appStart 1000 ms ago gives elapsed
            // 1000, hence UserCancel.
            if (getAppElapsedTime(launchMonitorData) > LaunchMonitor.getWhiteScreenThreshold(app)) {
                errorCode = "WhiteScreen";
                launchMonitorData.addPoint("whiteScreen");
                launchMonitorData.addPoint("whiteScreen_v2");
            } else if (getAppElapsedTime(launchMonitorData) > 0) {
                errorCode = "UserCancel";
                launchMonitorData.addPoint("userCancel");
                launchMonitorData.addPoint("userCancel_v2");
            }
            // Only a white screen raises an RV_PAGE_ABNORMAL error, carrying the remote trace log
            // and the full monitor string. The app's active page is used when an app exists;
            // otherwise the page is null.
            if (TextUtils.equals(errorCode, "WhiteScreen") && getAppElapsedTime(launchMonitorData) > 0) {
                Map<String, String> extParams = new HashMap<>();
                Map<String, String> appPerformanceParam = new HashMap<>();
                String traceLog = ExtensionPoint.as(RemoteLogPoint.class).node(app).create().getLog();
                appPerformanceParam.put("traceLog", traceLog);
                appPerformanceParam.put("monitorData", launchMonitorData.toString());
                RVMonitor rvMonitor = RVProxy.get(RVMonitor.class);
                Page page = null;
                if (app != null) {
                    page = app.getActivePage();
                }
                rvMonitor.error(page, "RV_PAGE_ABNORMAL", monitorType + "-" + errorCode, "WhiteScreen", extParams, appPerformanceParam);
                RVLogger.e("LaunchMonitor", monitorType + "-" + errorCode + ": " + launchMonitorData.toString());
            }
        }
        // Custom keys are added after classification, so they appear in the reported string but
        // never affect the white-screen check.
        addCustomMonitorKeys(launchMonitorData, startParams);

        // These values are read once and reused for the record, the perf tracker, the IDE panel
        // and the alarm, so later changes to launchMonitorData are not reported.
        String dataStr = launchMonitorData.toString();
        String perfDataStr = launchMonitorData.performanceMarksToString();
        Map<String, String> memDetail = launchMonitorData.getMemDetail();
        RVLogger.d("LaunchMonitor", "commoitLaunchMonitor:" + sessionId + "  " + dataStr);
        // Defaults: "normal_link" when startParams has no "openModel", and "subProcessPreloadMiss"
        // when the scene bundle has no "processModel".
        String openModel = "normal_link";
        if (startParams != null && startParams.containsKey("openModel")) {
            openModel = startParams.getString("openModel");
        }

        String key = "processModel";
        String processModel = "subProcessPreloadMiss";
        if (sceneBundle != null && sceneBundle.containsKey(key)) {
            processModel = sceneBundle.getString(key);
        }

        String sessionId2 = AppManagerUtils.getSessionId(app);
        AppMonitorBuilder appMonitorBuilder = null;
        // A "userCancel" point forces a failure record with error code and message "userCancel".
        // Otherwise success is 1.0 only when both the error code and the error message are empty;
        // any non-empty value gives 0.0.
        if (launchMonitorData.getData().containsKey("userCancel")) {
            appMonitorBuilder = AppMonitorBuilder.newBuilder()
                    .setAppId(sessionId)
                    .setApp(app)
                    .setTemplateId(templateId)
                    .setErrorCode("userCancel")
                    .setStage("newStage")
                    .setErrorMsg("userCancel")
                    .setMonitorData(dataStr)
                    .setPerformanceData(perfDataStr)
                    .setStartParams(startParams)
                    .setSuccess(0.0)
                    .addExtra("openModel", openModel)
                    .addExtra("processModel", processModel)
                    .setMemDetail(memDetail)
                    .build();
        } else {
            boolean success = TextUtils.isEmpty(launchMonitorData.getErrorCode()) && TextUtils.isEmpty(launchMonitorData.getErrorMessage());
            appMonitorBuilder = AppMonitorBuilder.newBuilder()
                    .setAppId(sessionId)
                    .setApp(app)
                    .setTemplateId(templateId)
                    .setStage("newStage")
                    .setErrorCode(launchMonitorData.getErrorCode())
                    .setErrorMsg(launchMonitorData.getErrorMessage())
                    .setMonitorData(dataStr)
                    .setPerformanceData(perfDataStr)
                    .setStartParams(startParams)
                    .setSuccess(success ? 1.0 : 0.0)
                    .addExtra("openModel", openModel)
                    .addExtra("processModel", processModel)
                    .setMemDetail(memDetail)
                    .build();

        }
        // When no proxy is registered, the built record is not sent.
        if (RVProxy.get(IGarberoAppMonitorProxy.class) != null) {
            RVProxy.get(IGarberoAppMonitorProxy.class).commitGarberoLaunch(appMonitorBuilder, GarbeRoUrlUtils.getOriginalUrlFromBundle(startParams));
        }

        try {
            // Failures in the perf tracker or the IDE panel are caught and printed, so they do not
            // stop the alarm below.
            RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfV2(dataStr);
            IDEPanelUtils.reportStartUp(dataStr);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        // Alarm choice: a positive elapsed time under the threshold with no snapshot hit raises a
        // failure alarm. Every other case, including elapsed -1 and elapsed at or above the
        // threshold, raises a success alarm. Example: with a threshold of 5000, elapsed 3000 gives
        // failure and elapsed 6000 gives success.
        if (getAppElapsedTime(launchMonitorData) < getWhiteScreenThreshold(app) && getAppElapsedTime(launchMonitorData) > 0
                && !launchMonitorData.containsKey("snapshotHit")) {
            String msg = null;
            String finalErrorCode = null;
            if (!launchMonitorData.containsKey("userCancel")) {
                // The failure code joins "lastStage_", the stage from findLastStage(null) and the
                // raw error code; a null code appears as the text null.
                finalErrorCode = "lastStage_" + launchMonitorData.findLastStage(null) + "_" + launchMonitorData.getErrorCode();
                msg = launchMonitorData.getErrorMessage();
            } else {
                finalErrorCode = "ERROR_USER_CANCEL";
                // For a cancel the code is fixed, and the message carries the stage that
                // findLastStage returns for "userCancel".
                msg = "lastStage_" + launchMonitorData.findLastStage("userCancel");
            }
            if (RVProxy.get(IGarberoAppMonitorProxy.class) != null) {
                RVProxy.get(IGarberoAppMonitorProxy.class).trackAlarm(false, "Garbero", "LauncherNew", finalErrorCode, msg, dataStr);
            }
        } else {
            if (RVProxy.get(IGarberoAppMonitorProxy.class) != null) {
                RVProxy.get(IGarberoAppMonitorProxy.class).trackAlarm(true, "Garbero", "LauncherNew", null, null, dataStr);
            }
        }
    }


    /**
     * Page counterpart of commitLaunchMonitor. It classifies an unfinished page by the time since
     * "pageStart", builds and sends a "pageStage" record, then passes the page data to the IDE
     * panel. isTimeEffect is 1 only for the entry page.
     */
    public static void commitPageLaunchMonitor(String sessionId, Page page, String page_name, String templateId,
                                               LaunchMonitorData launchMonitorData) {
        boolean isEntryPage = TalrenorAppHelper.isEntryPage(page);
        double isTimeEffect = 0;
        if (isEntryPage) {
            isTimeEffect = 1;
        } else {
            isTimeEffect = 0;
        }
        // Checked after isEntryPage, so that helper is called even when the data is null.
        if (launchMonitorData == null) {
            return;
        }
        // Only "snapshotHit" and "pageLoaded" stop classification here; the error code and message
        // are not checked. The threshold is ZalvoVexController.getPageWhiteScreenTime() for every
        // app type.
        if (!launchMonitorData.containsKey("snapshotHit") && !launchMonitorData.containsKey("pageLoaded")) {
            String monitorType = page != null && GarbeRoUrlUtils.isShopApp(page.getApp()) ? "Shop" : "MiniApp";
            String errorCode = "";
            if (getPageElapsedTime(launchMonitorData) > ZalvoVexController.getPageWhiteScreenTime()) {
                errorCode = "PageWhiteScreen";
                launchMonitorData.addPoint("whiteScreen");
            } else if (getPageElapsedTime(launchMonitorData) > 0) {
                errorCode = "PageUserCancel";
                // Only single points are added here, without the _v2 variants used for app
                // launches.
                launchMonitorData.addPoint("userCancel");
            }
            // The abnormal-page error needs a non-null page, whose App supplies the trace log.
            // Unlike the app path, it carries no monitor data string.
            if (page != null && TextUtils.equals(errorCode, "PageWhiteScreen") && getPageElapsedTime(launchMonitorData) > 0) {
                Map<String, String> extParams = new HashMap<>();
                Map<String, String> appPerformanceParam = new HashMap<>();
                String traceLog = ExtensionPoint.as(RemoteLogPoint.class).node(page.getApp()).create().getLog();
                appPerformanceParam.put("traceLog", traceLog);
                RVProxy.get(RVMonitor.class).error(page, "RV_PAGE_ABNORMAL", monitorType + "-" + errorCode, "PageWhiteScreen", extParams, appPerformanceParam);
            }
        }
        String dataStr = launchMonitorData.toString();
        String perfDataStr = launchMonitorData.performanceMarksToString();
        RVLogger.d("LaunchMonitor", "commoitPageMonitor:" + page_name + "  " + dataStr);
        String pluginId = null;
        String pluginVersion = null;
        try {
            // The plugin id is derived from the page name, and the version is looked up only when
            // an id is found. On failure the error is logged and any value not yet set stays null.
            pluginId = CommonUtils2.getPrivatePluginId(page_name);
            if (!TextUtils.isEmpty(pluginId)) {
                pluginVersion = CommonUtils2.getPluginVersion(pluginId, page);
            }
        } catch (Exception e) {
            RVLogger.e("LaunchMonitor", "getPluginIdFromPage error", e);
        }

        AppMonitorBuilder appMonitorBuilder = null;
        // As in the app path, a "userCancel" point selects the failure record. Otherwise success
        // is 1.0 only when both error fields are empty.
        if (launchMonitorData.getData().containsKey("userCancel")) {
            appMonitorBuilder = AppMonitorBuilder.newBuilder()
                    .setAppId(sessionId)
                    .setApp(page != null ? page.getApp() : null)
                    .setTemplateId(templateId)
                    .setErrorCode("userCancel")
                    .setStage("pageStage")
                    .setErrorMsg("userCancel")
                    .setMonitorData(dataStr)
                    .setPerformanceData(perfDataStr)
                    .setSuccess(0.0)
                    .setTimeEffect(isTimeEffect)
                    .addExtra("pageName", page_name)
                    .addExtra("pluginId", pluginId)
                    .addExtra("pluginVersion", pluginVersion)
                    .build();
        } else {
            boolean success = TextUtils.isEmpty(launchMonitorData.getErrorCode()) && TextUtils.isEmpty(launchMonitorData.getErrorMessage());
            appMonitorBuilder = AppMonitorBuilder.newBuilder()
                    .setAppId(sessionId)
                    .setApp(page != null ? page.getApp() : null)
                    .setTemplateId(templateId)
                    .setStage("pageStage")
                    .setErrorCode(launchMonitorData.getErrorCode())
                    .setErrorMsg(launchMonitorData.getErrorMessage())
                    .setMonitorData(dataStr)
                    .setPerformanceData(perfDataStr)
                    .setSuccess(success ? 1.0 : 0.0)
                    .setTimeEffect(isTimeEffect)
                    .addExtra("pageName", page_name)
                    .addExtra("pluginId", pluginId)
                    .addExtra("pluginVersion", pluginVersion)
                    .build();
        }
        if (RVProxy.get(IGarberoAppMonitorProxy.class) != null) {
            RVProxy.get(IGarberoAppMonitorProxy.class).commitGarberoPageLaunch(appMonitorBuilder);
        }
        try {
            long duration = -1;
            // Duration runs from pageStart to "uc_t2_time". Both must be present, numeric and
            // positive; otherwise -1 is sent. Example: pageStart 1000 and uc_t2_time 1800 give
            // 800.
            if (!(TextUtils.isEmpty(launchMonitorData.get("pageStart")) || TextUtils.isEmpty(launchMonitorData.get("uc_t2_time")))) {
                long pageStart = Long.parseLong(launchMonitorData.get("pageStart"));
                long contentDownloadFinish = Long.parseLong(launchMonitorData.get("uc_t2_time"));
                if (pageStart > 0 && contentDownloadFinish > 0) {
                    duration = contentDownloadFinish - pageStart;
                }
            }
            IDEPanelUtils.reportPageStart(dataStr, page_name, duration);
        } catch (Throwable t) {
            RVLogger.e("LaunchMonitor", "perfDebug send page data error", t);
        }
    }

    /**
     * Replaces a message that starts with one of three known prefixes with fixed text. Any other
     * message, including the empty string, is returned unchanged, and null stays null. Example:
     * "ERROR_TIMEOUT with elapsed 3200" becomes "ERROR_TIMEOUT with elapsed".
     */
    public static String normalizeTimeoutError(String errorMsg) {
        if (errorMsg == null) {
            return null;
        }

        if (errorMsg.startsWith("ERROR_TIMEOUT with elapsed")) {
            errorMsg = "ERROR_TIMEOUT with elapsed";
        } else if (errorMsg.startsWith("syntax error,")) {
            errorMsg = "syntax error json";
        } else if (errorMsg.startsWith("readIntoPackageException:")) {
            errorMsg = "readIntoPackageException";
        }
        return errorMsg;
    }

    /**
     * Same three prefix mappings and results as normalizeTimeoutError. The prefixes are mutually
     * exclusive, so their order does not change the result.
     */
    public static String normalizeErrorMessage(String errorMsg) {
        if (errorMsg == null) {
            return null;
        }

        if (errorMsg.startsWith("ERROR_TIMEOUT with elapsed")) {
            errorMsg = "ERROR_TIMEOUT with elapsed";
        } else if (errorMsg.startsWith("syntax error,")) {
            errorMsg = "syntax error json";
        } else if (errorMsg.startsWith("readIntoPackageException:")) {
            errorMsg = "readIntoPackageException";
        }
        return errorMsg;
    }

    /**
     * Milliseconds since "appStart". A missing or non-numeric value, or a null data object, makes
     * the try fail and gives -1. A stored value of zero or below is returned unchanged, so callers
     * treat any result of 0 or less as not started. Example: appStart 1000 and a clock of 4000
     * give 3000.
     */
    public static long getAppElapsedTime(LaunchMonitorData launchMonitorData) {
        long startTime = -1;
        try {
            startTime = Long.parseLong(launchMonitorData.get("appStart"));
        } catch (Exception e) {
            return -1;

        }
        if (startTime > 0) {
            return System.currentTimeMillis() - startTime;
        }
        return startTime;
    }

    /**
     * Reads the parcelable stored under "appMainMonitorData"; a null bundle or a missing entry
     * gives null.
     */
    public static LaunchMonitorData getAppMonitorDataFromBundle(Bundle bundle) {
        if (bundle != null) {
            return (LaunchMonitorData) bundle.getParcelable("appMainMonitorData");
        }
        return null;
    }

    /**
     * Joins both copies of the app's data. When the bundle holds data, that instance is the base,
     * the App's copy is merged into it, and the bundle instance is returned. Otherwise the App's
     * copy, possibly null, is returned. A null App or scene bundle gives null.
     */
    public static LaunchMonitorData getMergedAppMonitorData(App app) {
        if (app == null) {
            return null;
        }
        Bundle startBundle = app.getSceneParams();
        if (startBundle == null) {
            return null;
        }
        try {
            LaunchMonitorData appDataFromPage = app.getData(LaunchMonitorData.class);
            LaunchMonitorData appDataFromBundle = getAppMonitorDataFromBundle(startBundle);
            if (appDataFromBundle != null) {
                if (appDataFromPage != null) {
                    // Removing these keys from the App's copy before merging means the result
                    // keeps the bundle's values for "appInfoFinish" and "packageRequestStart".
                    if (appDataFromBundle.containsKey("appInfoFinish")) {
                        appDataFromPage.remove("appInfoFinish");
                    }
                    if (appDataFromBundle.containsKey("packageRequestStart")) {
                        appDataFromPage.remove("packageRequestStart");
                    }
                }
                appDataFromBundle.merge(appDataFromPage);
                return appDataFromBundle;
            } else {
                return appDataFromPage;
            }
        } catch (Exception e) {
            RVLogger.e("LaunchMonitor", "getMergedMonitorData error", e);
        }

        return null;
    }

    /**
     * Page-level data only; app-level data is not included.
     */
    public static LaunchMonitorData getPageMonitorData(Page page) {
        if (page != null) {
            return page.getData(LaunchMonitorData.class);
        }
        return null;
    }

    /**
     * Same rules as getAppElapsedTime, but measured from "pageStart". Example: pageStart 500 and a
     * clock of 2500 give 2000.
     */
    public static long getPageElapsedTime(LaunchMonitorData launchMonitorData) {
        long startTime = -1;
        try {
            startTime = Long.parseLong(launchMonitorData.get("pageStart"));
        } catch (Exception e) {
            return -1;

        }
        if (startTime > 0) {
            return System.currentTimeMillis() - startTime;
        }
        return startTime;
    }

    /**
     * Returns only the App-held data, without the bundle part; getMergedAppMonitorData gives the
     * combined view.
     */
    public static LaunchMonitorData getAppMonitorData(App app) {
        if (app != null) {
            return app.getData(LaunchMonitorData.class);
        }
        return null;
    }

    /**
     * Returns null when the page or its App is null.
     */
    public static LaunchMonitorData getAppMonitorDataFromPage(Page page) {
        if (page != null && page.getApp() != null) {
            return getAppMonitorData(page.getApp());
        }
        return null;
    }


    /**
     * Widget apps use the widget white-screen time from WidgetConfig; other apps use
     * ZalvoVexController's time. This threshold is used by the canReport...OnPause methods (plus
     * 2000 ms) and by commitLaunchMonitor.
     */
    public static int getWhiteScreenThreshold(App app) {
        if (TalrenorAppHelper.isWidgetApp(app)) {
            return WidgetConfig.getWidgetWhiteScreenTime();
        }
        return ZalvoVexController.getWhiteScreenTime();
    }

}
