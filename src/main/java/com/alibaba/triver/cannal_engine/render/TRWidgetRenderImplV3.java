/*
 * Renders a widget page into a WidgetRootView through one of two widget engine generations, picked
 * at construction by whether the engine manager returns a WidgetEngineBase. The constructor checks
 * the native library and the framework version, copies the start bundle, picks or re-initialises
 * the engine, creates an instance and a render bridge, then queues load on an executor. load
 * fetches the page bundle, and doRender sets the render mode and binds the instance to the root
 * view. At most one old/new engine-and-instance pair is filled, and the lifecycle, event and
 * report methods forward to whichever instance exists. Errors go to the app's RenderListener, and
 * terminate tears the instance down on the UI executor.
 */
package com.alibaba.triver.cannal_engine.render;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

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
import com.alibaba.ariver.resource.api.RVResourceUtils;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.garbero.cannal_engine.TRWidgetInstance;
import com.alibaba.garbero.cannal_engine.WidgetJsBundle;
import com.alibaba.triver.cannal_engine.common.TRWidgetConstant;
import com.alibaba.triver.cannal_engine.common.WidgetError;
import com.alibaba.triver.cannal_engine.engine.WidgetRootView;
import com.alibaba.triver.cannal_engine.manager.ITRWidgetEngine;
import com.alibaba.triver.cannal_engine.manager.TRWidgetAbstractEngine;
import com.alibaba.triver.cannal_engine.manager.TRWidgetEngineManager;
import com.alibaba.triver.cannal_engine.manager.WidgetEngineBase;
import com.alibaba.triver.cannal_engine.platformview.IWidgetPlatformView;
import com.alibaba.triver.cannal_engine.utils.WidgetUtils;
import com.alibaba.triver.kernel.TriverEmbedViewProvider;
import com.alibaba.garbero.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.garbero.kit.api.network.HttpDownloader;
import com.alibaba.garbero.kit.api.utils.AppManagerUtils;
import com.alibaba.triver.point.CrashInfoPoint;
import com.alibaba.triver.trace.remoteLog.RemoteLogPoint;
import com.alibaba.garbero.trace.riverlogger.RVLoggerProxy;
import com.taobao.android.weex.config.WeexInstanceConfig;
import com.taobao.android.weex.config.WeexUnicornConfig;
import com.taobao.android.weex_framework.MUSInstanceConfig;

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
import app.widget.bundles.WidgetBundleList;
import app.widget.config.WidgetConfig;

import environment.RenderLookup;
import bridge.RenderBridgeImpl;
import instance.MusInstanceConfigImpl;
import db.LogCategory;

public class TRWidgetRenderImplV3 extends BaseRenderImpl implements Serializable, IWidgetEvent {

    private Context mContext;
    /**
     * Set only when the manager's engine is not a WidgetEngineBase; mEngineNew is then left null,
     * so exactly one of the two engine fields is set once the engine is picked.
     */
    private TRWidgetAbstractEngine mEngineOld;
    /**
     * Filled only alongside mEngineOld. Every forwarding method checks both instance fields, so it
     * works for either engine generation.
     */
    private TRWidgetAbstractEngine.WidgetInstanceWrapper mInstanceOld;
    private WidgetEngineBase mEngineNew;
    private WidgetEngineBase.WidgetInstanceWrapper mInstanceNew;
    private WidgetRootView mRootView;
    private TRWidgetInstance.RenderListener mRenderListener;
    private WidgetBundleList debugResourceList;
    private WidgetEmbedViewManager mEmbedBridgeDelegateManager;
    private WidgetViewRegistry mPlatformViewManager;
    public Bundle mStartupParams;
    public String mTag;
    private String mDebugGroup;
    private String mRuntimeVersion;
    private Page mPage;
    private App mApp;
    private String mAppId;
    private RenderBridgeImpl mRenderBridge;
    private WidgetJsBundle pageJs;
    /**
     * Becomes true in doRender when the render mode is neither "texture" nor "image". It is passed
     * to WidgetRootView.updateSize on each size change.
     */
    private boolean isSurfaceMode = false;
    /**
     * Found lazily by the first onVisibilityChanged call and cached, so the view tree is searched
     * only until a SurfaceView turns up.
     */
    private View mUnicornSurfaceView;
    private LaunchMonitorData mLaunchMonitorData;

    private Application.ActivityLifecycleCallbacks mLifeCallback;

    public TRWidgetRenderImplV3(RVEngine engine, Activity activity, DataNode node, CreateParams createParams) {
        super(engine, activity, node, createParams);
        mPage = (Page) node;
        mApp = mPage.getApp();
        mAppId = mApp.getAppId();
        mTag = "TRWidgetV3_" + mAppId;
        mLaunchMonitorData = LaunchMonitor.getAppMonitorDataFromPage(this.mPage);
        // Read before the native-library check so that onError, called on an early return, can
        // still reach the listener.
        mRenderListener = mApp.getData(TRWidgetInstance.RenderListener.class);
        // If the native rendering library is absent, the error is reported and construction stops
        // here, with no engine, root view or bridge created.
        if (!UnicornAdapterJNI.instance().libraryLoaded()) {
            this.onError(TRWidgetConstant.ERROR_UNICORN_NOT_LOADED, null);
            return;
        }
        setStartupParams(mApp.getStartParams());
        boolean isWeexRax3Page = TalrenorAppHelper.isWeexRax3Page(mPage);
        // Rax3 pages run as "3.0" and other pages as "3.0-vue". doRender later uses the "3.0-vue"
        // value to add the Vue-specific instance options.
        mRuntimeVersion = isWeexRax3Page ? "3.0" : "3.0-vue";
        if (mLaunchMonitorData != null && !mLaunchMonitorData.containsKey("widgetVersion"))
            mLaunchMonitorData.addExtra("widgetVersion", mRuntimeVersion);
        debugResourceList = new WidgetBundleList();
        // The same list object is registered on the app, so bundles added in loadJsBundle are
        // visible to anything reading WidgetBundleList from the app.
        mApp.setData(WidgetBundleList.class, debugResourceList);

        JSONObject extInfo = new JSONObject();
        extInfo.put("widgetRuntimeVersion", mRuntimeVersion);
        ExtensionPoint.as(RemoteLogPoint.class).node(mApp).create()
                .eventLog("Garbero/Runtime/Render", "WIDGET_RENDER_START", AppManagerUtils.getSessionId(mApp), mApp, extInfo);
        onConsoleLog("widgetRuntimeType : " + mRuntimeVersion);
        if (mApp.getData(TRWidgetInstance.RenderListener.class) != null) {
            mRenderListener = mApp.getData(TRWidgetInstance.RenderListener.class);
        }
        // The debug group joins group id and instance id with an underscore, e.g. "g1" and "i7"
        // give "g1_i7". A missing key yields "null" in that part of the string.
        mDebugGroup = mApp.getStartParams().getString("widgetGroupId") + "_" + mApp.getStartParams().getString("widgetInstanceId");
        this.mContext = activity;
        mRootView = new WidgetRootView(mContext, mApp);
        TRWidgetInstance.ViewConfig viewConfig = mApp.getData(TRWidgetInstance.ViewConfig.class);
        // A ViewConfig supplied on the app sizes the root view; without one it fills its parent in
        // both directions.
        if (viewConfig != null) {
            mRootView.initLayoutParams(viewConfig);
        } else {
            mRootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        final TRWidgetEngineManager.WidgetEngine type;
        if (TalrenorAppHelper.isWeexRax3Page(mPage)) {
            type = TRWidgetEngineManager.WidgetEngine.V3;
        } else {
            type = TRWidgetEngineManager.WidgetEngine.V3_VUE;
        }

        // Reuses the manager's engine of the matching type and only initialises it when none
        // exists or it has not finished initialising.
        ITRWidgetEngine engine = TRWidgetEngineManager.getInstance().getEngine(type);
        if (engine == null || !engine.hasInited()) {
            engine = TRWidgetEngineManager.getInstance().initEngine(type);
        }
        if (engine instanceof WidgetEngineBase) {
            mEngineNew = (WidgetEngineBase) engine;
        } else {
            mEngineOld = (TRWidgetAbstractEngine) engine;
        }

        final String minSdkVersion = TalrenorAppHelper.getWidgetMiniSdkVersion(mApp.getData(AppModel.class));
        // The check runs only when both versions are non-empty. When compareVersion ranks the
        // app's minimum SDK above the engine's framework version (e.g. "2.1" against "2.0"), the
        // render fails with ERROR_FRAMEWORK_VERSION_TOO_LOW.
        if (!TextUtils.isEmpty(engine.getFrameworkVersion()) && !TextUtils.isEmpty(minSdkVersion)) {
            if (RVResourceUtils.compareVersion(minSdkVersion, engine.getFrameworkVersion()) > 0) {
                onError(TRWidgetConstant.ERROR_FRAMEWORK_VERSION_TOO_LOW, null);
                return;
            }
        }

        // Framework sources named in start params are taken in a debuggable build only
        if (!CommonUtils2.isDebuggable(mContext)) {
            // These removals act on the cloned bundle from setStartupParams, so the app's own
            // start params keep the keys.
            mStartupParams.remove("jsfm");
            mStartupParams.remove("apifm");
            mStartupParams.remove("apifmext");
        }
        // Debug options or missing native plugins require the engine to be re-initialised
        String debugServerUrl = getDebugServerUrl(mStartupParams);
        // Re-initialises only the engine that was picked. needReloadForNativePlugins adds the case
        // where the app asks for MNN or Wasm support the engine lacks.
        if (!TextUtils.isEmpty(debugServerUrl) || mStartupParams.containsKey("jsfm") || mStartupParams.containsKey("apifm") || mStartupParams.containsKey("apifmext") || needReloadForNativePlugins()) {
            if (mEngineOld != null) {
                mEngineOld.reInit(mStartupParams, debugServerUrl);
            } else {
                mEngineNew.reInit(mStartupParams, debugServerUrl);
            }
        }

        // Defaults to false when the start params carry no "widgetLazyInit" flag.
        final Boolean lazyInit = mStartupParams.getBoolean("widgetLazyInit", false);
        if (mEngineOld != null) {
            mInstanceOld = mEngineOld.createInstance(mDebugGroup, this.mPage, mContext, mRenderListener, lazyInit);
        } else {
            mInstanceNew = mEngineNew.createInstance(mDebugGroup, this.mPage, mContext, mRenderListener, lazyInit);
        }
        // Registers the embed-view provider globally through RVProxy each time a render is
        // constructed.
        RVProxy.set(EmbedViewProvider.class, new TriverEmbedViewProvider());

        if (mEngineOld != null) {
            // The bridge holds the instance only through a WeakReference, so the bridge alone does
            // not keep it alive after destroyInstance.
            mRenderBridge = new RenderBridgeImpl(mPage, new WeakReference<> (mInstanceOld));
        } else {
            mRenderBridge = new RenderBridgeImpl(mPage, new WeakReference<> (mInstanceNew));
        }
        mEmbedBridgeDelegateManager = new WidgetEmbedViewManager();
        mRenderBridge.setEmbedBridgeDelegateManager(mEmbedBridgeDelegateManager);
        // The embed-view manager is shared two ways: the bridge uses it directly and other code
        // can fetch it from the app as AbstractWidgetBridge.
        mApp.setData(AbstractWidgetBridge.class, mEmbedBridgeDelegateManager);
        mPlatformViewManager = new WidgetViewRegistry();
        mApp.setData(WidgetViewRegistry.class, mPlatformViewManager);
        // Bundle loading and rendering are queued on the URGENT executor, so the constructor
        // returns before the page script is fetched.
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.URGENT).execute(new Runnable() {
            @Override
            public void run() {
                load();
            }
        });
    }

    /**
     * Runs from the executor queued by the constructor. It fetches the page script and either
     * reports a blank-page error or goes on to doRender.
     */
    private void load() {
        JSONObject extInfo = new JSONObject();
        ExtensionPoint.as(RemoteLogPoint.class).node(mApp).create()
                .eventLog("Garbero/Runtime/Render", "WIDGET_APPX_LOADED", AppManagerUtils.getSessionId(mApp), mApp, extInfo);
        loadJsBundle();
        // A bundle that failed to build or load, or that has no content, is reported both to
        // RVMonitor and through onError as ERROR_PAGE_JS_EMPTY, and no render is attempted.
        if (pageJs == null || pageJs.getContent() == null) {
            HashMap<String, Object> extData = new HashMap<>();
            RVProxy.get(RVMonitor.class)
                    .error(null, "RV_PAGE_ABNORMAL", "卡片-白屏", "卡片PageJs为空，页面白屏", new HashMap<>(), extData);
            onError(TRWidgetConstant.ERROR_PAGE_JS_EMPTY, null);
        } else {
            // Each launch point is added only if absent, so repeated loads keep the first
            // timestamp.
            if (mLaunchMonitorData != null && !mLaunchMonitorData.containsKey("widgetPageJsLoaded"))
                mLaunchMonitorData.addPoint("widgetPageJsLoaded");
            ExtensionPoint.as(RemoteLogPoint.class).node(mApp).create()
                    .eventLog("Garbero/Runtime/Render", "WIDGET_PAGE_JS_LOADED", AppManagerUtils.getSessionId(mApp), mApp, null);
            doRender();
        }
    }

    /**
     * Picks the page script source. A "jsbundle" start param is used only in a debuggable build;
     * otherwise the online bundle is loaded from the host in "onlineHost".
     */
    private void loadJsBundle() {
        String originalPath = mApp.getStartParams().getString("jsbundle");
        if (!TextUtils.isEmpty(originalPath) && CommonUtils2.isDebuggable(mContext)) {
            try {
                // Exceptions while building or loading the local bundle are only logged, and load
                // then checks the resulting pageJs.
                pageJs = getJsBundleFromLocal(originalPath, WidgetJsBundle.ScriptType.PageJs);
                pageJs.load(pageJs.getName());
            } catch (Exception e) {
                RVLogger.e(mTag, e);
            }
        } else {
            pageJs = new WidgetJsBundle(
                    WidgetJsBundle.ExecuteType.BYTE, WidgetJsBundle.ScriptType.PageJs, false, "", "jsbundle.v20.wlm", mApp){
                @Override
                public byte[] loadBytes(String dldPreUrl) {
                    // The first "jsbundle" in the requested name is replaced, e.g.
                    // "jsbundle.v20.wlm" becomes "widget.worker.v20.wlm". A name already starting
                    // with "widget.worker" passes through unchanged before being joined to the
                    // online host.
                    String name = dldPreUrl.replaceFirst("jsbundle", "widget.worker");
                    String pageJsUrl = FileUtils.combinePath(BundleUtils.getString(mApp.getStartParams(), "onlineHost"), name);
                    return com.alibaba.triver.kit.api.utils.FileUtils.loadResourceByte(mApp, pageJsUrl);
                }
            };
            pageJs.load("widget.worker.v20.wlm");
        }
        RVProxy.get(RVLoggerProxy.class).eventLog(LogCategory.RENDER, "LOAD_BUNDLE", AppManagerUtils.getSessionId(mPage), null);
        // Every loaded bundle is added to the shared list registered on the app in the
        // constructor.
        debugResourceList.addBundle(pageJs);
    }

    /**
     * Builds the instance configuration for whichever engine generation was picked and starts
     * rendering into mRootView with pageJs.
     */
    private void doRender() {
        if (mLaunchMonitorData != null && !mLaunchMonitorData.containsKey("engineFinish"))
            mLaunchMonitorData.addPoint("engineFinish");

        // The runtime version is added to the scene params JSON. The result is written to the
        // app's start params, while mStartupParams, being a copy, keeps the original string that
        // injectAppDebugInfo later reads.
        if (mStartupParams.getString("widgetSceneParams") != null) {
            try {
                JSONObject sceneParams = JSON.parseObject(mStartupParams.getString("widgetSceneParams"));
                sceneParams.put("widgetRuntimeVersion", mRuntimeVersion);
                mApp.getStartParams().putString("widgetSceneParams", sceneParams.toJSONString());
            } catch (Throwable e) {
                RVLogger.e(mTag, e);
            }
        }

        ExtensionPoint.as(CrashInfoPoint.class).node(mApp).create()
                .addCrashInfo("widgetRuntimeVersion", mRuntimeVersion);
        if (mLaunchMonitorData != null && !mLaunchMonitorData.containsKey("widgetRenderStart"))
            mLaunchMonitorData.addPoint("widgetRenderStart");

        if (mInstanceOld != null) {
            MusInstanceConfigImpl config = new MusInstanceConfigImpl(this);
            HashMap<String, Object> configData = new HashMap<>();

            String mode = WidgetUtils.getRenderModeConfig(mApp);
            // The chosen mode is recorded in the app's start params so other code can read which
            // mode the widget used.
            mApp.getStartParams().putString("renderMode", mode);
            switch (mode) {
                case "texture":
                    config.setRenderMode(MUSInstanceConfig.RenderMode.texture);
                    RVLogger.e(mTag, "set renderMode: texture");
                    break;
                case "image":
                    config.setRenderMode(MUSInstanceConfig.RenderMode.image);
                    RVLogger.e(mTag, "set renderMode: image");
                    break;
                // Any mode other than "texture" or "image" leaves the config's default mode and
                // marks surface mode for later size updates.
                default:
                    isSurfaceMode = true;
                    RVLogger.e(mTag, "set renderMode: surface");
                    break;
            }

            // Only Vue widgets get the DOM event-bubble and fire-event switches from WidgetConfig.
            // Per-app config can also turn off forced layout in batch.
            if ("3.0-vue".equals(mRuntimeVersion)) {
                Map<String, Boolean> zalvoVex = new HashMap<>();
                zalvoVex.put("enable-dom-node-event-bubble", WidgetConfig.isWidget3VueDomEventBubbleEnabled());
                zalvoVex.put("enable-fire-dom-node-event", WidgetConfig.isWidget3VueFireDomEventEnabled());
                config.setWidgetZalvoVex(zalvoVex);
                if (WidgetConfig.shouldDisableForceLayoutInBatch(mAppId)) {
                    config.setForceLayoutInBatch(false);
                }
            }

            config.setUseDomAPI(true);

            // Only the old-engine path sets the "quickjs" flag, and it binds the container rather
            // than calling renderInstance.
            configData.put("quickjs", "true");
            configData.put("__widgetEnvironment", RenderLookup.getEnvironment(mPage));
            injectAppDebugInfo(configData);
            mInstanceOld.bindContainer(mRootView, config, configData, pageJs);
        } else if (mInstanceNew != null) {
            WeexInstanceConfig config = new WeexInstanceConfig();
            // The new engine takes its render mode through a WeexUnicornConfig attached to the
            // instance config, rather than on the config itself.
            WeexUnicornConfig c = new WeexUnicornConfig();
            config.setUnicornConfig(c);

            String mode = WidgetUtils.getRenderModeConfig(mApp);
            mApp.getStartParams().putString("renderMode", mode);
            switch (mode) {
                case "texture":
                    c.setRenderMode(WeexUnicornConfig.RenderMode.texture);
                    RVLogger.e(mTag, "set renderMode: texture");
                    break;
                case "image":
                    c.setRenderMode(WeexUnicornConfig.RenderMode.image);
                    RVLogger.e(mTag, "set renderMode: image");
                    break;
                default:
                    isSurfaceMode = true;
                    RVLogger.e(mTag, "set renderMode: surface");
                    break;
            }

            HashMap<String, Object> configData = new HashMap<>();
            configData.put("__widgetEnvironment", RenderLookup.getEnvironment(mPage));
            injectAppDebugInfo(configData);
            // This object is passed as the event target, so callbacks from the new instance reach
            // its IWidgetEvent methods.
            mInstanceNew.renderInstance(mRootView, config, configData, pageJs, this);
        }
    }

    /**
     * Adds a "debugInfo" map (widget id, app version, runtime type, scene params) and a fixed
     * "label" entry to the config data for both engine paths.
     */
    private void injectAppDebugInfo(HashMap<String, Object> configData) {
        HashMap<String, String> infoMap = new HashMap<>();
        infoMap.put("widgetId", getAppId());
        infoMap.put("version", mApp.getAppVersion());
        infoMap.put("runtimeType", mRuntimeVersion);
        infoMap.put("sceneParams", mStartupParams.getString("widgetSceneParams"));
        configData.put("debugInfo", infoMap);
        configData.put("label", "canal");
    }

    /**
     * Splits a bundle path at its last "/": "a/b/page.wlm" gives release "a/b" and pre-download
     * name "page.wlm". A ".wlm" ending selects byte execution and anything else JS. A path with no
     * "/" makes substring throw, which the caller's catch logs.
     */
    private WidgetJsBundle getJsBundleFromLocal(final String originalPath, final WidgetJsBundle.ScriptType type) {
        int pos = originalPath.lastIndexOf("/");
        String release = originalPath.substring(0, pos);
        String preDownloadUrl = originalPath.substring(pos + 1);
        return new WidgetJsBundle(
                originalPath.endsWith("wlm") ? WidgetJsBundle.ExecuteType.BYTE : WidgetJsBundle.ExecuteType.JS, type, Boolean.TRUE, release, preDownloadUrl) {
            @Override
            public byte[] loadBytes(String dldPreUrl) {
                try {
                    // Downloads from the bundle's basePath joined to the requested name with "/".
                    // Any download failure returns null instead of throwing.
                    return HttpDownloader.downloadBytes(basePath + "/" + dldPreUrl);
                } catch (Exception e) {
                    return null;
                }
            }
        };
    }

    /**
     * True when the app needs MNN or Wasm and the picked engine does not have that support
     * enabled. It is one of the triggers for reInit in the constructor.
     */
    private Boolean needReloadForNativePlugins() {
        boolean needReload = false;
        if (mEngineOld != null) {
            if (mEngineOld == null) {
                return true;
            }
            if ((TalrenorAppHelper.isMnnEngine(mApp) && !mEngineOld.isMnnEnabled())
                    || (TalrenorAppHelper.isWasmEngine(mApp) && !mEngineOld.isWasmEnabled())) {
                needReload = true;
            }
        } else {
            if (mEngineNew == null) {
                return true;
            }
            if ((TalrenorAppHelper.isMnnEngine(mApp) && !mEngineNew.isMnnEnabled())
                    || (TalrenorAppHelper.isWasmEngine(mApp) && !mEngineNew.isWasmEnabled())) {
                needReload = true;
            }
        }
        return needReload;
    }

    /**
     * Reads the "debugServerUrl" query parameter from the "ori_url" start param. A null bundle or
     * an empty URL gives "", and a URL without the parameter gives null, which TextUtils.isEmpty
     * treats as empty.
     */
    private String getDebugServerUrl(Bundle params) {
        if (params == null)
            return "";
        String ori_url = params.getString("ori_url");
        if (TextUtils.isEmpty(ori_url))
            return "";
        Uri uri = Uri.parse(ori_url);
        if (uri == null)
            return "";
        return uri.getQueryParameter("debugServerUrl");
    }

    /**
     * Depth-first, pre-order search that returns the first SurfaceView under parent, or null when
     * there is none or parent is null.
     */
    private View getSurfaceView(ViewGroup parent) {
        if (parent == null) {
            return null;
        }
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (child instanceof SurfaceView) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View surfaceView = getSurfaceView((ViewGroup) child);
                if (surfaceView != null) {
                    return surfaceView;
                }
            }
        }
        return null;
    }

    /**
     * Used to skip the onSizeChange event when construction stopped before an instance was
     * created.
     */
    private boolean hasInstance() {
        return mInstanceOld != null || mInstanceNew != null;
    }

    private void instanceAttach(final JSONObject info) {
        if (mInstanceOld != null) {
            mInstanceOld.attach(info);
        }
        if (mInstanceNew != null) {
            mInstanceNew.onAttach(info);
        }
    }

    private void instanceDetach(final JSONObject info) {
        if (mInstanceOld != null) {
            mInstanceOld.detach(info);
        }
        if (mInstanceNew != null) {
            mInstanceNew.onDetach(info);
        }
    }

    /**
     * The old engine destroys its instance, while the new engine removes it. Each call is guarded
     * so an early-failed construction has nothing to release.
     */
    private void destroyInstance() {
        if (mEngineOld != null && mInstanceOld != null) {
            mEngineOld.destroyInstance(mInstanceOld);
        }
        if (mEngineNew != null && mInstanceNew != null) {
            mEngineNew.removeInstance(mInstanceNew);
        }
    }

    /**
     * Works on a clone so the debug-key removals in the constructor change only this copy.
     * Bundle.clone is shallow, so nested objects are shared.
     */
    private void setStartupParams(final Bundle params) {
        mStartupParams = (Bundle) params.clone();
    }


    /**
     * Forwards a native config event, such as onSizeChange from onViewConfigChanged, to whichever
     * instance exists.
     */
    @Override
    public void fireConfigEvent(String type, Object params) {
        if (mInstanceOld != null) {
            mInstanceOld.fireNativeConfigEvent(type, params);
        }
        if (mInstanceNew != null) {
            mInstanceNew.fireNativeConfigEvent(type, params);
        }
    }

    @Override
    public int getPageId() {
        int id = 0;
        try {
            // A render id that is not a decimal integer is logged and the page id falls back to 0.
            id = Integer.valueOf(getRenderId());
        } catch (Exception e) {
            RVLogger.e(mTag, e.getMessage());
        }
        return id;
    }

    @Override
    public RenderBridge getRenderBridge() {
        return mRenderBridge;
    }

    @Override
    public int getScrollY() {
        return mRootView.getScrollY();
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void init() {
    }

    /**
     * Attaches the instance first, then notifies each live platform view. Cleared weak references
     * are skipped, and any exception is logged so attaching never throws to the caller.
     */
    @Override
    public void onAttach(JSONObject info) {
        instanceAttach(info);
        try {
            if (mPlatformViewManager != null) {
                for (WeakReference<IWidgetPlatformView> widgetPlatformViewWeakReference : mPlatformViewManager.getViews()) {
                    if (widgetPlatformViewWeakReference != null && widgetPlatformViewWeakReference.get() != null) {
                        widgetPlatformViewWeakReference.get().onAttach();
                    }
                }
            }
        } catch (Exception e) {
            RVLogger.e(mTag, e);
        }
    }

    public void onConsoleLog(String message) {
        if (mRenderListener != null) {
            mRenderListener.onDebugConsoleLog(message);
        }
    }

    @Override
    public void onDestroy() {
        terminate();
    }

    /**
     * Mirrors onAttach: it detaches the instance, then notifies live platform views, logging any
     * exception.
     */
    @Override
    public void onDetach(JSONObject info) {
        instanceDetach(info);
        try {
            if (mPlatformViewManager != null) {
                for (WeakReference<IWidgetPlatformView> widgetPlatformViewWeakReference : mPlatformViewManager.getViews()) {
                    if (widgetPlatformViewWeakReference != null && widgetPlatformViewWeakReference.get() != null) {
                        widgetPlatformViewWeakReference.get().onDetach();
                    }
                }
            }
        } catch (Exception e) {
            RVLogger.e(mTag, e);
        }
    }

    /**
     * Without a RenderListener, errors are dropped silently. The constructor's early returns rely
     * on this to report failures.
     */
    public void onError(WidgetError error, Map extInfo) {
        if (mRenderListener != null) {
            mRenderListener.onRenderError(error, extInfo);
        }
    }

    @Override
    public void onViewConfigChanged(TRWidgetInstance.ViewConfig params) {
        if (params != null && mRootView != null) {
            // The previous config is read before updateSize so the event can carry the old size.
            // Going from 300x200 to 400x200 sends width 400, height 200, oldWidth 300, oldHeight
            // 200.
            TRWidgetInstance.ViewConfig preParams = mRootView.getViewConfig();
            mRootView.updateSize(isSurfaceMode, params);
            if (hasInstance()) {
                JSONObject data = new JSONObject();
                data.put("width", params.getWidth());
                data.put("height", params.getHeight());
                if (preParams != null) {
                    data.put("oldWidth", preParams.getWidth());
                    data.put("oldHeight", preParams.getHeight());
                }
                fireConfigEvent("onSizeChange", data);
            }
        }
    }

    @Override
    public void onVisibilityChanged(final int visibility) {
        if (mUnicornSurfaceView == null) {
            mUnicornSurfaceView = getSurfaceView(mRootView);
        }
        if (mUnicornSurfaceView != null) {
            // When this WidgetConfig switch returns true, the visibility is applied 100 ms later
            // through the view's message queue; otherwise it is applied at once. Nothing happens
            // if no SurfaceView was found.
            if (WidgetConfig.isWebVisibilityChangedDelayDisabled()) {
                mUnicornSurfaceView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mUnicornSurfaceView.setVisibility(visibility);
                        } catch (Throwable e) {
                            RVLogger.e(mTag, e);
                        }
                    }
                }, 100L);
            } else {
                mUnicornSurfaceView.setVisibility(visibility);
            }
        }
    }

    /**
     * Forwards an exception report to whichever instance exists; with none it does nothing.
     */
    public void reportExceptionInfo(final String nameSpace, final String errorCode, final String detailInfo) {
        if (mInstanceOld != null) {
            mInstanceOld.reportException(nameSpace, errorCode, detailInfo);
        }
        if (mInstanceNew != null) {
            mInstanceNew.reportException(nameSpace, errorCode, detailInfo);
        }
    }

    public void reportFirstScreenMonitor() {
        if (mInstanceOld != null) {
            mInstanceOld.reportFirstScreen();
        }
        if (mInstanceNew != null) {
            mInstanceNew.reportFirstScreen();
        }
    }

    @Override
    public void setScrollChangedCallback(ScrollChangedCallback callback) {
    }

    @Override
    public void showErrorView(View errorView) {
    }

    /**
     * The cleanup runs on the UI executor. It unregisters any lifecycle callback, destroys the
     * instance, then drops the listener, context and activity references so they can be collected.
     */
    public void terminate() {
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
            @Override
            public void run() {
                if (mActivity != null && mLifeCallback != null) {
                    mActivity.getApplication().unregisterActivityLifecycleCallbacks(mLifeCallback);
                }
                destroyInstance();
                mRenderListener = null;
                mContext = null;
                mActivity = null;
                mLifeCallback = null;
            }
        });
    }

    @Nullable
    @Override
    public Bitmap getCapture(int type) {
        return null;
    }
}
