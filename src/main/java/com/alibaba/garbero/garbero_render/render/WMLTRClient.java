/*
 * Bridges the web view's embedded-view and paint events to the page that owns the web view.
 * getEmbedView creates a native view through the page's embed view manager, keyed by the 'id' and
 * 'type' params. It also registers container listeners that look the view up again by id on every
 * lifecycle, parameter or visibility event. onWebViewEvent turns selected paint events into launch
 * timing points on the app and page monitor data. The page is held through a weak reference, and
 * the entry points check whether it has been collected.
 */
package com.alibaba.garbero.garbero_render.render;

import android.os.SystemClock;
import android.taobao.windvane.extra.uc.WVUCClient;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.monitor.RVPerformanceTracker;
import com.alibaba.ariver.engine.api.embedview.IEmbedView;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.garbero.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.garbero.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.garbero.kit.api.utils.GarbeRoUrlUtils;
import com.uc.webview.export.WebView;
import com.uc.webview.export.extension.EmbedViewConfig;
import com.uc.webview.export.extension.IEmbedViewContainer;

import java.lang.ref.WeakReference;
import java.util.Map;

import app.launch.LaunchMonitor;
import embedview.EmbedViewWrapper;
import app.widget.config.ZalvoVexController;

/**
 * Webview Embed Widget Client Event
 */
public class WMLTRClient extends WVUCClient {

    /**
     * Weak, so this client does not keep the page reachable; get() returns null once the page has
     * been collected.
     */
    public WeakReference<Page> pageRef;

    public WMLTRClient(IWVWebView iwvWebView, Page page) {
        super(iwvWebView);
        this.pageRef = new WeakReference<>(page);
    }

    @Override
    public com.uc.webview.export.extension.IEmbedView getEmbedView(EmbedViewConfig embedViewConfig,
                                                                   IEmbedViewContainer container) {
        try {
            RVLogger.e("WMLTRClient", "getEmbedView in");
            // Listeners are attached before any validation, so they are set even when this call
            // returns null; each one resolves the view by id at event time, and an event for a
            // view that cannot be found is dropped.
            container.setOnStateChangedListener(new IEmbedViewContainer.OnStateChangedListener() {
                @Override
                public void onAttachedToWebView() {
                    IEmbedView view = resolveEmbedView(embedViewConfig);
                    if (view != null) {
                        view.onAttachedToWebView();
                    }
                }
                @Override
                public void onDestroy() {
                    IEmbedView view = resolveEmbedView(embedViewConfig);
                    if (view != null) {
                        view.onDestroy();
                    }
                }

                @Override
                public void onDetachedFromWebView() {
                    IEmbedView view = resolveEmbedView(embedViewConfig);
                    if (view != null) {
                        view.onDetachedToWebView();
                    }
                }
            });

            container.setOnParamChangedListener(new IEmbedViewContainer.OnParamChangedListener() {
                @Override
                public void onParamChanged(String[] strings, String[] strings1) {
                    IEmbedView view = resolveEmbedView(embedViewConfig);
                    if (view != null) {
                        view.onParamChanged(strings, strings1);
                    }
                }
            });

            container.setOnVisibilityChangedListener(new IEmbedViewContainer.OnVisibilityChangedListener() {
                @Override
                public void onVisibilityChanged(int i) {
                    IEmbedView view = resolveEmbedView(embedViewConfig);
                    if (view != null) {
                        view.onEmbedViewVisibilityChanged(i);
                    }

                }
            });

            // Returns null without creating a view once the page has been collected.
            if (pageRef.get() == null) {
                return null;
            }

            String id = (String) embedViewConfig.mObjectParam.get("id");
            String type = (String) embedViewConfig.mObjectParam.get("type");
            // An empty id or type means no view is created.
            if (TextUtils.isEmpty(id) || TextUtils.isEmpty(type)) {
                RVLogger.w("WMLTRClient", "getEmbedView error params");
                return null;
            }
            // Creation goes through the page's embed view manager, so resolveEmbedView can later
            // find the same view by id.
            IEmbedView embedView = pageRef.get().getPageContext().getEmbedViewManager().createView(id, type);
            if (embedView == null ) {
                RVLogger.e("WMLTRClient", "Create iEmbedView fail");
                return null;
            }
            // Stores the created view's id under 'embedViewId' in the page's scene params.
            pageRef.get().getSceneParams().putString("embedViewId", id);
            // Size, the numeric embed id as text, type and raw params are passed to the embed view
            // to build its native View, which is wrapped together with the embed view for the
            // container.
            View view = embedView.getView(
                    embedViewConfig.mWidth,
                    embedViewConfig.mHeight,
                    String.valueOf(embedViewConfig.mEmbedViewID),
                    embedViewConfig.mType,
                    embedViewConfig.mObjectParam
            );

            return new EmbedViewWrapper(view, embedView);
        } catch (Exception ex) {
            // Any exception, including a failed cast of the id or type params, becomes a null
            // result.
            RVLogger.e("WMLTRClient", "getEmbedView exception:", ex);
            return null;
        }
    }

    public final IEmbedView resolveEmbedView(EmbedViewConfig config) {
        // Returns null for a missing config or params map, an empty id, or any missing link from
        // page to page context to embed view manager.
        if (config != null && config.mObjectParam != null) {
            String id = (String) config.mObjectParam.get("id");
            if (TextUtils.isEmpty(id)) {
                return null;
            }
            if (pageRef == null || pageRef.get() == null || pageRef.get().getPageContext() == null ||
                    pageRef.get().getPageContext().getEmbedViewManager() == null) {
                return null;
            }
            return pageRef.get().getPageContext().getEmbedViewManager().findViewById(id);
        }
        return null;
    }

    @Override
    public void onWebViewEvent(WebView view, int type, Object parameters) {
        boolean enableT2Paint = ZalvoVexController.isT2PaintEnabled();
        // Type 14 is always handled, type 13 only when the T2 paint switch is on, and all other
        // types, including 9, do nothing.
        if (type == 9) {
            return;
        }

        if (type == 14 || (13 == type && enableT2Paint)) {
            try {
                // The timestamp arrives as a String under 'ts'; when absent, '0' is used. A
                // non-map parameter or a non-numeric value throws and is logged as a warning by
                // the catch below.
                String ucT2Time = "0";
                if (((Map)parameters).containsKey("ts")) {
                    ucT2Time = (String)((Map)parameters).get("ts");
                }

                RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render", "uc_t2_time = " + ucT2Time);

                Page page = pageRef.get();
                App app = null;
                if (page != null) {
                    app  = page.getApp();
                }

                if (app != null) {
                    // Shop apps skip the app-level uc_t2_time point and tracking; for other apps
                    // the point is added only if not already present, so the first event's value
                    // is kept.
                    if (app.getData(LaunchMonitorData.class) != null && !GarbeRoUrlUtils.isShopApp(app)) {
                        LaunchMonitorData launchMonitorData = (LaunchMonitorData)app.getData(LaunchMonitorData.class);
                        if (launchMonitorData != null && !launchMonitorData.containsKey("uc_t2_time")) {
                            launchMonitorData.addPoint("uc_t2_time", Long.parseLong(ucT2Time));
                        }
                        // Converts the wall-clock timestamp to the elapsedRealtime timebase: with
                        // elapsedRealtime 50000, currentTimeMillis 9300 and ts 9000, the event is
                        // 300 ms old and startTime is 49700.
                        long startTime =  SystemClock.elapsedRealtime() - ((System.currentTimeMillis() - Long.parseLong(ucT2Time)));
                        // Tracked on each handled event for non-shop apps, even when the point was
                        // already recorded above.
                        RVProxy.get(RVPerformanceTracker.class).track(app, app.getStartUrl(), "uc_t2_time", startTime);
                    }
                    // real_uc_t2_time is written for shop and non-shop apps alike, with no
                    // presence check.
                    LaunchMonitorData launchMonitorData = (LaunchMonitorData)app.getData(LaunchMonitorData.class);
                    if (launchMonitorData != null) {
                        launchMonitorData.addPoint("real_uc_t2_time", Long.parseLong(ucT2Time));
                    }
                    if (page != null && !GarbeRoUrlUtils.isShopApp(app)) {
                        // The page-level point follows the app-level rule: non-shop apps only,
                        // first value kept.
                        LaunchMonitorData data = LaunchMonitor.getPageMonitorData(page);
                        if (data != null && !data.containsKey("uc_t2_time")) {
                            data.addPoint("uc_t2_time", Long.parseLong(ucT2Time));
                        }
                    }
                }
            } catch (Throwable t) {
                RVLogger.w("WMLTRClient", t.getMessage());
            }
        }
    }
}
