/*
 * Drives the splash (loading) and error screens of a launching mini app and hands all view work to
 * an IAppLoadProxy looked up through RVProxy. showLoading either shows the loading view or, if it
 * is already visible, refreshes it through update; both go through buildEntryInfo. showError maps
 * the error, records it for launch monitoring, then shows an error view, lets an extension take
 * over, or jumps to a downgrade URL and exits. The status field is shared state: showError sets it
 * to ERROR so that a repeated error is only logged, and getStatus reports LOADING whenever the
 * proxy says the loading view is visible. When the start params ask for it, exit and showError
 * send a broadcast carrying the app id and "success" or "error".
 */
package com.alibaba.triver.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;

import app.launch.LaunchMonitor;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.app.api.ui.loading.SplashView;
import com.alibaba.ariver.kernel.api.annotation.Remote;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.garbero.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.garbero.kit.api.error.GarberoErrors;
import com.alibaba.triver.kit.api.model.EntryInfo;
import com.alibaba.garbero.kit.api.model.ErrorInfo;
import com.alibaba.triver.kit.api.proxy.IAppLoadProxy;
import com.alibaba.garbero.kit.api.proxy.IConfigProxy;
import com.alibaba.garbero.kit.api.proxy.IRouterProxy;
import com.alibaba.garbero.kit.api.utils.AppManagerUtils;
import com.alibaba.triver.point.InterceptShowErrorPoint;
import com.alibaba.triver.trace.remoteLog.RemoteLogPoint;
import com.alibaba.triver.utils.CommonUtils;
import com.shop.sellercenter.R;

import app.trace2.LaunchTracer;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import app.util3.CommonUtils2;

import app.lifecycle.AppExitAction;

import app.util3.ResourceStrings;

/**
 * SplashView implementation that keeps the loading view, its proxy and the launch status for one
 * App instance.
 */
public class GarberoLoadingController implements SplashView {

    /**
     * View passed to every proxy call. It is set after construction through setLoadingView, and
     * calls made before that pass null.
     */
    public View loadingView;
    /**
     * Copied into every EntryInfo built by buildEntryInfo, so it must be set before showLoading or
     * update to take effect.
     */
    public int loadingType;
    /**
     * When true, backPressed, showLoading and update do nothing. exit and showError still run.
     */
    public boolean loadingDisabled = false;
    public boolean needTargetAppStatus = false;
    /**
     * Stored status. getStatus overrides it with LOADING while the proxy reports the loading view
     * as visible.
     */
    public SplashView.Status status = SplashView.Status.WAITING;
    public IAppLoadProxy appLoadProxy;
    public Context context;
    public App app;

    /**
     * The app must be non-null here, because its start params are read without a null check. The
     * needTargetAppStatus flag defaults to false when the key is absent.
     */
    public GarberoLoadingController(Context context, App app, boolean loadingDisabled) {
        // The proxy is resolved once per controller, and every later call goes through this
        // instance.
        if (appLoadProxy == null) {
            this.appLoadProxy = RVProxy.get(IAppLoadProxy.class);
        }
        this.context = context;
        this.app = app;
        this.loadingDisabled = loadingDisabled;
        Bundle startBundle = app.getStartParams();
        if (startBundle != null) {
            needTargetAppStatus = startBundle.getBoolean("needTargetAppStatus", false);
        }
    }

    @Override
    public boolean backPressed() {
        // Returning false lets the back press go to normal handling.
        if (loadingDisabled) {
            return false;
        }
        // While loading is shown, the press is consumed (true) even when CommonUtils.t() is false
        // and the app is not exited.
        if (appLoadProxy.isShowLoading(loadingView) && app != null) {
            if (CommonUtils.t()) {
                app.exit();
            }
            return true;
        } else if (appLoadProxy.isShowError(loadingView) && app != null) {
            app.exit();
            return true;
        }

        return false;
    }

    public void setLoadingView(View loadingView) {
        this.loadingView = loadingView;
    }

    public void setLoadingType(int loadingType) {
        this.loadingType = loadingType;
    }

    @Override
    public void exit(ExitListener listener) {
        // Only a visible loading view is hidden and moves the status to EXIT. Otherwise the status
        // is left unchanged, but the listener and broadcast below still run.
        if (appLoadProxy != null && appLoadProxy.isShowLoading(loadingView)) {
            // Hiding is a view operation, so it runs inline on the main thread and is posted to
            // the UI executor from other threads.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                appLoadProxy.hideAppLoading(loadingView);
            } else {
                RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                    @Override
                    public void run() {
                        appLoadProxy.hideAppLoading(loadingView);
                    }
                });
            }
            // Set right away, even when hiding was only posted and has not happened yet.
            status = SplashView.Status.EXIT;
            if (app != null) {
                RVProxy.get(RVMonitor.class).flowLog("APP_LOADING_EXIT_SUCCESS", null, "AppLoading", app.getAppId(), null, null);
                ((RemoteLogPoint) ExtensionPoint.as(RemoteLogPoint.class).node(app).create()).eventLog("Garbero/Launch/Container",
                        "APP_LOADING_EXIT_SUCCESS", AppManagerUtils.getSessionId(app), app, null);
            }
        }
        // The listener is called whether or not a loading view was hidden.
        if (listener != null) {
            listener.onExit();
        }
        // Tells listeners of this action that the target app finished starting. The app id is read
        // without a null check.
        if (needTargetAppStatus) {
            Intent intent = new Intent("com.action.NOTIFY_TARGET_APP_STATUS");
            intent.putExtra("appId", app.getAppId());
            intent.putExtra("targetAppStatus", "success");
            context.sendBroadcast(intent);
        }
    }

    @Override
    public Status getStatus() {
        // A null view or proxy falls back to the stored status.
        if (appLoadProxy != null && loadingView != null && appLoadProxy.isShowLoading(loadingView)) {
            return SplashView.Status.LOADING;
        } else {
            return status;
        }
    }

    @Override
    public void showLoading(final com.alibaba.ariver.app.api.EntryInfo entryInfo) {
        if (loadingDisabled) {
            return;
        }
        // The view is built only once. Later calls while it is visible just refresh its app info
        // through update.
        if (!appLoadProxy.isShowLoading(loadingView)){
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // Same thread rule as exit: run inline on the main thread, otherwise post to the
                // UI executor.
                appLoadProxy.showAppLoading(loadingView, new AppExitAction(app), buildEntryInfo(entryInfo));
            } else {
                RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                    @Override
                    public void run() {
                        appLoadProxy.showAppLoading(loadingView, new AppExitAction(app), buildEntryInfo(entryInfo));
                    }
                });
            }
            // Marked LOADING and logged as shown before the posted show has run.
            status = SplashView.Status.LOADING;
            ((RemoteLogPoint) ExtensionPoint.as(RemoteLogPoint.class).node(app).create()).eventLog("Garbero/Launch/Container",
                    "APP_LOADING_SHOW_SUCCESS", AppManagerUtils.getSessionId(app), app, null);
        } else {
            update(entryInfo);
        }
    }

    @Override
    public void update(final com.alibaba.ariver.app.api.EntryInfo entryInfo) {
        if (loadingDisabled) {
            return;
        }
        // Built on the calling thread, so the posted runnable sees the same values.
        final EntryInfo loadingEntryInfo = buildEntryInfo(entryInfo);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            appLoadProxy.updateAppInfo(loadingView, loadingEntryInfo);
        } else {
            RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                @Override
                public void run() {
                    appLoadProxy.updateAppInfo(loadingView, loadingEntryInfo);
                }
            });
        }
    }

    @Override
    public void showError(final String errorCode, final String errorMessage, final Map<String, String> configMap) {
        // The prepare stage from configMap takes part in mapping. A null configMap passes an empty
        // stage.
        GarberoErrors.ErrorInfo2 errorInfoPair = GarberoErrors.mapError(configMap == null ? "" : configMap.get("prepareExceptionStage"), errorCode, errorMessage);
        final String errorCode2 = errorInfoPair.errorCode;
        final String errorMessage2 = errorInfoPair.errorMsg;
        Map<String, Object> errorMap = new HashMap<>();
        errorMap.put("errorCode", errorCode2);
        errorMap.put("errorMsg", errorMessage2);
        // Guards against duplicate errors: once ERROR is set, a second call only logs
        // APP_LOADING_SHOW_ERROR_AGAIN and shows nothing. This also covers the downgrade path
        // below, which sets ERROR before returning.
        if (this.status == SplashView.Status.ERROR) {
            if (app != null) {
                RVProxy.get(RVMonitor.class).errorLog("APP_LOADING_SHOW_ERROR_AGAIN", null, "AppLoading", app.getAppId(), null, errorMap);
            }
            return;
        } else {
            if (app != null) {
                ((RemoteLogPoint) ExtensionPoint.as(RemoteLogPoint.class).node(app).create()).errorLog("Garbero/Launch/Container",
                        "APP_LOADING_SHOW_ERROR", AppManagerUtils.getSessionId(app), app, errorCode2, errorMessage2, null);
            }
        }

        // When errorInfoPair.shouldShow is false, the localized garbero_wait_title replaces the mapped
        // message for the error view and for monitoring.
        final String errorMessage3 = errorInfoPair.shouldShow ?
                errorMessage2 : ResourceStrings.getString(this.context, R.string.garbero_wait_title);

        // Monitoring gets the full, normalized message. Only the error view text below is
        // truncated.
        if (app != null) {
            String monitorErrorCode = LaunchMonitor.normalizeTimeoutError(errorCode2);
            String monitorErrorMessage = LaunchMonitor.normalizeErrorMessage(errorMessage3);

            // Reuses the monitor data attached to the app if present, otherwise attaches a new
            // instance, so commitAppMonitor always finds the error code and message.
            LaunchMonitorData launchMonitorData = app.getData(LaunchMonitorData.class);
            if (launchMonitorData != null) {
                launchMonitorData.setErrorCode(monitorErrorCode);
                launchMonitorData.setErrorMessage(monitorErrorMessage);
            } else {
                LaunchMonitorData data = new LaunchMonitorData();
                data.setErrorCode(monitorErrorCode);
                data.setErrorMessage(monitorErrorMessage);
                app.setData(LaunchMonitorData.class, data);
            }

            LaunchMonitor.commitAppMonitor(app);
            LaunchTracer.setLaunchTag(app, "LAUNCH_ERROR", monitorErrorCode + ":" + monitorErrorMessage);
        }

        final ErrorInfo info = new ErrorInfo();
        info.errorCode = errorCode2;

        // The view text is capped at 16 characters. For example, "Network unavailable" (19
        // characters) becomes "Network unavaila", while shorter or empty messages pass unchanged.
        if (!TextUtils.isEmpty(errorMessage3) && errorMessage3.length() > 16) {
            info.errorMsg = errorMessage3.substring(0, 16);
        } else {
            info.errorMsg = errorMessage3;
        }

        // Runs after monitoring is committed. If an extension intercepts, nothing is shown, the
        // status does not become ERROR and no broadcast is sent.
        boolean intercept = ((InterceptShowErrorPoint) ExtensionPoint.as(InterceptShowErrorPoint.class).node(app).create()).interceptLaunchError(app, errorCode2, errorMessage3, configMap);
        if (intercept) {
            return;
        }

        // The error view fields come straight from configMap keys. Missing keys leave null, which
        // the fallbacks below fill for title and subtitle.
        if (configMap != null) {
            info.subTitle = configMap.get("errorSubInfo");
            info.buttonText = configMap.get("buttonText");
            info.buttonUrl = configMap.get("buttonUrl");
            info.errorLogo = configMap.get("errorLogo");
            info.errorTitle = configMap.get("errorInfo");
            info.guideTip = configMap.get("guideTip");
            info.guideTipUrl = configMap.get("guideTipUrl");
            info.buttonType = configMap.get("buttonType");

            final String downgradeUrl = configMap.get("downgradeUrl");
            // A non-empty downgradeUrl replaces the error view: after 300 ms it opens the URL, and
            // 500 ms later it exits the app, about 800 ms in all. The early return skips the error
            // view and the status broadcast.
            if (!TextUtils.isEmpty(downgradeUrl)) {
                status = SplashView.Status.ERROR;
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Carry s_share_url over from the original launch URL when the downgrade URL lacks it
                        String tempUrl = downgradeUrl;
                        // Only runs when CommonUtils2.getRemoveShareUrl() returns "add". For
                        // example, if ori_url has s_share_url=abc and the downgrade URL is
                        // page?a=1, the opened URL becomes page?a=1&s_share_url=abc. An existing
                        // s_share_url on the downgrade URL is kept.
                        if (app != null && app.getStartParams() != null && "add".equals(CommonUtils2.getRemoveShareUrl())) {
                            String orgUrl = app.getStartParams().getString("ori_url");
                            if (!TextUtils.isEmpty(orgUrl)) {
                                String sShareUrl = Uri.parse(orgUrl).getQueryParameter("s_share_url");
                                if (!TextUtils.isEmpty(sShareUrl) && !TextUtils.isEmpty(tempUrl)) {
                                    Uri uri = Uri.parse(tempUrl);
                                    if (TextUtils.isEmpty(uri.getQueryParameter("s_share_url"))) {
                                        uri = uri.buildUpon().appendQueryParameter("s_share_url", sShareUrl).build();
                                        tempUrl = uri.toString();
                                    }
                                }
                            }
                        }
                        ((DowngradePoint) ExtensionPoint.as(DowngradePoint.class).node(app).create()).downgradeTo(tempUrl);
                        // Posting on the same main-thread handler gives the downgrade navigation
                        // time to start before the app exits.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (app != null) {
                                    app.exit();
                                }
                            }
                        }, 500);
                    }
                }, 300);

                return;
            }
        }
        String updateUrl;
        // For update codes, the button text and URL always replace the configMap values. The
        // garbero_common_config updateUrl wins over the built-in one. Title and subtitle are filled
        // only when no title was configured.
        if (GarberoErrors.isUpdateErrorCode(info.errorCode)) {
            // Config is read only for update error codes. A missing group or an empty updateUrl
            // falls back to the built-in address.
            Map<String, String> configs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("garbero_common_config");
            if (configs != null && !TextUtils.isEmpty(configs.get("updateUrl"))) {
                updateUrl = configs.get("updateUrl");
            } else {
                updateUrl = "https://huodong.m.taobao.com/act/snipcode.html";
            }
            info.buttonText = ResourceStrings.getString(context, R.string.garbero_update_tip);
            info.buttonUrl = updateUrl;
            if (TextUtils.isEmpty(info.errorTitle)) {
                info.errorTitle = ResourceStrings.getString(context, R.string.garbero_version_too_lower);
                info.subTitle = ResourceStrings.getString(context, R.string.garbero_must_update_info);
            }

        }
        // Last fallback for the title is the truncated message, so the title holds at most 16
        // characters when nothing else was configured.
        if (TextUtils.isEmpty(info.errorTitle)) {
            info.errorTitle = info.errorMsg;
        }
        // Engine, remote and package failures always overwrite the subtitle, even one taken from
        // configMap. In the final branch, a configured subtitle is kept and only an empty one is
        // filled.
        if (TextUtils.equals(errorCode2, GarberoErrors.CTN_ENGINE_INIT_FAIL.errorCode)) {
            info.buttonAction = ErrorInfo.buttonActionType.back;
            info.subTitle = ResourceStrings.getString(context, R.string.garbero_engine_fail_tip);

        } else if (TextUtils.equals(errorCode2, GarberoErrors.CTN_REMO_UC_FAILED.errorCode)) {
            info.buttonAction = ErrorInfo.buttonActionType.refresh;
            info.subTitle = ResourceStrings.getString(context, R.string.garbero_uc_fail_tip);
        } else if (TextUtils.equals(errorCode2, GarberoErrors.PKG_REQ_TIMEOUT.errorCode) ||
                TextUtils.equals(errorCode2, GarberoErrors.PKG_REQ_UNZIP_EXCEPTION.errorCode) ||
                TextUtils.equals(errorCode2, GarberoErrors.PKG_REQ_DOWNLOAD_ERROR.errorCode) ||
                TextUtils.equals(errorCode2, GarberoErrors.PKG_REQ_PLUGIN_UNZIP_EXCEPTION.errorCode) ||
                TextUtils.equals(errorCode2, GarberoErrors.PKG_REQ_PLUGIN_DOWNLOAD_ERROR.errorCode) ||
                (!TextUtils.isEmpty(errorCode2) && errorCode2.startsWith("PKG_REQ_ERROR_"))) {
            info.buttonAction = ErrorInfo.buttonActionType.refresh;
            info.subTitle = ResourceStrings.getString(context, R.string.garbero_pkg_fail_tip);
        } else {
            // Whether an otherwise unmatched code gets a refresh or a back button depends only on
            // CommonUtils.B0.
            if (CommonUtils.B0(info.errorCode)) {
                info.buttonAction = ErrorInfo.buttonActionType.refresh;
                if (TextUtils.isEmpty(info.subTitle)) {
                    info.subTitle = ResourceStrings.getString(context, R.string.garbero_wait_tip);
                }
            } else {
                info.buttonAction = ErrorInfo.buttonActionType.back;
                if (TextUtils.isEmpty(info.subTitle)) {
                    info.subTitle = ResourceStrings.getString(context, R.string.garbero_wait_tip2);
                }
            }
        }
        // On the main thread the SYNC executor is chosen, otherwise UI, so the view work reaches
        // the main thread.
        ExecutorType executorType = Looper.getMainLooper() == Looper.myLooper() ? ExecutorType.SYNC : ExecutorType.UI;
        RVProxy.get(RVExecutorService.class).getExecutor(executorType).execute(new Runnable() {
            @Override
            public void run() {
                // The loading view is hidden first so the error view does not appear over it.
                if (appLoadProxy.isShowLoading(loadingView)) {
                    appLoadProxy.hideAppLoading(loadingView);
                }
                // The button action and texts chosen above are fixed in info before this runnable
                // can run.
                appLoadProxy.onAppLoadError(loadingView, new AppExitAction(app), info);
            }
        });
        // Set after the error view is posted, so any later showError call returns early at the
        // ERROR check.
        status = SplashView.Status.ERROR;
        // Mirrors the success broadcast in exit, with "error" as the status.
        if (needTargetAppStatus) {
            Intent intent = new Intent("com.action.NOTIFY_TARGET_APP_STATUS");
            intent.putExtra("appId", app.getAppId());
            intent.putExtra("targetAppStatus", "error");
            context.sendBroadcast(intent);
        }
    }


    /**
     * For name, logo and description, a non-empty value from entryInfo wins, and AppExitAction
     * supplies the fallback. A null entryInfo therefore yields an EntryInfo filled only from
     * AppExitAction, plus loadingType.
     */
    public final EntryInfo buildEntryInfo(com.alibaba.ariver.app.api.EntryInfo entryInfo) {
        EntryInfo loadingEntryInfo = new EntryInfo();
        AppExitAction exitAction = new AppExitAction(app);
        if (entryInfo != null && !TextUtils.isEmpty(entryInfo.title)) {
            loadingEntryInfo.appName = entryInfo.title;
        } else {
            loadingEntryInfo.appName = exitAction.getAppName();
        }
        if (entryInfo != null && !TextUtils.isEmpty(entryInfo.iconUrl)) {
            loadingEntryInfo.appLogo = entryInfo.iconUrl;
        } else {
            loadingEntryInfo.appLogo = exitAction.getAppLogo();
        }

        if (entryInfo != null && !TextUtils.isEmpty(entryInfo.slogan)) {
            loadingEntryInfo.desc = entryInfo.slogan;
        } else {
            loadingEntryInfo.desc = exitAction.getAppDesc();
        }
        // Frame type and app type always start from AppExitAction, and entryInfo can only fill
        // them when those values are empty.
        loadingEntryInfo.frameType = exitAction.getAppFrameType();
        loadingEntryInfo.appType = exitAction.getAppType();
        loadingEntryInfo.loadingType = loadingType;
        if (entryInfo != null) {
            loadingEntryInfo.extraInfo = entryInfo.extraInfo;
        }
        // A present, non-null extendInfo object provides subBizType unconditionally, and provides
        // bizType and frameTempType only as fallbacks for empty appType and frameType.
        if (entryInfo != null && entryInfo.extraInfo != null && entryInfo.extraInfo.containsKey("extendInfo") && entryInfo.extraInfo.getJSONObject("extendInfo") != null) {
            loadingEntryInfo.subBizType = entryInfo.extraInfo.getJSONObject("extendInfo").getString("subBizType");
            if (TextUtils.isEmpty(loadingEntryInfo.appType)) {
                loadingEntryInfo.appType = entryInfo.extraInfo.getJSONObject("extendInfo").getString("bizType");
            }
            if (TextUtils.isEmpty(loadingEntryInfo.frameType)) {
                loadingEntryInfo.frameType = entryInfo.extraInfo.getJSONObject("extendInfo").getString("frameTempType");
            }
        }

        return loadingEntryInfo;
    }


    /**
     * Extension point used by showError to leave a failed launch for a downgrade URL. It is
     * resolved through ExtensionPoint on the app node.
     */
    @Remote
    public interface DowngradePoint extends Extension {
        boolean downgradeTo(String jumpUrl);
    }

    /**
     * Default downgrade handler. It opens the URL through the router proxy and always returns
     * false.
     */
    public static class DowngradeExtension implements DowngradePoint {

        @Override
        public boolean downgradeTo(String jumpUrl) {
            // Without the environment service nothing is opened.
            RVEnvironmentService environmentService = RVProxy.get(RVEnvironmentService.class);
            if (environmentService == null) {
                return false;
            }
            WeakReference<Activity> topActivity = environmentService.getTopActivity();
            Context context;
            // Prefers the current top activity and falls back to the application context when
            // there is no reference or it has been cleared.
            if (topActivity == null || topActivity.get() == null) {
                context = environmentService.getApplicationContext();
            } else {
                context = topActivity.get();
            }
            // The activity options give the new page the slide-left enter and exit animations.
            ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeCustomAnimation(
                    context, R.anim.talrenor_fragment_translate_in_left, R.anim.talrenor_fragment_translate_out_left);
            IRouterProxy routerProxy = RVProxy.get(IRouterProxy.class);
            routerProxy.openURL(context, null, jumpUrl, null, activityOptionsCompat.toBundle());
            return false;
        }

        @Override
        public void onInitialized() {

        }

        @Override
        public void onFinalized() {

        }
    }
}
