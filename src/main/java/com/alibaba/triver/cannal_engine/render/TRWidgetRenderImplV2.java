/*
 * Renders a 2.0 widget page through a Weex SDK instance and the shared V2 Unicorn widget engine.
 * The constructor builds the root view, bridges and view registry, checks the native library and
 * framework version, opens a render session, and hands loadPackages to the urgent executor.
 * loadPackages gathers framework overrides and the page script off the calling thread, then posts
 * doRender to the UI executor, which injects the widget url and starts the session with that
 * script. Lifecycle calls go to the session and platform views, and terminate tears everything
 * down on the UI executor.
 */
package com.alibaba.triver.cannal_engine.render;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.aliweex.AliWXSDKInstance;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.engine.BaseRenderImpl;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.bridge.RenderBridge;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.engine.api.bridge.model.ScrollChangedCallback;
import com.alibaba.ariver.engine.api.embedview.EmbedViewProvider;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.node.DataNode;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.RVTraceUtils;
import com.alibaba.ariver.resource.api.RVResourceUtils;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.garbero.cannal_engine.TRWidgetInstance;
import com.alibaba.triver.cannal_engine.common.TRWidgetConstant;
import com.alibaba.triver.cannal_engine.common.WidgetError;
import com.alibaba.triver.cannal_engine.engine.WidgetRootView;
import com.alibaba.triver.cannal_engine.manager.TRWidgetEngineManager;
import com.alibaba.triver.cannal_engine.manager.UnicornWidgetEngine;
import com.alibaba.triver.cannal_engine.platformview.IWidgetPlatformView;
import com.alibaba.triver.cannal_engine.utils.WidgetUtils;
import com.alibaba.triver.kernel.TriverEmbedViewProvider;
import com.alibaba.garbero.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.garbero.kit.api.network.HttpDownloader;
import com.alibaba.garbero.kit.api.utils.AppManagerUtils;
import com.alibaba.triver.point.CrashInfoPoint;
import com.alibaba.triver.trace.remoteLog.RemoteLogPoint;
import com.taobao.weex.bridge.WXModuleManager;
import com.taobao.weex.performance.WXInstanceApm;

import io.unicorn.adapter.UnicornAdapterJNI;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import app.launch.LaunchMonitor;
import app.util3.CommonUtils2;
import app.util3.TalrenorAppHelper;
import app.widget.AbstractWidgetBridge;
import app.widget.WidgetEmbedViewManager;
import app.widget.WidgetViewRegistry;

import lookup.RenderLookup;

import bridge.WidgetRenderBridge;

public class TRWidgetRenderImplV2 extends BaseRenderImpl implements Serializable, IWidgetEvent {
    private App mApp;
    private String mAppId;
    /**
     * Set only when a jsagent script is downloaded. It makes doRender run mDebugAgentJs and makes
     * terminate destroy the shared engine.
     */
    private Boolean mDebugMode = Boolean.FALSE;
    private String mDebugAgentJs = "";
    private WidgetEmbedViewManager mEmbedBridgeDelegateManager;
    private UnicornWidgetEngine mEngineManager;
    private Fragment mFragment;
    /**
     * Stays null when the constructor returns early on a library or version error, which is why
     * the lifecycle methods check it before use.
     */
    private UnicornWidgetEngine.RenderSession mInstance;
    private LaunchMonitorData mLaunchMonitorData;
    /**
     * Written by loadPackages on the urgent executor and read later by doRender on the UI
     * executor.
     */
    private String mPageJS;
    private WidgetViewRegistry mPlatformViewManager;
    /**
     * Optional listener taken from app data. Console logs and errors are dropped when it is
     * absent.
     */
    private TRWidgetInstance.RenderListener mRenderListener;
    private WidgetRenderBridge mRenderBridge;
    private WidgetRootView mRootView;
    /**
     * Private copy made in setStartupParams, read for lazy init, scene params and the online host.
     */
    public Bundle mStartupParams;
    public String mTag;
    private Page mPage;
    private AliWXSDKInstance mWXInstance;
    private Context mContext;

    public TRWidgetRenderImplV2(RVEngine engine, Activity activity, DataNode dataNode, CreateParams createParams) {
        super(engine, activity, dataNode, createParams);
        RVTraceUtils.traceBeginSection("TRWidget_Render_Init");
        // The data node is cast to Page, and its app's id builds the log tag: app id 123 gives
        // TRWidgetV2_123.
        this.mPage = (Page) dataNode;
        this.mApp = this.mPage.getApp();
        this.mAppId = this.mApp.getAppId();
        this.mTag = "TRWidgetV2_" + this.mAppId;
        this.mLaunchMonitorData = LaunchMonitor.getAppMonitorDataFromPage(this.mPage);
        setStartupParams(this.mApp.getStartParams());
        // Adds the version extra only when absent, so a value already recorded in this launch data
        // is kept.
        if (this.mLaunchMonitorData != null && !this.mLaunchMonitorData.containsKey("widgetVersion")) {
            this.mLaunchMonitorData.addExtra("widgetVersion", "2.0");
        }
        // Reports a render-start event tagged with runtime 2.0 to the remote log, and echoes the
        // runtime type to the listener's debug console.
        JSONObject logData = new JSONObject();
        logData.put("widgetRuntimeVersion", "2.0");
        ((RemoteLogPoint) ExtensionPoint.as(RemoteLogPoint.class).node(this.mApp).create()).eventLog("Garbero/Runtime/Render", "WIDGET_RENDER_START", AppManagerUtils.getSessionId(this.mApp), this.mApp, logData);
        onConsoleLog("widgetRuntimeType : 2.0");
        if (this.mApp.getData(TRWidgetInstance.RenderListener.class) != null) {
            this.mRenderListener = (TRWidgetInstance.RenderListener) this.mApp.getData(TRWidgetInstance.RenderListener.class);
        }
        this.mContext = activity;
        this.mRootView = new WidgetRootView(this.mContext, this.mApp);
        TRWidgetInstance.ViewConfig viewConfig = (TRWidgetInstance.ViewConfig) this.mApp.getData(TRWidgetInstance.ViewConfig.class);
        if (viewConfig != null) {
            this.mRootView.initLayoutParams(viewConfig);
        } else {
            this.mRootView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        }
        if (!(this.mApp == null || this.mApp.getData(Fragment.class) == null)) {
            this.mFragment = (Fragment) this.mApp.getData(Fragment.class);
        }
        // Nothing below can work without the native Unicorn library. The error is reported and
        // construction stops, leaving mWXInstance, the bridges and mInstance null.
        if (!UnicornAdapterJNI.instance().libraryLoaded()) {
            onError(TRWidgetConstant.UNICORN_LIBRARY_NOT_LOADED, null);
            return;
        }
        // Installs the Triver embed view provider globally through RVProxy before the SDK instance
        // is created.
        RVProxy.set(EmbedViewProvider.class, new TriverEmbedViewProvider());
        this.mWXInstance = new AliWXSDKInstance(this.mActivity, "Widget_" + getRenderId());
        this.mWXInstance.getApmForInstance().l();
        WXInstanceApm apmForInstance = this.mWXInstance.getApmForInstance();
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("https://m.widget.example/");
        App app = this.mApp;
        urlBuilder.append(app != null ? app.getAppId() : "null");
        apmForInstance.A(urlBuilder.toString());
        this.mWXInstance.getApmForInstance().e("wxRenderType", "weexv2");
        this.mWXInstance.setIsWidget(true);
        this.mWXInstance.setUseSandBox(true);
        this.mWXInstance.setTrackComponent(true);
        // Maps the SDK instance to this render; onDestroy removes the mapping.
        RenderLookup.register(this.mWXInstance, this);
        this.mWXInstance.getApmForInstance().s("wxContainerReady");
        this.mRenderBridge = new WidgetRenderBridge(this.mPage, this.mWXInstance);
        this.mEmbedBridgeDelegateManager = new WidgetEmbedViewManager();
        this.mRenderBridge.setEmbedDelegateManager(this.mEmbedBridgeDelegateManager);
        // Publishes the embed manager and the platform view registry as app data so other
        // components reach them through the app. onAttach and onDetach walk the same registry.
        this.mApp.setData(AbstractWidgetBridge.class, this.mEmbedBridgeDelegateManager);
        this.mPlatformViewManager = new WidgetViewRegistry();
        this.mApp.setData(WidgetViewRegistry.class, this.mPlatformViewManager);
        // widgetLazyInit defaults to false when the start params lack it.
        Boolean lazyInit = Boolean.valueOf(this.mStartupParams.getBoolean("widgetLazyInit", false));
        this.mEngineManager = (UnicornWidgetEngine) TRWidgetEngineManager.getInstance().getEngine(TRWidgetEngineManager.WidgetEngine.V2);
        // Reuses the V2 engine held by the manager when it reports itself initialized; otherwise
        // it is initialized here before any version check or render.
        if (this.mEngineManager == null || !this.mEngineManager.hasInited()) {
            this.mEngineManager = (UnicornWidgetEngine) TRWidgetEngineManager.getInstance().initEngine(TRWidgetEngineManager.WidgetEngine.V2);
        }
        String widgetSdkVersion = TalrenorAppHelper.getWidgetMiniSdkVersion((AppModel) this.mApp.getData(AppModel.class));
        // The widget requires a newer framework than the one loaded
        if (!(TextUtils.isEmpty(this.mEngineManager.getFrameworkVersion()) || TextUtils.isEmpty(widgetSdkVersion) || RVResourceUtils.compareVersion(widgetSdkVersion, this.mEngineManager.getFrameworkVersion()) <= 0)) {
            onError(TRWidgetConstant.FRAMEWORK_VERSION_UNSUPPORTED, null);
            return;
        }
        // The session is opened before the page script exists; doRender feeds it the script later.
        this.mInstance = this.mEngineManager.renderInstance(this.mWXInstance, this.mPage, lazyInit, this.mRenderListener);
        ((RVExecutorService) RVProxy.get(RVExecutorService.class)).getExecutor(ExecutorType.URGENT).execute(new Runnable() {
            @Override
            public void run() {
                TRWidgetRenderImplV2.this.loadPackages();
            }
        });
        RVTraceUtils.traceEndSection("TRWidget_Render_Init");
    }

    /**
     * Runs on the UI executor only after loadPackages has a non-empty page script. It sets
     * engine-wide script globals first, then starts the session with mPageJS.
     */
    private void doRender() {
        RVTraceUtils.traceBeginSection("TRWidget_Render_doRender");
        RVLogger.e(this.mTag, "enter doRender");
        // Adds the engineFinish point only once per launch data.
        if (this.mLaunchMonitorData != null && !this.mLaunchMonitorData.containsKey("engineFinish")) {
            this.mLaunchMonitorData.addPoint("engineFinish");
        }
        // Scene params are read from the private copy and written back, tagged with the runtime
        // version, into the app's live start params. Malformed JSON is logged and the write is
        // skipped.
        if (this.mStartupParams.getString("widgetSceneParams") != null) {
            try {
                JSONObject sceneParams = JSON.parseObject(this.mStartupParams.getString("widgetSceneParams"));
                sceneParams.put("widgetRuntimeVersion", "2.0");
                this.mApp.getStartParams().putString("widgetSceneParams", sceneParams.toJSONString());
            } catch (Throwable e) {
                RVLogger.e(this.mTag, e);
            }
        }
        ((CrashInfoPoint) ExtensionPoint.as(CrashInfoPoint.class).node(this.mApp).create()).addCrashInfo("widgetRuntimeVersion", "2.0");
        String oriUrl = this.mApp.getStartParams().getString("ori_url");
        // Escape the url so it stays inside the single-quoted JS string literal
        if (oriUrl != null) {
            // Keeps the url inside the quoted literal: it's becomes it\'s, and a backslash is
            // doubled. A null url is appended as the text null.
            oriUrl = oriUrl.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
        }
        StringBuilder scriptBuilder = new StringBuilder();
        scriptBuilder.append("var __widgetUrl='");
        scriptBuilder.append(oriUrl);
        scriptBuilder.append("';");
        this.mEngineManager.runDebugInfoJs(scriptBuilder.toString());
        // The debug agent script runs only after a jsagent download set debug mode in
        // loadPackages.
        if (this.mDebugMode.booleanValue()) {
            this.mEngineManager.runDebugAgentJs(this.mDebugAgentJs);
        }
        HashMap<String, String> extras = new HashMap<>();
        // The extras carry the raw, unescaped url, since it travels as a map value rather than
        // inside script text.
        extras.put("__widgetUrl", this.mApp.getStartParams().getString("ori_url"));
        String renderMode = WidgetUtils.getRenderMode(this.mApp);
        // The same render mode goes to the session, the app start params and the extras, so all
        // three agree.
        this.mInstance.setRenderMode(renderMode);
        this.mApp.getStartParams().putString("renderMode", renderMode);
        extras.put("RenderMode", renderMode);
        RVLogger.e(this.mTag, "set renderMode: " + renderMode);
        // The activity is cast to FragmentActivity, so the host must be one. mFragment is null
        // when the app provided no Fragment.
        this.mInstance.renderInstanceInit((FragmentActivity) this.mActivity, this.mFragment, this.mRootView, this.mPageJS, "widget_page_js", extras, "");
        RVTraceUtils.traceEndSection("TRWidget_Render_doRender");
    }

    /**
     * Each start-param source (jsfm, apifm, apifmext, jsagent, jsbundle) is downloaded only in a
     * debuggable build and only when its url is non-empty; otherwise the defaults are used.
     */
    private void loadPackages() {
        String vueFramework;
        RVTraceUtils.traceBeginSection("TRWidget_Render_loadPackages");
        // Framework sources may be overridden through start params for debugging, in a debuggable
        // build only
        boolean allowOverride = CommonUtils2.isDebuggable(this.mContext);
        String jsfmUrl = this.mApp.getStartParams().getString("jsfm");
        if (allowOverride && !TextUtils.isEmpty(jsfmUrl)) {
            vueFramework = HttpDownloader.downloadAsString(jsfmUrl);
        } else {
            vueFramework = "";
        }
        String widgetFramework;
        String apifmUrl = this.mApp.getStartParams().getString("apifm");
        if (allowOverride && !TextUtils.isEmpty(apifmUrl)) {
            widgetFramework = HttpDownloader.downloadAsString(apifmUrl);
        } else {
            widgetFramework = "";
        }
        String widgetFrameworkExt = "";
        String apifmExtUrl = this.mApp.getStartParams().getString("apifmext");
        if (allowOverride && !TextUtils.isEmpty(apifmExtUrl)) {
            widgetFrameworkExt = HttpDownloader.downloadAsString(apifmExtUrl);
        }
        // Any non-empty override reinitializes the engine with all three framework strings, with
        // absent ones passed as empty. Otherwise the loaded framework's version and source flag
        // are recorded on the app, in crash info and in the remote log.
        if (!TextUtils.isEmpty(vueFramework) || !TextUtils.isEmpty(widgetFramework) || !TextUtils.isEmpty(widgetFrameworkExt)) {
            StringBuilder logBuilder = new StringBuilder();
            logBuilder.append("replace vueFramework:");
            // Logs at most 50 chars of each script: a 120-char script logs its first 50 chars
            // followed by two dots.
            logBuilder.append(vueFramework.length() > 50 ? TextUtils.substring(vueFramework, 0, 50) + ".. " : vueFramework);
            logBuilder.append("widgetFramework:");
            logBuilder.append(widgetFramework.length() > 50 ? TextUtils.substring(widgetFramework, 0, 50) + ".." : widgetFramework);
            String logMessage = logBuilder.toString();
            RVLogger.e(this.mTag, logMessage);
            onConsoleLog(logMessage);
            this.mEngineManager.reInit(vueFramework, widgetFramework, widgetFrameworkExt);
        } else {
            Boolean frameworkNewSource = this.mEngineManager.getFrameworkNewSource();
            String frameworkVersion = this.mEngineManager.getFrameworkVersion();
            RVLogger.e(this.mTag, "widgetFrameworkNewSource:" + frameworkNewSource);
            RVLogger.e(this.mTag, "widgetRuntimeFrameworkVersion:" + frameworkVersion);
            onConsoleLog("widgetRuntimeFrameworkVersion : " + frameworkVersion);
            this.mApp.putBooleanValue("widgetFrameworkNewSource", frameworkNewSource.booleanValue());
            this.mApp.putStringValue("widgetFrameworkVersion", frameworkVersion);
            ((CrashInfoPoint) ExtensionPoint.as(CrashInfoPoint.class).node(this.mApp).create()).addCrashInfo("widgetFrameworkVersion", frameworkVersion);
            JSONObject logData = new JSONObject();
            logData.put("widgetFrameworkNewSource", frameworkNewSource);
            logData.put("widgetFrameworkVersion", frameworkVersion);
            ((RemoteLogPoint) ExtensionPoint.as(RemoteLogPoint.class).node(this.mApp).create()).eventLog("Garbero/Runtime/Render", "WIDGET_APPX_LOADED", AppManagerUtils.getSessionId(this.mApp), this.mApp, logData);
        }
        String jsAgentUrl = this.mApp.getStartParams().getString("jsagent");
        if (allowOverride && !TextUtils.isEmpty(jsAgentUrl)) {
            this.mDebugMode = Boolean.TRUE;
            this.mDebugAgentJs = HttpDownloader.downloadAsString(jsAgentUrl);
        }
        // The default page script is widget.worker.js under the onlineHost start param, read
        // through the app's resources.
        String pageJsPath = FileUtils.combinePath(BundleUtils.getString(this.mStartupParams, "onlineHost"), "widget.worker.js");
        String jsBundleUrl = this.mApp.getStartParams().getString("jsbundle");
        if (allowOverride && !TextUtils.isEmpty(jsBundleUrl)) {
            this.mPageJS = HttpDownloader.downloadAsString(jsBundleUrl);
        } else {
            this.mPageJS = com.alibaba.triver.kit.api.utils.FileUtils.loadResourceString(this.mApp, pageJsPath);
        }
        // An empty or missing page script would give a blank card. A monitor error naming the
        // resource path is reported, and doRender is never scheduled.
        if (TextUtils.isEmpty(this.mPageJS)) {
            HashMap<String, Object> extras = new HashMap<>();
            extras.put("resourceUrl", pageJsPath);
            ((RVMonitor) RVProxy.get(RVMonitor.class)).error((String) null, "RV_PAGE_ABNORMAL", "\u5361\u7247-\u767d\u5c4f", "\u5361\u7247PageJs\u4e3a\u7a7a\uff0c\u9875\u9762\u767d\u5c4f", new HashMap<>(), extras);
            onError(TRWidgetConstant.PAGE_JS_EMPTY, null);
            return;
        }
        // Marks the page-script point only once per launch data.
        if (!(this.mLaunchMonitorData == null || this.mLaunchMonitorData.containsKey("widgetPageJsLoaded"))) {
            this.mLaunchMonitorData.addPoint("widgetPageJsLoaded");
        }
        ((RemoteLogPoint) ExtensionPoint.as(RemoteLogPoint.class).node(this.mApp).create()).eventLog("Garbero/Runtime/Render", "WIDGET_PAGE_JS_LOADED", AppManagerUtils.getSessionId(this.mApp), this.mApp, null);
        ((RVExecutorService) RVProxy.get(RVExecutorService.class)).getExecutor(ExecutorType.UI).execute(new Runnable() {
            @Override
            public void run() {
                TRWidgetRenderImplV2.this.doRender();
            }
        });
        RVTraceUtils.traceEndSection("TRWidget_Render_loadPackages");
    }

    private void setStartupParams(Bundle bundle) {
        // Cloning keeps later writes to the app's start params, such as renderMode and
        // widgetSceneParams in doRender, out of this copy. Bundle.clone copies only the top-level
        // map.
        this.mStartupParams = (Bundle) bundle.clone();
    }

    @Override
    public void fireConfigEvent(String str, Object obj) {
    }

    @Override
    @Nullable
    public Bitmap getCapture(int type) {
        return null;
    }

    @Override
    public int getPageId() {
        try {
            // A render id that is not a decimal int, such as abc, fails to parse and yields 0.
            return Integer.valueOf(getRenderId()).intValue();
        } catch (Exception e) {
            RVLogger.e(this.mTag, e.getMessage());
            return 0;
        }
    }

    @Override
    public RenderBridge getRenderBridge() {
        return this.mRenderBridge;
    }

    @Override
    public int getScrollY() {
        return this.mRootView.getScrollY();
    }

    @Override
    public View getView() {
        return this.mRootView;
    }

    @Override
    public void init() {
    }

    /**
     * Forwards attach to the session, then to every platform view still alive. Cleared weak
     * references are skipped, and an exception from one view is logged and ends the loop for the
     * rest.
     */
    @Override
    public void onAttach(JSONObject data) {
        if (this.mInstance != null) {
            this.mInstance.onAttach(data);
        }
        try {
            if (this.mPlatformViewManager != null) {
                for (WeakReference reference : this.mPlatformViewManager.getViews()) {
                    if (!(reference == null || reference.get() == null)) {
                        ((IWidgetPlatformView) reference.get()).onAttach();
                    }
                }
            }
        } catch (Exception e) {
            RVLogger.e(this.mTag, (Throwable) e);
        }
    }

    public void onConsoleLog(String str) {
        if (this.mRenderListener != null) {
            this.mRenderListener.onDebugConsoleLog(str);
        }
    }

    @Override
    public void onDestroy() {
        // terminate only posts its cleanup to the UI executor, so the lookup entry is removed
        // before the SDK instance is actually destroyed.
        terminate();
        RenderLookup.unregister(this.mWXInstance);
    }

    /**
     * Mirrors onAttach: the session first, then each live platform view, with exceptions logged
     * rather than thrown.
     */
    @Override
    public void onDetach(JSONObject data) {
        if (this.mInstance != null) {
            this.mInstance.onDetach(data);
        }
        try {
            if (this.mPlatformViewManager != null) {
                for (WeakReference reference : this.mPlatformViewManager.getViews()) {
                    if (!(reference == null || reference.get() == null)) {
                        ((IWidgetPlatformView) reference.get()).onDetach();
                    }
                }
            }
        } catch (Exception e) {
            RVLogger.e(this.mTag, (Throwable) e);
        }
    }

    /**
     * Also used by the constructor and loadPackages to report failures; it does nothing without a
     * listener.
     */
    public void onError(WidgetError widgetError, Map map) {
        if (this.mRenderListener != null) {
            this.mRenderListener.onRenderError(widgetError, map);
        }
    }

    /**
     * The visibility value is passed to the session unchanged.
     */
    @Override
    public void onVisibilityChanged(int visibility) {
        if (this.mInstance != null) {
            this.mInstance.onLifecycleChanged(visibility);
        }
    }

    @Override
    public void onViewConfigChanged(TRWidgetInstance.ViewConfig viewConfig) {
    }

    public void reportFirstScreenMonitor() {
        if (this.mInstance != null) {
            this.mInstance.collectFirstScreenMetrics();
        }
    }

    @Override
    public void setScrollChangedCallback(ScrollChangedCallback scrollChangedCallback) {
    }

    @Override
    public void showErrorView(View view) {
    }

    /**
     * Engine removal comes first because it needs the instance id from mWXInstance, which is
     * nulled after destroy. The shared engine itself is destroyed only in debug mode, then the
     * context, fragment and activity references are dropped. A failure to post the task is logged,
     * not thrown.
     */
    public void terminate() {
        try {
            ((RVExecutorService) RVProxy.get(RVExecutorService.class)).getExecutor(ExecutorType.UI).execute(new Runnable() {
                @Override
                public void run() {
                    if (TRWidgetRenderImplV2.this.mWXInstance != null && TRWidgetRenderImplV2.this.mEngineManager != null) {
                        TRWidgetRenderImplV2.this.mEngineManager.removeInstance(TRWidgetRenderImplV2.this.mWXInstance.getInstanceId());
                    }
                    if (TRWidgetRenderImplV2.this.mWXInstance != null) {
                        TRWidgetRenderImplV2.this.mWXInstance.destroy();
                        WXModuleManager.destroyInstanceModules(TRWidgetRenderImplV2.this.mWXInstance.getInstanceId());
                        TRWidgetRenderImplV2.this.mWXInstance = null;
                    }
                    if (TRWidgetRenderImplV2.this.mDebugMode.booleanValue() && TRWidgetRenderImplV2.this.mEngineManager != null) {
                        TRWidgetRenderImplV2.this.mEngineManager.destroy();
                        TRWidgetRenderImplV2.this.mEngineManager = null;
                    }
                    if (TRWidgetRenderImplV2.this.mEmbedBridgeDelegateManager != null) {
                        TRWidgetRenderImplV2.this.mEmbedBridgeDelegateManager.clear();
                        TRWidgetRenderImplV2.this.mEmbedBridgeDelegateManager = null;
                    }
                    TRWidgetRenderImplV2.this.mContext = null;
                    TRWidgetRenderImplV2.this.mFragment = null;
                    TRWidgetRenderImplV2.this.mActivity = null;
                }
            });
        } catch (Throwable e) {
            RVLogger.e(this.mTag, "Caught exception when destroy  mWXInstance", e);
        }
    }
}
