/*
 * Ties the TraceDebugEngine to the app and page lifecycle and forwards request JSAPI results as
 * traces. loadApp installs the engine once, when the launch params select a debug mode and
 * TraceDebugPoint supports the app. onPageEnter then initializes the engine with the first page
 * entered, on an urgent background executor. onPageExit clears the WebView cache of a leaving
 * page, and onAppExit clears the active page's cache and uninstalls. engineInstalled,
 * pageInitialized and pageInitializing guard these steps, with page enter, background init and app
 * exit synchronized on this instance. setNode supplies the App used for install and the support
 * check, so it must run before loadApp.
 */
package com.alibaba.ariver.tracedebug.extension;

import android.os.Bundle;
import android.os.SystemClock;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.app.AppExitPoint;
import com.alibaba.ariver.app.api.point.app.AppLoadPoint;
import com.alibaba.ariver.app.api.point.page.PageEnterPoint;
import com.alibaba.ariver.app.api.point.page.PageExitPoint;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.point.NativeCallResultPoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tracedebug.bean.TraceDataBean;
import com.alibaba.ariver.tracedebug.core.TraceDebugEngine;
import com.alibaba.ariver.tracedebug.core.TraceDebugMode;
import com.alibaba.ariver.tracedebug.point.TraceDebugPoint;
import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;

public class TraceDebugEngineExtension
        implements AppLoadPoint, PageEnterPoint, PageExitPoint, AppExitPoint, NativeCallResultPoint, NodeAware<App> {

    public static final String logTag = "TalrenorTraceDebug:" + TraceDebugEngineExtension.class.getSimpleName();

    public boolean pageInitialized;
    public boolean engineInstalled;
    public boolean traceDebugSupported;
    public boolean pointChecked;
    public App app;
    /**
     * Keeps a second onPageEnter from queueing another init while one is pending; the finally
     * block resets it even if init throws.
     */
    private boolean pageInitializing;

    @Override
    public void loadApp(String appId, Bundle params, Bundle appOptions, LoadResultCallback callback) {
        if (!engineInstalled) {

            RVLogger.d(logTag, "call loadApp");

            TraceDebugMode traceDebugMode = resolveDebugMode(params);

            RVLogger.d(logTag, "traceDebugMode: " + traceDebugMode);

            // A null mode means the params carried none of the three debug flags, and nothing is
            // installed.
            if (traceDebugMode != null && isTraceDebugSupported(appId)) {

                TraceDebugEngine engine = RVProxy.get(TraceDebugEngine.class);
                engine.install(app, params, traceDebugMode);
                engineInstalled = true;
            }
        }
    }

    @Override
    public synchronized void onAppExit(App app) {
        // Either flag triggers cleanup, so an app that exits after install but before any page
        // init is still uninstalled.
        if (pageInitialized || engineInstalled) {

            RVLogger.d(logTag, "call onAppExit");

            TraceDebugEngine engine = RVProxy.get(TraceDebugEngine.class);
            Page activePage = app.getActivePage();
            if (activePage != null) {
                engine.clearWebViewCache(activePage);
            }
            engine.uninstall(app);
            pageInitialized = false;
            engineInstalled = false;
        }
    }

    @Override
    public synchronized void onPageEnter(final Page page) {

        if (!engineInstalled) {
            return;
        }

        if (!pageInitialized && !pageInitializing && page != null) {

            RVLogger.d(logTag, "call onPageEnter");

            pageInitializing = true;
            ExecutorUtils.execute(ExecutorType.URGENT, new Runnable() {
                @Override
                public void run() {
                    // engineInstalled is checked again under the lock: if onAppExit ran between
                    // posting and running this task, init is skipped.
                    synchronized (TraceDebugEngineExtension.this) {
                        try {
                            if (engineInstalled) {
                                TraceDebugEngine engine = RVProxy.get(TraceDebugEngine.class);
                                engine.init(page);
                                pageInitialized = true;
                            }
                        } catch (Exception e) {
                            // A failed init leaves pageInitialized false, so the next page enter
                            // tries again.
                            e.printStackTrace();
                        } finally {
                            pageInitializing = false;
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onPageExit(Page page) {
        // Only pages entered after a successful init have their WebView cache cleared.
        if (pageInitialized && page != null) {

            RVLogger.d(logTag, "call onPageExit");

            RVProxy.get(TraceDebugEngine.class).clearWebViewCache(page);
        }
    }

    @Override
    public void onSendBack(NativeCallContext context, JSONObject result) {
        if (!engineInstalled) {
            return;
        }

        String name = context.getName();
        // Only the "request" and "httpRequest" calls are traced; every other native call is
        // ignored.
        if (!("request".equals(name) || "httpRequest".equals(name))) {
            return;
        }

        Node node = context.getNode();
        if (!(node instanceof Page)) {
            return;
        }

        // triggerTimeStamp is subtracted from SystemClock.elapsedRealtime(), so it is taken on
        // that clock.
        long responseTime = context.getStatData().triggerTimeStamp;
        long responseBackTime = SystemClock.elapsedRealtime();
        long responseBackTimeMills = System.currentTimeMillis();

        // The cost is measured on the monotonic clock and then moved onto wall-clock time. For
        // example, trigger at 10000 and now at 10250 give a cost of 250, so the trace starts 250
        // ms before the current wall-clock time.
        long cost = responseBackTime - responseTime;

        RVLogger.d(logTag, "request: " + context.getParams());
        RVLogger.d(logTag, "response: " + result);
        RVLogger.d(logTag, "jsApiCost: " + cost);

        JSONObject trace = new JSONObject();
        trace.put("request", context.getParams());
        trace.put("response", result);
        trace.put("page", ((Page) node).getPageURI());
        TraceDataBean traceDataBean = TraceDataBean.obtain("", "M",
                "REQUEST",
                responseBackTimeMills - cost,
                responseBackTimeMills,
                trace.toJSONString());
        RVProxy.get(TraceDebugEngine.class).getReporter().sendTraceData(traceDataBean);
    }

    public final boolean isTraceDebugSupported(String appId) {
        // The result is cached after the first check; when no point is available,
        // traceDebugSupported stays false for good.
        if (!pointChecked) {

            TraceDebugPoint traceDebugPoint = ExtensionPoint.as(TraceDebugPoint.class).node(app).create();
            if (traceDebugPoint != null) {
                traceDebugSupported = traceDebugPoint.supportTraceDebug(appId);
            }

            pointChecked = true;
        }
        return traceDebugSupported;
    }

    public final TraceDebugMode resolveDebugMode(Bundle params) {
        // Flags are tested in a fixed order, so params with both isTraceDebug and isNetDebug set
        // resolve to TRACE_DEBUG.
        if (BundleUtils.getBoolean(params, "isTraceDebug", false)) {
            return TraceDebugMode.TRACE_DEBUG;
        } else if (BundleUtils.getBoolean(params, "isNetDebug", false)) {
            return TraceDebugMode.NET_DEBUG;
        } else if (BundleUtils.getBoolean(params, "isExperienceDebug", false)) {
            return TraceDebugMode.EXPERIENCE_DEBUG;
        }
        return null;
    }

    @Override
    public void setNode(WeakReference<App> nodeWeakReference) {
        // The referenced App may already be gone, in which case app becomes null.
        this.app = nodeWeakReference.get();
    }

    @Override
    public Class<App> getNodeType() {
        return App.class;
    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onInitialized() {

    }
}
