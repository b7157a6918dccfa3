/*
 * Implements the TraceDebugEngine lifecycle for one app. install records the mode, resolves the
 * client type and creates a TraceDebugManager, which owns the TraceDataReporter. It then registers
 * resource and error capture extensions that feed that reporter. init later opens the WebSocket
 * channel for a page, initialTraceDebug passes the startup time once per install, and uninstall
 * tears the manager down. While active is false, none of init, initialTraceDebug or isConnected
 * reach the manager; clearWebViewCache works on any page's rendered view independently of that
 * state.
 */
package com.alibaba.ariver.tracedebug.core;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.point.JsErrorInterceptPoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.RVExtensionService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.extension.ReceivedHeaderPoint;
import com.alibaba.ariver.resource.api.extension.ResourceFinishLoadPoint;
import com.alibaba.ariver.resource.api.extension.ResourceInterceptRequestPoint;
import com.alibaba.ariver.resource.api.extension.ResourcePerceptionRequestPoint;
import com.alibaba.ariver.resource.api.extension.ResourcePerceptionResponsePoint;
import com.alibaba.ariver.resource.api.extension.ResourceReceivedResponsePoint;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.tracedebug.extension.JsErrorInterceptionExtension;
import com.alibaba.ariver.tracedebug.extension.ResourceCaptureExtension;
import com.alibaba.ariver.tracedebug.extension.ResourcePercetionExtension;

import java.lang.reflect.Method;

public class TraceDebugEngineImpl implements TraceDebugEngine {

    public static final String TAG = "TalrenorTraceDebug:" + TraceDebugEngineImpl.class.getSimpleName();
    /**
     * Reset by install and set by initialTraceDebug, so the startup time is passed to the manager
     * at most once per install.
     */
    public boolean traceInitialized = false;
    public volatile TraceDebugMode mode;
    public String clientType;
    /**
     * Only takes effect if set before install, because install hands it to the manager's
     * constructor; null means the default channel address together with the debug panel.
     */
    public String webSocketAddr;
    public boolean active;
    public TraceDataReporter reporter;
    public TraceDebugManager manager;

    /**
     * Order of choice: empty string when the environment service is missing; else the platform
     * converted from the app info origin; else, if that is empty, the service's default platform.
     * When the app model or its info is absent, the value from an earlier call is kept unless it
     * is empty.
     */
    public final void resolveClientType(App app) {
        AppModel appModel = app.getData(AppModel.class);
        RVEnvironmentService environmentService = RVProxy.get(RVEnvironmentService.class);
        if (environmentService == null) {
            clientType = "";
        } else {
            if (appModel != null && appModel.getAppInfoModel() != null) {
                clientType = environmentService.convertPlatform(appModel.getAppInfoModel().getOrigin());
            }
        }
        if (TextUtils.isEmpty(clientType) && environmentService != null) {
            clientType = environmentService.defaultPlatform();
        }
        RVLogger.d(TAG, "mDefaultClientType: " + clientType);
    }

    public final void registerExtensions(final App app) {
        // Nothing is registered in other modes; reporter must already be set, which install
        // ensures by calling this after creating the manager.
        if (mode == TraceDebugMode.TRACE_DEBUG || mode == TraceDebugMode.EXPERIENCE_DEBUG) {
            RVLogger.d(TAG, "register extensions");
            ExtensionManager extensionManager = RVProxy.get(RVExtensionService.class).getExtensionManager();
            // Client type "TB" gets JS error interception plus one perception extension on both
            // request and response points; every other client type gets one capture extension
            // hooked to four resource points.
            if (TextUtils.equals(clientType, "TB")) {
                extensionManager.registerExtensionByPoint(app, JsErrorInterceptPoint.class, new JsErrorInterceptionExtension(reporter));
                ResourcePercetionExtension resourcePercetionExtension = new ResourcePercetionExtension(app, reporter);
                extensionManager.registerExtensionByPoint(app, ResourcePerceptionRequestPoint.class, resourcePercetionExtension);
                extensionManager.registerExtensionByPoint(app, ResourcePerceptionResponsePoint.class, resourcePercetionExtension);
            } else {
                ResourceCaptureExtension resourceCaptureExtension = new ResourceCaptureExtension(app, reporter);
                extensionManager.registerExtensionByPoint(app, ResourceInterceptRequestPoint.class, resourceCaptureExtension);
                extensionManager.registerExtensionByPoint(app, ResourceReceivedResponsePoint.class, resourceCaptureExtension);
                extensionManager.registerExtensionByPoint(app, ResourceFinishLoadPoint.class, resourceCaptureExtension);
                extensionManager.registerExtensionByPoint(app, ReceivedHeaderPoint.class, resourceCaptureExtension);
            }
        }
    }

    @Override
    public void clearWebViewCache(Page page) {
        // Each link is checked because a page may have no render or view yet; in that case nothing
        // is cleared.
        if (page != null && page.getRender() != null && page.getRender().getView() != null) {
            View webView = page.getRender().getView();
            try {
                // the UC WebView is only reachable through reflection when it is present
                Class<?> clazz = null;
                try {
                    clazz = Class.forName("com.uc.webview.export.WebView");
                } catch (Exception ignore) {
                }
                Method clearCacheMethod;
                // The reflected class is used when it loads and the view is one of its instances;
                // otherwise a plain android.webkit.WebView is cleared directly and any other view
                // type is left alone.
                if (clazz != null && clazz.isAssignableFrom(webView.getClass())) {
                    Object ucWebView = clazz.cast(webView);
                    clearCacheMethod = clazz.getDeclaredMethod("clearCache", Boolean.TYPE);
                    if (clearCacheMethod != null) {
                        clearCacheMethod.setAccessible(true);
                        clearCacheMethod.invoke(ucWebView, Boolean.TRUE);
                        RVLogger.d(TAG, "cleared webview cache... view:" + ucWebView.toString() + ", page:" + page.toString());
                    }
                } else if (webView instanceof WebView) {
                    ((WebView) webView).clearCache(true);
                    RVLogger.d(TAG, "cleared webview cache... view:" + webView.toString() + ", page:" + page.toString());
                }
            } catch (Throwable t) {
                // Any reflection or invocation failure, including a missing clearCache(boolean),
                // is only logged.
                RVLogger.e(TAG, "clearWebViewCache err", t);
            }
        }
    }

    @Override
    public void forceSetWebSocketAddr(String address) {
        this.webSocketAddr = address;
    }

    @Override
    public String getClientType() {
        return clientType;
    }

    @Override
    public TraceDebugMode getDebugMode() {
        return mode;
    }

    @Override
    public TraceDataReporter getReporter() {
        return reporter;
    }

    @Override
    public void init(Page page) {
        // Skips when not installed or already connected; initChannel also returns early once a
        // channel object exists, so repeated calls open at most one channel per manager.
        if (!active || manager.isConnected()) {
            return;
        }
        RVLogger.d(TAG, "init");
        manager.initChannel(page.getApp(), page.getRender().getUserAgent());
    }

    @Override
    public void initialTraceDebug(Page page, long appxStartupTime) {
        if (traceInitialized) {
            return;
        }
        RVLogger.d(TAG, "initialTraceDebug");
        // If called before install, the flag stays false so a later call can still record the
        // time.
        if (active) {
            manager.initStartupTime(appxStartupTime);
            traceInitialized = true;
        }
    }

    @Override
    public void install(App app, Bundle bundle, TraceDebugMode mode) {
        RVLogger.d(TAG, "install");
        this.mode = mode;
        // mode and clientType are set before the manager and extensions are created because both
        // read them; traceInitialized is reset so each install accepts a new startup time.
        resolveClientType(app);
        manager = new TraceDebugManager(app, webSocketAddr, this.mode);
        reporter = manager.getReporter();
        registerExtensions(app);
        active = true;
        traceInitialized = false;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public boolean isConnected() {
        // Checking active first avoids calling through manager, which uninstall sets to null.
        return active ? manager.isConnected() : false;
    }

    @Override
    public void uninstall(App app) {
        RVLogger.d(TAG, "call uninstall");
        if (manager != null) {
            manager.exitTraceDebug();
        }
        // reporter and clientType are left in place, so getReporter still returns the old reporter
        // after uninstall.
        mode = null;
        active = false;
        manager = null;
    }
}
