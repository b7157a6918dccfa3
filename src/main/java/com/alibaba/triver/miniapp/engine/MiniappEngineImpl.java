/*
 * Supplies a mini app with its JS worker and its WebView render, and prepares the native libraries
 * they need. It uses a preloaded worker or WebView when the checks pass: appx package hash, plugin
 * versions, template version and snapshot state. Otherwise it builds a new one and frees the
 * rejected preload on the main thread ten seconds later. initEngine checks the UC core, the JSI
 * library and, for MNN apps, the MNN library, in that order, before reporting success. The
 * constructor starts a HandlerThread whose looper drives every WebViewRender's channel, and
 * onDestroy quits that thread. If renderCreate or workerCreate throws, the app is handed to
 * ShopEngineDowngrader.
 */
package com.alibaba.triver.miniapp.engine;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.taobao.windvane.extra.core.WVCore;
import android.taobao.windvane.extra.jsi.WVJsi;
import android.taobao.windvane.extra.uc.WVUCCoreProvider;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.webview.CoreEventCallbackResult;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.WorkerThread;

import app.launch.LaunchMonitor;

import app.util3.TalrenorAppHelper;

import app.dortalia.ApiCallHandler;

import app.dortalia.GarbeRoJsiWorker;

import app.widget.config.ZalvoVexController;

import app.resource.appx.AppxProxyPackage;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.Worker;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.engine.api.bridge.model.EngineSetupCallback;
import com.alibaba.ariver.engine.api.bridge.model.InitParams;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.models.TemplateConfigModel;
import com.alibaba.ariver.resource.api.snapshot.ISnapshotProxy;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kernel.ABSTriverEngine;
import com.alibaba.garbero.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.garbero.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.proxy.IExecutorProxy;
import com.alibaba.triver.kit.api.proxy.IGarberoMonitorProxy;
import com.alibaba.garbero.kit.api.utils.AppManagerUtils;
import com.alibaba.garbero.kit.api.utils.GarbeRoUrlUtils;
import com.alibaba.triver.miniapp.downgrade.AppLoadTimer;
import com.alibaba.triver.miniapp.downgrade.ShopEngineDowngrader;
import com.alibaba.triver.miniapp.preload.appx.AppxLoadUtils;
import com.alibaba.triver.miniapp.preload.render.PreloadRenderData;
import com.alibaba.triver.miniapp.preload.render.WVRenderPreLoadJob;
import com.alibaba.triver.trace.remoteLog.RemoteLogPoint;
import com.alibaba.garbero.trace.remoteLog.RemoteLogUtils;
import com.alibaba.triver.garbero_render.render.WMLTRWebView;
import com.alibaba.triver.triver_render.render.WebViewRender;
import com.alibaba.triver.utils.CommonUtils;
import com.taobao.android.mnn.miniapp.RemoteSoLoader;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import template.PreloadRenderTemplateData;

import workerpreload.WorkerPreloadWrapper;

public class MiniappEngineImpl extends ABSTriverEngine implements Serializable {

    /**
     * The worker from the latest workerCreate call. onDestroy destroys it. If createJSIWorker
     * throws, it keeps its previous value, which starts as null.
     */
    private Worker                           mWorker   = null;
    /**
     * Decided once, and only when the engine's node is an App. When true, initEngine must also get
     * the MNN library before it succeeds.
     */
    private boolean                          isUseMnn  = false;
    /**
     * Weak reference to the owning App, or null when the engine was built for some other node.
     * initEngine reads it to fail shop apps at once when the UC core is missing.
     */
    private WeakReference<App>               mAppRef;
    /**
     * Its looper backs the Handler passed to each WebViewRender. It is started in the constructor
     * and quit in onDestroy.
     */
    private HandlerThread                    mRenderChannelThread;

    /**
     * Scheduled with the page's App on every renderCreate call and cancelled in onDestroy.
     */
    private AppLoadTimer downgraderRuntimeTimer = new AppLoadTimer();

    public MiniappEngineImpl(String mTag, Node node) {
        super(mTag, node);
        IExecutorProxy executorProxy = RVProxy.get(IExecutorProxy.class);
        // The thread comes from the executor proxy only when that proxy exists and the new
        // executor switch is on. Otherwise the null check below creates a plain thread with the
        // same name.
        if (executorProxy != null && ZalvoVexController.isNewExecutorEnabled()) {
            mRenderChannelThread = executorProxy.getHandlerThread("GarberoRenderChannelThread");
        }
        if (mRenderChannelThread == null) {
            mRenderChannelThread = new HandlerThread("GarberoRenderChannelThread");
        }
        // Both paths arrive here, so the thread is started once, inside the constructor.
        mRenderChannelThread.start();
        if (node instanceof App) {
            mAppRef = new WeakReference<>((App) node);
            isUseMnn = TalrenorAppHelper.isMnnEngine(mAppRef.get());
        }
    }
    /**
     * 上报预加载渲染命中事件性能点
     */
    private void addRenderPreloadHitMonitor(Page page, boolean isTemlate) {
        // The two log lines run even for a null page. Only the monitor points need a page.
        RVLogger.e("Render", "Webview preLoad hit");
        RVLogger.printPerformanceLog("Render", "Render preload 命中");
        if (page == null) {
            return;
        }
        // Failures from the toast or the monitors are logged and dropped. Reporting a hit can
        // therefore never stop the caller from using the preloaded WebView.
        try {
            TalrenorAppHelper.showToastForPage("命中 Render预启", page);
            LaunchMonitorData appMonitor = LaunchMonitor.getAppMonitorDataFromPage(page);
            if (appMonitor != null) {
                appMonitor.addPoint("renderPreloadHit");
            }

            // templateSnapshotHit is added only alongside renderPreloadHit, because both need the
            // same app monitor.
            if (isTemlate && appMonitor != null) {
                appMonitor.addPoint("templateSnapshotHit");
            }

            LaunchMonitorData pageMonitor = LaunchMonitor.getPageMonitorData(page);
            if (pageMonitor != null) {
                pageMonitor.addPoint("secondRenderPreloadHit");
            }
        } catch (Exception e) {
            RVLogger.e("GarberoEngineImpl", "snapshot hit monitor error!");
        }
    }

    /**
     * 上报发生appx版本不一致未命中预加载性能点
     */
    private void addRenderPreloadMissPointByAppXMiss(Page page) {
        RVLogger.e("Render", "Preload Render APPX version do not match the appx version in memory.");
        LaunchMonitorData data = LaunchMonitor.getAppMonitorDataFromPage(page);
        if (data != null) {
            data.addPoint("renderPreloadAppxMiss");
        }
    }

    /**
     * 上报发生插件版本变更未命中预加载
     */
    private void addRenderPreloadMissPointByPluginVersionMissMatch(Page page) {
        RVLogger.e("Render", "plugin version not match , will not use preload webView");
    }
    /**
     * 上报开启快照功能上报预加载miss打点
     */
    private void addRenderPreloadMissPointBySnapshotEnable(Page page) {
        LaunchMonitorData data = LaunchMonitor.getAppMonitorDataFromPage(page);
        if (data != null) {
            data.addPoint("renderPreloadSnapshotMiss");
        }

        RVLogger.e("Render", "snapshot enable , will not use preload webView");
    }
    /**
     * 上报发生模板版本变更未命中预加载性能点
     */
    private void addRenderPreloadMissPointByTemplateVersionMiss(Page page) {
        LaunchMonitorData data = LaunchMonitor.getAppMonitorDataFromPage(page);
        if (data != null) {
            data.addPoint("renderPreloadTemplateVersionMiss");
        }

        RVLogger.e("Render", "template version miss , will not use preload webView");
    }
    /**
     * 校验 Render 预加载打开的 appx 版本内存中版本一致
     */
    private boolean checkPreloadRenderAppxVersionIsMatch(PreloadRenderData data, Page page) {
        // In fast mode the appx comparison is skipped entirely, even when data is null.
        if (page != null && TalrenorAppHelper.isFastMode(page.getApp())) {
            return true;
        }
        AppxProxyPackage appxPackage = AppxLoadUtils.getAppxPackageFromRAM();
        if (appxPackage == null) {
            return false;
        }
        if (data == null) {
            return false;
        }
        // The preload records the hash of the appx package it loaded. For example, a recorded hash
        // of 42 against an in-memory package hashCode of 42 is a match, while 42 against 57 is a
        // miss. A missing package or missing data counts as a miss as well.
        return data.getAppxHash() != appxPackage.hashCode() ? false : true;
    }
    /**
     * 检测 Render 预加载的插件是否可用
     */
    private boolean checkRenderPluginVersion(PreloadRenderData data, App app) {
        // data must be non-null here, because its WebView is read before any check.
        WMLTRWebView preRenderView = data.getWebView();
        List<PluginModel> plugins = TalrenorAppHelper.getPluginsOfNode(app);
        if (plugins == null) {
            return true;
        }
        // Only plugins the WebView actually preloaded are compared. Plugins it never loaded are
        // logged and skipped. The first version mismatch rejects the whole WebView.
        for(PluginModel plugin : plugins) {
            if (plugin == null) {
                continue;
            }

            if (!preRenderView.isThisPluginPreloaded(plugin.getAppId())) {
                RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("ShopRender",
                        "plugin = " + plugin.getAppId() + " not preload ，skip");
                continue;
            }
            String realVersion = plugin.getDeveloperVersion();
            String preloadVersion = preRenderView.getLoadedPluginVersion(plugin.getAppId());
            // TextUtils.equals treats two null versions as equal, so a plugin with no developer
            // version still matches a preload that recorded none.
            if (!TextUtils.equals(realVersion, preloadVersion)) {
                RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("ShopRender",
                        "plugin = " + plugin.getAppId() + " preload plugin version = " + preloadVersion +
                                " , pluginModel version is = " + realVersion + ", not match");
                return false;
            } else {
                RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("ShopRender",
                        "plugin = " + plugin.getAppId() + " version check is ok , version = " + realVersion);
            }
        }
        return true;
    }

    /**
     * 校验 渲染模板版本是否一致
     */
    private boolean checkTemplateConfigIsMatch(PreloadRenderData data, App app) {
        // Fast mode is checked before the null checks, so it returns true even for a null app or
        // null data.
        if (TalrenorAppHelper.isFastMode(app)) {
            return true;
        }
        if (app == null || data == null) {
            return false;
        }
        AppModel appModel = app.getData(AppModel.class);
        if (appModel == null) {
            return false;
        }
        TemplateConfigModel templateConfigModel = appModel.getAppInfoModel().getTemplateConfig();
        if (templateConfigModel == null) {
            return false;
        }
        String version = templateConfigModel.getTemplateVersion();
        String preloadVersion = data.getTemplateVersion();
        // With no template version in the app model, the preload can never match. A null preload
        // version against a non-null app version also fails through equals.
        if (version != null) {
            return version.equals(preloadVersion);
        }
        return false;
    }

    /**
     * 校验预加载容器中所有的插件版本都可用，只要有一个插件版本不可用，就 miss 掉所有的预加载资源
     */
    private boolean checkWorkerPreloadPluginVersionIsMatch(App app, GarbeRoJsiWorker worker) {
        if (TalrenorAppHelper.isFastMode(app)) {
            return true;
        }
        if (app == null) {
            return false;
        }
        AppModel appModel = app.getData(AppModel.class);
        if (appModel == null) {
            return false;
        }
        AppInfoModel appInfoModel = appModel.getAppInfoModel();
        if (appInfoModel == null) {
            return false;
        }
        List<PluginModel> plugins = appInfoModel.getPlugins();
        if (plugins == null) {
            return true;
        }
        // Plugins the worker has no recorded value for are skipped. For example, if the worker
        // holds plugin A at 1.0.2 while the app model lists A at 1.0.3, the method returns false
        // and the caller throws away the whole preloaded worker.
        for(PluginModel pluginModel : plugins) {
            String pluginId = pluginModel.getAppId();
            if (!worker.hasValue(pluginId)) {
                continue;
            }
            String realVersion = pluginModel.getDeveloperVersion();
            String preloadVersion = worker.getValue(pluginId);
            if (!TextUtils.equals(realVersion, preloadVersion)) {
                RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("ShopWorker",
                        "plugin = " + pluginId + " preload plugin version = " + preloadVersion +
                                " , pluginModel version is = " + realVersion + ", not match");
                return false;
            }
        }
        return true;
    }

    /**
     * 优先使用预加载的 JSI Worker，不可用时新建
     */
    private GarbeRoJsiWorker createJSIWorker(App app, String bundleUrl, String workerId) {
        GarbeRoJsiWorker targetWorker = null;


        // Preloaded results are keyed by the app's start token. With no app the key becomes -1.
        long sessionId = app != null ? app.getStartToken() : -1L;

        // Appx route framework nodes never take a preloaded worker. For them targetWorker stays
        // null and a fresh worker is always built.
        if (!TalrenorAppHelper.isAppxRouteFrameworkNode(app)) {
            // Non-shop apps take the worker object directly. Shop apps take a wrapper, and its
            // worker must also pass the plugin version check.
            if (!GarbeRoUrlUtils.isShopApp(app)) {
                GarbeRoJsiWorker preloadWorker = PreloadScheduler.getInstance().takeResult(sessionId, GarbeRoJsiWorker.class);
                if (preloadWorker != null) {
                    targetWorker = preloadWorker;
                }
            } else {
                WorkerPreloadWrapper wrapper = PreloadScheduler.getInstance().takeResult(sessionId, WorkerPreloadWrapper.class);
                if (wrapper != null) {
                    targetWorker = wrapper.getWorker();
                    if (!checkWorkerPreloadPluginVersionIsMatch(app, targetWorker)) {
                        destoryCanNotUseWorker(targetWorker);
                        targetWorker = null;
                    }
                }
            }
        }

        // The appx hash check covers both preload paths. A null worker fails it too, and
        // destoryCanNotUseWorker ignores null, so that case just leaves targetWorker null.
        if (!isWorkerAppxVersionMatch(targetWorker)) {
            if (targetWorker != null) {
                RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker", "worker appX version not match");
            }
            destoryCanNotUseWorker(targetWorker);
            targetWorker = null;
        }


        List<PluginModel> newPluginModels = null;
        // app must be non-null from here on. If getData throws, the exception reaches
        // workerCreate, which downgrades the app.
        AppModel appModel = app.getData(AppModel.class);
        // The plugin list is passed on only when it has at least one entry. Otherwise the new
        // worker receives null.
        if (appModel != null && appModel.getAppInfoModel() != null && appModel.getAppInfoModel().getPlugins() != null && appModel.getAppInfoModel().getPlugins().size() > 0 ) {
            newPluginModels = appModel.getAppInfoModel().getPlugins();
        }

        GarbeRoJsiWorker realWorker = null;
        // A fresh worker is built when nothing usable was preloaded, or when the preloaded one
        // reports preload disabled. Its bridge-ready and render-ready signals are sent right away
        // on the calling thread.
        if (targetWorker == null || !targetWorker.getPreloadEnabled()) {
            realWorker = new GarbeRoJsiWorker(app, bundleUrl, newPluginModels,null,null);
            realWorker.setWorkerId(workerId);
            realWorker.notifyBridgeReady();
            realWorker.setRenderReady();
            LaunchMonitorData appMonitor = LaunchMonitor.getAppMonitorData(app);
            // callRenderReady is recorded only the first time for each app monitor, so a second
            // worker does not overwrite it.
            if (appMonitor != null && !appMonitor.containsKey("callRenderReady")) {
                appMonitor.addPoint("callRenderReady");
            }
        } else {

            JSONObject poiontObject = new JSONObject();
            poiontObject.put("workerPreloadCtx", targetWorker.getPageUrl());
            ((RemoteLogPoint) ExtensionPoint.as(RemoteLogPoint.class).node(app).create())
                    .eventLog("Garbero/Runtime/Worker", "WORKER_PRELOAD_HIT", AppManagerUtils.getSessionId(app),
                    app, poiontObject);

            // A preloaded worker was created before the app existed. It is bound to the app, and
            // its URL is resolved for that app, before it is used.
            targetWorker.bindApp(app);
            targetWorker.resolveWorkerUrl(app);
            realWorker = targetWorker;
            final GarbeRoJsiWorker readyWorker = realWorker;
            // For a reused worker, setRenderReady is posted to the worker's own handler. It
            // therefore runs on that handler's thread, after anything already queued there.
            realWorker.getWorkerHandler().post(new Runnable() {
                @Override
                public void run() {
                    readyWorker.setRenderReady();
                }
            });
            LaunchMonitorData appMonitor = LaunchMonitor.getAppMonitorData(app);
            if (appMonitor != null && !appMonitor.containsKey("callRenderReady")) {
                appMonitor.addPoint("callRenderReady");
            }
        }

        // A preloaded worker with preload disabled was replaced by the fresh one above, so it is
        // released here.
        if (targetWorker != null && !targetWorker.getPreloadEnabled()) {
            destoryCanNotUseWorker(targetWorker);
        }

        // realWorker is never null at this point. Equality therefore holds only when the preloaded
        // worker was adopted, which makes this the hit path.
        if (targetWorker == realWorker) {
            GarbeRoUrlUtils.isShopApp(app);

            TalrenorAppHelper.showToastForApp("JSI Worker 预启动命中", app);
            RVLogger.printPerformanceLog("Worker", "Worker preload 命中");
            LaunchMonitorData appMonitor = LaunchMonitor.getAppMonitorData(app);
            if (appMonitor != null) {
                appMonitor.addPoint("workerPreloadHit");
            }
        }

        return realWorker;
    }

    /**
     * 销毁未使用的预加载worker 释放资源
     */
    private void destoryCanNotUseWorker(final GarbeRoJsiWorker targetWorker) {
        // Destruction runs on the main thread ten seconds later, not in the caller's flow. A null
        // worker does nothing, and exceptions from destroy are printed rather than rethrown.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (targetWorker != null) {
                        targetWorker.destroy();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 10000);
    }

    /**
     * 销毁miss的Render预加载资源
     */
    private void destroyRenderPreloadResource(PreloadRenderData data) {
        try {
            if (data != null) {
                // Null data posts nothing. Otherwise release runs on the main thread ten seconds
                // later, including when the caller reaches here after a miss.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RVLogger.e("Render", "release missed webview");
                        data.release();
                    }
                }, 10000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 非店铺小程序获取预加载的 Render WebView
     */
    private WMLTRWebView createRenderForCommon(Page page, boolean snapshotFileExist) {
        // A null result means no preloaded WebView is passed to WebViewRender.
        WMLTRWebView webView = null;

        if (GarbeRoUrlUtils.isRemoteXPage(page)) {
            return null;
        }

        if (TalrenorAppHelper.isAppxRouteFrameworkNode(page)) {
            return null;
        }

        // For non-shop apps, a snapshot causes a miss only on a tab page in the bar or the entry
        // page. Other pages can still use the preload.
        if (snapshotFileExist && (TalrenorAppHelper.isTabPageInBar(page) || TalrenorAppHelper.isEntryPage(page)) ) {
            addRenderPreloadMissPointBySnapshotEnable(page);
            return null;
        }

        if (CommonUtils.isPreloadSwitchOn(CommonUtils.getAppPreloadConfig(page.getApp()))) {
            PreloadRenderData preloadRenderData = page.getData(PreloadRenderTemplateData.class);
            // The slot is cleared before any check, so a preload is taken by at most one render,
            // whether it hits or misses.
            page.setData(PreloadRenderTemplateData.class, null);
            if (preloadRenderData != null) {
                // Non-shop pages check only the appx hash. Template and plugin versions are not
                // compared on this path.
                if (checkPreloadRenderAppxVersionIsMatch(preloadRenderData, page)) {
                    webView = preloadRenderData.getWebView();
                    JSONObject pointData = new JSONObject();
                    pointData.put("renderPreloadCtx", preloadRenderData.getRenderContext());
                    ((RemoteLogPoint) ExtensionPoint.as(RemoteLogPoint.class).node(page.getApp()).create())
                            .eventLog("Garbero/Runtime/Render", "RENDER_PRELOAD_HIT", AppManagerUtils.getSessionId(page),
                            page, pointData);
                } else {
                    addRenderPreloadMissPointByAppXMiss(page);
                }
            }
            if (webView != null) {
                addRenderPreloadHitMonitor(page, false);
            } else {
                // This also runs when no preload was stored, and with null data it does nothing.
                destroyRenderPreloadResource(preloadRenderData);
                RVLogger.e("Render", "Webview preLoad miss");
            }
        } else {
            RVLogger.e("Render", "preload switch disable");
        }
        return webView;
    }
    /**
     * 店铺小程序获取预加载的 Render WebView
     */
    private WMLTRWebView createRenderForShop2(Page page, boolean snapshotFileExist) {
        // For shop apps, any existing snapshot file causes a miss, whatever the page.
        if (snapshotFileExist) {
            addRenderPreloadMissPointBySnapshotEnable(page);
            return null;
        }
        if (!CommonUtils.isPreloadSwitchOn(CommonUtils.getAppPreloadConfig(page.getApp()))) {
            RVLogger.e("Render", "preload switch disable");
            return null;
        }
        // The plain preload slot is tried first and the template slot second. Each slot that is
        // read is also cleared, so neither can be reused later.
        PreloadRenderData preloadRenderData = page.getData(PreloadRenderData.class);
        page.setData(PreloadRenderData.class, null);
        if (preloadRenderData == null) {
            preloadRenderData = page.getData(PreloadRenderTemplateData.class);
            page.setData(PreloadRenderTemplateData.class, null);
        }

        if (preloadRenderData == null) {
            return null;
        }

        if (!checkPreloadRenderAppxVersionIsMatch(preloadRenderData, page)) {
            destroyRenderPreloadResource(preloadRenderData);
            addRenderPreloadMissPointByAppXMiss(page);
            return null;
        }

        // Template preload data is accepted once the appx hash matches. It skips the template and
        // plugin checks below.
        if (preloadRenderData instanceof PreloadRenderTemplateData) {
            JSONObject object = new JSONObject();
            object.put("renderPreloadCtx", preloadRenderData.getRenderContext());
            RemoteLogUtils.reportPageEvent("Garbero/Runtime/Render", "RENDER_PRELOAD_HIT", AppManagerUtils.getSessionId(page), page, object);
            addRenderPreloadHitMonitor(page, preloadRenderData.getWebView().isTemplateRender());
            return preloadRenderData.getWebView();
        } else {
            // A plain preload whose WebView does not render templates is also accepted at once.
            // Only a template-rendering WebView from the plain slot goes on to the version checks.
            if (!preloadRenderData.getWebView().isTemplateRender()) {
                addRenderPreloadHitMonitor(page, preloadRenderData.getWebView().isTemplateRender());
                return preloadRenderData.getWebView();
            }
        }



        // Two more checks follow, and each miss frees the preload after the usual delay. The
        // template version must equal the app's template config, and then every preloaded plugin
        // version must equal the app's.
        if (!checkTemplateConfigIsMatch(preloadRenderData, page.getApp())) {
            destroyRenderPreloadResource(preloadRenderData);
            addRenderPreloadMissPointByTemplateVersionMiss(page);
            return null;
        }

        if (!checkRenderPluginVersion(preloadRenderData, page.getApp())) {
            destroyRenderPreloadResource(preloadRenderData);
            addRenderPreloadMissPointByPluginVersionMissMatch(page);
            return null;
        }

        JSONObject object = new JSONObject();
        object.put("renderPreloadCtx", preloadRenderData.getRenderContext());
        ((RemoteLogPoint) ExtensionPoint.as(RemoteLogPoint.class).node(page.getApp()).create())
                .eventLog("Garbero/Runtime/Render", "RENDER_PRELOAD_HIT", AppManagerUtils.getSessionId(page), page,
                object);
        addRenderPreloadHitMonitor(page, preloadRenderData.getWebView().isTemplateRender());
        return preloadRenderData.getWebView();
    }


    /**
     * The worker's load state holds the hash of the appx package it loaded. It must equal the
     * current in-memory package's hashCode, and a null worker or null package is always a
     * mismatch.
     */
    private boolean isWorkerAppxVersionMatch(GarbeRoJsiWorker worker) {
        if (worker == null) {
            return false;
        }
        AppxProxyPackage appxPackage = AppxLoadUtils.getAppxPackageFromRAM();
        if (appxPackage == null) {
            return false;
        }
        return appxPackage.hashCode() == worker.getLoadState() ? true : false;
    }

    private void showPrefetchDebugPanel(Activity activity, Node node) {
        // The panel is shown only when prefetch debugging is switched on. It is posted to the main
        // thread two seconds later.
        if (!CommonUtils.isPrefetchDebugEnabled()) {
            return;
        }
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.postDelayed(new PrefetchDebugPanel(this, activity, node), 2000);
    }

    /**
     * Lists, one per line, every API the worker's ApiCallHandler recorded as called. The list is
     * shown as an alert on the top render's activity. Nothing is shown when there is no top
     * render, no worker, a handler of another type, or no recorded APIs.
     */
    private void showShopWorkerPreCallApi(GarbeRoJsiWorker jsiWorker) {
        if (getTopRender() == null) {
            return;
        }
        if (jsiWorker == null) {
            return;
        }
        Activity activity = getTopRender().getActivity();
        if (jsiWorker.getApiHandler() instanceof ApiCallHandler) {
            Set<String> apis = ((ApiCallHandler) jsiWorker.getApiHandler()).getCalledApis();
            StringBuilder apiEntitys = new StringBuilder();
            for(String apiName : apis) {
                apiEntitys.append(apiName).append("\n");
            }

            if (apiEntitys.length() != 0) {
                TalrenorAppHelper.showAlertDialog(activity, apiEntitys.toString(), "店铺Worker预加载信息");
            }

        }
    }

    @Override
    public boolean needWorker() {
        return true;
    }

    @Override
    public void setup(Bundle bundle, Bundle bundle1, EngineSetupCallback engineSetupCallback) {

    }

    @Override
    public void initEngine(final InitParams initParams, ABSGarberoEngineInitCallback engineInitCallback) {

        try {
            if (!WVCore.getInstance().isUCSupport()) {
                // Shop apps fail at once when the UC core is absent, without waiting for it to
                // load.
                if (mAppRef != null && GarbeRoUrlUtils.isShopApp(mAppRef.get())) {
                    RVLogger.e("miniapp shop downgrade directly");
                    engineInitCallback.fail("-9001", "uc core init fail");
                    return;
                }
                // This blocks the calling thread for up to the configured UC wait time.
                boolean isStarted = waitForU4Core();
                if (!isStarted) {
                    RVLogger.e("Garbero uccore load fail");
                    engineInitCallback.fail("-9001", "uc core init fail");
                    return;
                }
            }

            if (ZalvoVexController.isLoadJsiEnabled()) {
                boolean jsiLoaded = WVJsi.loadJsi(RVProxy.get(RVEnvironmentService.class).getApplicationContext());
                if (!jsiLoaded) {
                    RVLogger.e("Garbero JSI.so load fail");
                    engineInitCallback.fail("-9001", "uc core init fail");
                    return;
                }
            }

            if (isUseMnn) {
                // The wait is skipped when the MNN library is already available.
                if (!RemoteSoLoader.sMiniMNNAvailable && !waitForMNN()) {
                    RVLogger.e("Garbero mnn.so load fail");
                    engineInitCallback.fail("-9001", "uc core init fail");
                    return;
                }
            }
            engineInitCallback.success();
        } catch (Exception e) {
            engineInitCallback.fail("-9001", "uc core init fail");
        }
    }

    @Override
    public void onDestroy() {
        // The worker is destroyed before the superclass cleanup runs.
        if (mWorker != null) {
            mWorker.destroy();
        }
        super.onDestroy();

        try {
            // On API 18 and above, quitSafely still handles messages that are already due and
            // drops only later ones. Older devices fall back to quit, which drops everything
            // pending. Errors from quitting or from cancelling the timer are only logged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mRenderChannelThread.quitSafely();
            } else {
                mRenderChannelThread.quit();
            }

            if (downgraderRuntimeTimer != null) {
                downgraderRuntimeTimer.cancelTimer();
            }
        } catch (Throwable throwable) {
            RVLogger.e("mRenderChannelThread quit error", throwable);
        }
    }

    @Override
    public Render renderCreate(final Activity activity, final Node node, final CreateParams renderParams) {
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render", "Start create render");
        WebViewRender customRender = null;
        if (ZalvoVexController.isWvJsBridgeEnabled()) {
            WVJsBridge.getInstance().setEnabled(true);
        }

        showPrefetchDebugPanel(activity, node);

        Page page = (Page) node;
        App app = null;
        if (page != null) {
            app = page.getApp();
        }

        try {
            if (page != null) {
                // Only non-shop apps tag the current page with isMiniApp and the next page with
                // fromMiniApp.
                if (!GarbeRoUrlUtils.isShopApp(page.getApp())) {
                    HashMap<String, String> currentProperties = new HashMap<>();
                    currentProperties.put("isMiniApp", "true");
                    RVProxy.get(IGarberoMonitorProxy.class).updatePageProperties(page.getPageContext().getActivity(), currentProperties);
                }

                if (!GarbeRoUrlUtils.isShopApp(page.getApp())) {
                    HashMap<String, String> nextProperties = new HashMap<>();
                    nextProperties.put("fromMiniApp", "true");
                    RVProxy.get(IGarberoMonitorProxy.class).updateNextPageProperties(page.getPageContext().getActivity(), nextProperties);
                }
            }

            if (page != null) {
                // The downgrade timer is scheduled for each render created for a page.
                if (downgraderRuntimeTimer != null) {
                    downgraderRuntimeTimer.scheduleCheck(page.getApp());
                }
            }

            boolean snapshotFileExist = false;
            ISnapshotProxy snapshotProxy = RVProxy.get(ISnapshotProxy.class);
            // If page is null it is dereferenced here. The resulting exception is handled by the
            // catch below, which downgrades the app.
            if (snapshotProxy != null && snapshotProxy.isSnapshotFileExist(page.getApp())) {
                snapshotFileExist = true;
            }
            WMLTRWebView webView = null;
            if (GarbeRoUrlUtils.isShopApp(page.getApp())) {
                webView = createRenderForShop2(page, snapshotFileExist);
            } else {
                webView = createRenderForCommon(page, snapshotFileExist);
            }
            customRender = new WebViewRender(this, activity, (Page) node, renderParams, webView,
                    new Handler(mRenderChannelThread.getLooper()));
        } catch (Throwable e) {
            ShopEngineDowngrader.downgrade(app, null);
            return null;
        }

        return customRender;
    }

    /**
     * wait for u4 kernel
     */
    @WorkerThread
    private static boolean waitForU4Core() {
        if (WVCore.getInstance().isUCSupport()) {
            return true;
        }
        final CountDownLatch latch = new CountDownLatch(1);
        final WVUCCoreProvider provider = new WVUCCoreProvider();

        Runnable request4Core = new Runnable() {
            @Override
            public void run() {
                RVLogger.e("try to load uc");
                provider.request(RVProxy.get(RVEnvironmentService.class).getApplicationContext(), new WVUCCoreProvider.WVUCCoreProviderCallback() {
                    @Override
                    public void onUCCoreFailed(CoreEventCallbackResult coreEventCallbackResult) {
                        RVLogger.e("onUCCoreFailed" + coreEventCallbackResult.getMsg());
                        latch.countDown();
                    }

                    @Override
                    public void onUCCorePrepared() {
                        RVLogger.e("onUCCorePrepared success");
                        latch.countDown();
                    }
                });
            }
        };
        // If the core became ready in the meantime, the latch is opened now so the wait does not
        // block. The request is still dispatched.
        if (WVCore.getInstance().isUCSupport()) {
            RVLogger.e("uc has loaded");
            latch.countDown();
        }

        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(request4Core);
        try {
            latch.await(ZalvoVexController.getWaitUcInitTime(), TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        provider.release();
        return WVCore.getInstance().isUCSupport();
    }

    @WorkerThread
    private static boolean waitForMNN() {
        if (RemoteSoLoader.sMiniMNNAvailable) {
            return true;
        }
        final CountDownLatch latch = new CountDownLatch(1);
        RemoteSoLoader.LoadSo(new RemoteSoLoader.MiniMNNLoadCallback() {
            @Override
            public void a() {
                latch.countDown();
            }

            @Override
            public void b() {
                latch.countDown();
            }
        });
        try {
            latch.await(ZalvoVexController.getWaitUcInitTime(), TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        return RemoteSoLoader.sMiniMNNAvailable;
    }

    @Override
    public Worker workerCreate(Context context, Node node, String workerId, String bundleUrl) {

        // Before any worker exists, preloaded render jobs are allowed to render, and the
        // scheduler's cached key is set to this bundle URL.
        WVRenderPreLoadJob.setAllowRender(true);
        PreloadScheduler.cachedKey = bundleUrl;

        // Walks up the node tree to find the owning App.
        App app = (App) node.bubbleFindNode(App.class);

        try {
            mWorker = createJSIWorker(app, bundleUrl, workerId);
        } catch (Exception e) {
            ShopEngineDowngrader.downgrade(app, null);
        }

        return mWorker;
    }

    @Override
    public String getInstanceId() {
        return null;
    }

    @Override
    public boolean isReady() {
        return false;
    }
}
