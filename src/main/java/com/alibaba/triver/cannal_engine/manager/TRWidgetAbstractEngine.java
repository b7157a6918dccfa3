/*
 * Hosts a shared script engine: one main instance runs the framework scripts, and each widget gets
 * its own app instance, tracked by a WidgetInstanceWrapper. init or reInit runs on the URGENT
 * executor to build the framework bundle list and read the two config assets.
 * initFrameworkInstance then switches to the UI thread. There it creates the main instance, runs
 * the navigator script, the framework bundles and the extension bundles, sets inited and flushes
 * the queued tasks. postToEngine holds every later call until inited is true and then runs it on
 * the UI thread. A wrapper creates its app instance in bindContainer, toggles views or surfaces in
 * attach and detach, and releases everything in destroy2. Once setInvalid has been called, the
 * engine destroys itself when the last wrapper is removed.
 */
package com.alibaba.triver.cannal_engine.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVKernelUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.RVTraceUtils;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.api.content.ResourceQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.content.GlobalPackagePool;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.garbero.cannal_engine.TRWidgetInstance;
import com.alibaba.garbero.cannal_engine.WidgetJsBundle;
import com.alibaba.triver.cannal_engine.common.TRWidgetConstant;
import com.alibaba.triver.cannal_engine.platformview.view.CameraComponent;
import com.alibaba.triver.cannal_engine.utils.WidgetUtils;
import com.alibaba.triver.framework.FrameworkPackage;
import com.alibaba.garbero.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.garbero.kit.api.cache.GarberoCache;
import com.alibaba.garbero.kit.api.network.HttpDownloader;
import com.alibaba.garbero.kit.api.utils.AppManagerUtils;
import com.alibaba.garbero.kit.api.utils.FileUtils;
import com.alibaba.garbero.trace.riverlogger.RVLoggerProxy;
import com.taobao.android.weex_framework.IMUSOnCreateViewListener;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSDKManager;
import com.taobao.android.weex_framework.MUSEngine;
import com.taobao.android.weex_framework.MUSInstanceConfig;
import com.taobao.android.weex_framework.WeexInstanceGroup;
import com.taobao.android.weex_framework.adapter.IWeex2ExceptionAdapter;
import com.taobao.themis.solution.solution.widget.platformview.IntegrationVideoPlatformView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.launch.LaunchMonitor;
import app.util3.TalrenorAppHelper;
import app.util3.WidgetSceneUtils;
import app.widget.config.WidgetConfig;
import threads.ThreadUtils2;
import db.LogCategory;
import render.RenderLookup;
import musconfig.MusInstanceConfigImpl;

/**
 * Subclasses supply the framework bundle list through createDefaultBundles for init and
 * createBundlesFromParams for reInit. Everything else, including the wrapper lifecycle, lives
 * here.
 */
public abstract class TRWidgetAbstractEngine implements ITRWidgetEngine {

    /**
     * The constructor appends engineId, so each engine logs under its own tag.
     */
    public String logTag = "TRWidgetAbstractEngineV3_";

    public String engineId;

    /**
     * The key used to look up the FrameworkPackage in GlobalPackagePool, both in
     * readFrameworkResource and in the api-extension fetch.
     */
    public String frameworkPackageId;

    /**
     * Empty until setFrameworkVersion is called. It is only read for log lines.
     */
    public String frameworkVersion = "";

    /**
     * Null until the init or reInit worker assigns it. initFrameworkInstance iterates it without a
     * null check, so it must be set first.
     */
    public List<WidgetJsBundle> jsBundles;

    /**
     * Executed after jsBundles in the main instance. Only bundles added before
     * initFrameworkInstance's UI runnable iterates this list are run by that init.
     */
    public List<WidgetJsBundle> extensionBundles = new ArrayList<>();

    /**
     * Created in the constructor and never replaced. It owns the main instance and every wrapper's
     * app instance.
     */
    public WeexInstanceGroup instanceGroup;

    /**
     * Assigned on the UI thread in initFrameworkInstance. Framework scripts run in it, and it is
     * the parent of every app instance.
     */
    public int mainInstanceId;

    /**
     * Re-serialized JSON text of the asset, handed to each app instance as __WIDGET_API_CONFIG__.
     * It stays empty if parsing fails.
     */
    public String widgetApiConfig = "";

    public String widgetEventConfig = "";

    /**
     * Iterators over a CopyOnWriteArrayList work on a snapshot, so destroy can loop while other
     * threads add or remove wrappers without a ConcurrentModificationException.
     */
    public List<WidgetInstanceWrapper> instances = new CopyOnWriteArrayList<>();

    /**
     * Set true at the end of the UI init runnable and back to false in destroy. postToEngine reads
     * it under the lock on this engine to decide between queueing and running.
     */
    public volatile Boolean inited = Boolean.FALSE;

    /**
     * Set true by init under the lock and by the reInit worker. Nothing in this class resets it,
     * so init returns early after the first start.
     */
    public volatile Boolean initStarted = Boolean.FALSE;

    /**
     * Cleared by setInvalid. destroyInstance then tears the engine down once the instance list is
     * empty.
     */
    public Boolean valid = Boolean.TRUE;

    /**
     * Refreshed on every framework init from the engine's registered JS binding plugins.
     */
    public boolean mnnEnabled = false;

    public boolean wasmEnabled = false;

    /**
     * A plain ArrayList. Every access goes through methods or blocks synchronized on this engine.
     */
    public List<Runnable> pendingTasks = new ArrayList<>();

    /**
     * Only builds state. No script runs until init or reInit is called.
     */
    public TRWidgetAbstractEngine(String id, String packageId) {
        this.engineId = id;
        this.logTag += engineId;
        this.frameworkPackageId = packageId;
        // The instance group is bound to the application context, not to any activity.
        this.instanceGroup = new WeexInstanceGroup(RVProxy.get(RVEnvironmentService.class).getApplicationContext());
    }

    /**
     * Each asset is parsed and then turned back into text, which checks it is valid JSON. If the
     * first asset fails, the second is not read and both fields keep their previous values.
     */
    public final void loadConfigJson() {
        try {
            widgetApiConfig = JSON.parse(GarberoCache.readAssetText("widget_api.json")).toString();
            widgetEventConfig = JSON.parse(GarberoCache.readAssetText("widget_event.json")).toString();
        } catch (Exception e) {
            RVLogger.e(logTag, e);
        }
    }

    /**
     * Uses the same monitor as postToEngine and runPendingTasks, so a task queued while inited is
     * false cannot be lost to a concurrent flush.
     */
    public final synchronized void addPendingTask(Runnable runnable) {
        this.pendingTasks.add(runnable);
    }

    public boolean isMnnEnabled() {
        return mnnEnabled;
    }

    public boolean isWasmEnabled() {
        return wasmEnabled;
    }

    /**
     * Called by the reInit worker. The returned list becomes jsBundles.
     */
    public abstract List<WidgetJsBundle> createBundlesFromParams(Bundle startParams);

    /**
     * All engine work happens inside the UI runnable, because runOnUiThread posts it when the
     * caller is off the main thread. init passes an empty debugServerUrl, so that key is left out
     * of contextInfo.
     */
    public final void initFrameworkInstance(String debugServerUrl) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> appOptions = new HashMap<>();
                appOptions.put("os", "android");
                appOptions.put("appVersion", "1.0.0");
                appOptions.put("sysVersion", Build.VERSION.RELEASE);
                Map<String, Object> contextInfo = new HashMap<>();
                contextInfo.put("quickjs", "true");
                contextInfo.put("debugUrl", "https://canal/3.0/main_debug");
                if (!TextUtils.isEmpty(debugServerUrl)) {
                    contextInfo.put("debugServerUrl", debugServerUrl);
                }
                // Both plugin flags are read before the main instance exists, so callers see
                // current values once inited is true.
                mnnEnabled = MUSEngine.hasJSBindingPlugin("mnn");
                wasmEnabled = MUSEngine.hasJSBindingPlugin("wasm_binding");
                mainInstanceId = instanceGroup.createMainInstance(appOptions, contextInfo);
                Map<String, String> mainOptions = new HashMap<>();
                mainOptions.put("raw_script", "true");
                // The navigator script runs first, as raw script, before any framework bundle
                // depends on it.
                instanceGroup.executeInMainInstance(mainInstanceId, RenderLookup.getNavigatorScript(), "navigator.js", mainOptions);
                RVLogger.w(logTag, "execute framework! frameworkVersion[" + getFrameworkVersion() + "], frameworkSize[" + jsBundles.size() + "]");
                // Framework bundles run before extension bundles, each in list order. A null entry
                // is only logged by executeJsBundle.
                for (WidgetJsBundle bundle : jsBundles) {
                    executeJsBundle(bundle);
                }
                for (WidgetJsBundle extensionBundle : extensionBundles) {
                    executeJsBundle(extensionBundle);
                }
                RVLogger.e(logTag, "Init Finish");
                // inited is set before the flush. synchronized is reentrant, so a pending task
                // that calls postToEngine on this thread now runs inline instead of adding to
                // pendingTasks while the loop iterates it.
                inited = Boolean.TRUE;
                runPendingTasks();
            }
        });
    }

    /**
     * Called from initFrameworkInstance on the UI thread, so each queued runOnUiThread wrapper
     * runs inline, in queue order. An exception in one task is logged and the rest still run.
     */
    public final synchronized void runPendingTasks() {
        for (Runnable runnable : pendingTasks) {
            try {
                RVLogger.e(logTag, "run flushTask");
                runnable.run();
            } catch (Exception e) {
                RVLogger.e(logTag, e.getMessage());
            }
        }
        // The list is cleared only after every task has run, so a failing task does not drop the
        // ones after it.
        pendingTasks.clear();
    }

    /**
     * Script names are a fixed prefix followed by the bundle's name. A JS bundle is sent with
     * raw_script "true" and any other type, such as BYTE, with "false".
     */
    public final void executeJsBundle(WidgetJsBundle bundle) {
        if (bundle == null) {
            RVLogger.e(logTag, "invalid jsbundle for execute!");
            return;
        }
        Map<String, String> mainOptions = new HashMap<>();
        mainOptions.put("raw_script", bundle.getExecuteType() == WidgetJsBundle.ExecuteType.JS ? "true" : "false");
        instanceGroup.executeInMainInstance(mainInstanceId, bundle.getContent(), "https://canal/3.0/main_debug/" + bundle.getName(), mainOptions);
    }

    public void setFrameworkVersion(String frameworkVersion) {
        this.frameworkVersion = frameworkVersion;
    }

    public abstract List<WidgetJsBundle> createDefaultBundles();

    /**
     * Reads the "apifmext" key. A path ending in wlm becomes a BYTE bundle downloaded through
     * createBundle's fetch. Any exception, including a path with no slash, is printed and nothing
     * is added.
     */
    public void loadExtensionFromBundle(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        String extBundlePath = bundle.getString("apifmext");
        if (!TextUtils.isEmpty(extBundlePath)) {
            try {
                WidgetJsBundle bundleJs = createBundle(extBundlePath, WidgetJsBundle.ScriptType.ExtendApi);
                // Loads by the bundle's own name. For "dir/ext.js" that fetches "dir" + "/" +
                // "ext.js".
                bundleJs.load(bundleJs.getName());
                extensionBundles.add(bundleJs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each non-null plugin package becomes one extension bundle. Null entries are skipped without
     * using an index, so the names run jsapi-extension-0, -1 and so on with no gaps.
     */
    public void loadApiExtensions(FrameworkPackage talrenorPackage) {
        int i = 0;
        for (ResourcePackage apiExtensionPackage : talrenorPackage.getPluginPackages().values()) {
            if (apiExtensionPackage == null) {
                continue;
            }
            final String bundleName = "jsapi-extension-" + (i++);
            final String appId = apiExtensionPackage.appId();
            WidgetJsBundle bundle = new WidgetJsBundle(WidgetJsBundle.ExecuteType.BYTE, WidgetJsBundle.ScriptType.ExtendApi,
                Boolean.FALSE, appId, bundleName) {

                @Override
                public byte[] fetch(String jsVersion) {
                    // The framework package and its plugin are looked up again on each fetch,
                    // using the plugin's appId that was stored as the bundle source.
                    FrameworkPackage runtimePkg = (FrameworkPackage) GlobalPackagePool.getInstance().getPackage(frameworkPackageId);
                    ResourcePackage apiPkg = (ResourcePackage) runtimePkg.getPluginPackages().get(source);
                    // getName() is used as a regular expression. If jsVersion contains the bundle
                    // name, its first match is replaced by api-extension.min. Otherwise the query
                    // uses jsVersion unchanged.
                    String resourceName = jsVersion.replaceFirst(getName(), "api-extension.min");
                    Resource resource = apiPkg.get(new ResourceQuery(resourceName));
                    String content = TalrenorAppHelper.readResourceText(resource);
                    // Missing or empty text yields null, which is what makes load report failure.
                    // Text is encoded with the platform default charset.
                    if (!TextUtils.isEmpty(content)) {
                        return content.getBytes();
                    }
                    return null;
                }
            };
            // fall back to the plain JS build when the bytecode build is unavailable
            if (bundle.load("api-extension.min.v20.wlm") == null) {
                bundle.load("api-extension.min.js");
                // Switching to JS makes executeJsBundle send the fallback as raw script.
                bundle.setExecuteType(WidgetJsBundle.ExecuteType.JS);
            }
            extensionBundles.add(bundle);
        }
    }

    /**
     * On the main thread the runnable runs synchronously before this method returns. From any
     * other thread it is handed to the UI executor and runs later.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (ThreadUtils2.currentThread() != Looper.getMainLooper().getThread()) {
            RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * The inited check and the queueing share one lock. Because inited turns true before
     * runPendingTasks takes that lock, a task queued while it was false is still in the list when
     * the flush runs.
     */
    public final void postToEngine(Runnable runnable) {
        synchronized (this) {
            if (!inited) {
                addPendingTask(new Runnable() {
                    @Override
                    public void run() {
                        // The flush runs on the UI thread, so this wrapper executes the task
                        // inline.
                        runOnUiThread(runnable);
                    }
                });
                return;
            }
        }
        // Once the engine is initialized, work is dispatched outside the lock.
        runOnUiThread(runnable);
    }

    /**
     * Deferred until the framework has started. rawScript goes through String.valueOf, so a null
     * Boolean becomes the option value "null".
     */
    public void executeInMainInstance(byte[] script, String scriptName, Boolean rawScript) {
        postToEngine(new Runnable() {
            @Override
            public void run() {
                Map<String, String> options = new HashMap<>();
                options.put("raw_script", String.valueOf(rawScript));
                instanceGroup.executeInMainInstance(mainInstanceId, script, scriptName, options);
            }
        });
    }

    /**
     * The registered framework package is read first. GarberoCache is used only when no such
     * package exists. A path missing from the package returns null.
     */
    public byte[] readFrameworkResource(String path) {
        ResourcePackage frameworkPackage = GlobalPackagePool.getInstance().getPackage(frameworkPackageId);
        byte[] content;
        if (frameworkPackage != null) {
            Resource resource = frameworkPackage.get(new ResourceQuery(path));
            // The resource stream is wrapped in a WebResourceResponse so FileUtils can drain it
            // into bytes.
            content = resource != null
                    ? FileUtils.webResourceResponseToByteArray(new WebResourceResponse(resource.getMimeType(),
                    resource.getEncoding(), resource.getStream())) : null;
        } else {
            // The cache is initialized before the fallback read.
            GarberoCache.ensureInit();
            content = GarberoCache.readResourceBytes(path);
        }
        return content;
    }

    /**
     * Bundles added after init's UI runnable has iterated the list are not run until a later init.
     */
    public void addExtensionBundle(WidgetJsBundle bundle) {
        extensionBundles.add(bundle);
    }

    @Override
    public String getFrameworkPackageId() {
        return frameworkPackageId;
    }

    @Override
    public int getInstanceCount() {
        return instances.size();
    }

    /**
     * Splits the path at its last slash. "dir/sub/app.wlm" gives base "dir/sub", name "app.wlm"
     * and type BYTE. A path with no slash makes substring throw StringIndexOutOfBoundsException.
     */
    public WidgetJsBundle createBundle(final String resPath, final WidgetJsBundle.ScriptType scriptType) {
        int idx = resPath.lastIndexOf("/");
        final String baseUrl = resPath.substring(0, idx);
        final String name = resPath.substring(idx + 1);
        WidgetJsBundle bundle = new WidgetJsBundle(resPath.endsWith("wlm") ? WidgetJsBundle.ExecuteType.BYTE : WidgetJsBundle.ExecuteType.JS, scriptType,
            Boolean.TRUE, baseUrl, name) {

            @Override
            public byte[] fetch(String jsVersion) {
                try {
                    // Any download failure is turned into null rather than thrown.
                    return HttpDownloader.downloadBytes(source + "/" + jsVersion);
                } catch (Exception e) {
                    return null;
                }
            }
        };
        return bundle;
    }

    /**
     * A running engine is destroyed first through postToEngine. Unlike init, this does not check
     * initStarted, so it always starts a new framework build, with bundles built from the given
     * params.
     */
    public void reInit(final Bundle params, final String debugServerUrl) {
        RVLogger.e(logTag, "reInit");
        if (inited) {
            destroy();
        }

        RVExecutorService executorService = RVProxy.get(RVExecutorService.class);

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Set on the worker thread without the engine lock.
                initStarted = true;
                jsBundles = createBundlesFromParams(params);
                loadConfigJson();
                initFrameworkInstance(debugServerUrl);
            }
        };

        executorService.getExecutor(ExecutorType.URGENT).execute(runnable);
    }

    /**
     * Only marks the engine. Teardown waits for destroyInstance to remove the last wrapper.
     */
    @Override
    public void setInvalid() {
        this.valid = Boolean.FALSE;
    }

    /**
     * Per-widget state built on the outer engine's instanceGroup, mainInstanceId and postToEngine.
     * Engine calls are mostly routed through postToEngine so they wait for framework init.
     */
    public class WidgetInstanceWrapper {

        /**
         * Gets the app id appended when the wrapper is built with a page.
         */
        public String logTag = "TRWidgetV3InstanceWrapper_";
        public WidgetJsBundle bundle;
        public Page page;
        public String pagePath;
        public Boolean appeared = Boolean.FALSE;
        public Boolean bundleExecuted = Boolean.FALSE;
        public TRWidgetInstance.RenderListener renderListener;
        public Activity activity;
        public ViewGroup container;
        /**
         * Stays -1 until createAppInstance2. reportExceptionInfo skips negative ids, and
         * fireGlobalEvent2 needs a positive one.
         */
        public int instanceId = -1;
        public App app;
        /**
         * Set in bindContainer. texture mode moves the view in attach and detach, and any other
         * mode recovers or invalidates the render surface.
         */
        public MUSInstanceConfig.RenderMode renderMode;
        /**
         * Filled in by the create-view listener set in bindContainer. attach re-adds this view
         * after detach removed it.
         */
        public View view;
        public Application.ActivityLifecycleCallbacks lifecycleCallbacks;

        /**
         * Starts true. detach sets it false only when it releases resources, and attach restores
         * resources only while it is false.
         */
        public Boolean active = Boolean.TRUE;

        public LaunchMonitorData monitorData;

        public volatile Boolean lazyInitEnabled = Boolean.FALSE;

        /**
         * True while bindContainer has created the app instance but is holding back the bundle
         * until attach.
         */
        public volatile Boolean lazyInitPending = Boolean.FALSE;

        /**
         * page may be null. Then app stays null and the log tag has no app id.
         */
        public WidgetInstanceWrapper(String pagePath, Page page, Activity activity, TRWidgetInstance.RenderListener listener, Boolean lazyInitEnabled) {
            this.page = page;
            this.pagePath = pagePath;
            this.activity = activity;
            this.lazyInitEnabled = lazyInitEnabled;
            this.monitorData = LaunchMonitor.getAppMonitorDataFromPage(page);
            if (this.page != null) {
                app = page.getApp();
                this.logTag += app.getAppId();
            }
            this.renderListener = listener;
        }

        /**
         * Does nothing before the app instance exists. Errors from the adapter are logged, not
         * rethrown.
         */
        public void reportExceptionInfo(String tag, String args, String msg) {
            if (instanceId < 0) {
                return;
            }
            try {
                IWeex2ExceptionAdapter exceptionAdapter = MUSDKManager.getInstance().getExceptionAdapter();
                if (exceptionAdapter != null) {
                    exceptionAdapter.reportExceptionInnerInfo(10032, tag, args, msg, instanceId);
                }
            } catch (Throwable e) {
                RVLogger.e(TRWidgetAbstractEngine.this.logTag, e);
            }
        }


        /**
         * Runs through postToEngine. A deferred bundle is executed first and then the widget is
         * marked appeared. Otherwise the widget appears and, if detach released it after its
         * bundle ran, its view or surface and its images are restored.
         */
        public void attach(JSONObject attachOptions) {
            postToEngine(new Runnable() {
                @Override
                public void run() {
                    if (lazyInitPending) {
                        if (monitorData != null) {
                            monitorData.addPoint("widgetWaitLazyInitFinish");
                        }
                        RVLogger.e(logTag, "hit LazyInit! do render in attach event");
                        executeBundle(bundle);
                        setAppearState(Boolean.TRUE);
                        lazyInitPending = Boolean.FALSE;
                    } else {
                        setAppearState(Boolean.TRUE);
                        if (instanceGroup != null && bundleExecuted && !active) {
                            if (renderMode == MUSInstanceConfig.RenderMode.texture) {
                                // A texture widget needs both the container and the created view.
                                // Other children are cleared so only this view is re-added.
                                if (container == null || view == null) return;
                                if (container.getChildCount() > 0) {
                                    container.removeAllViews();
                                }
                                RVLogger.d(TRWidgetAbstractEngine.this.logTag, "onAttach! add View");
                                container.addView(view);
                            } else {
                                //surface render mode
                                try {
                                    // Surface recovery only happens when its config switch is on.
                                    // Any Throwable from it is logged so image recovery still
                                    // runs.
                                    if (WidgetConfig.isWidgetReleaseSurfaceCheck()) {
                                        instanceGroup.validRenderSurface(instanceId);
                                        RVLogger.d(TRWidgetAbstractEngine.this.logTag, "onAttach! recover surface");
                                    }
                                } catch (Throwable e) {
                                    RVLogger.e(TRWidgetAbstractEngine.this.logTag, e);
                                }
                            }
                            if (WidgetConfig.isWidgetReleaseImageCheck()) {
                                instanceGroup.recoverImages(WidgetInstanceWrapper.this.instanceId);
                                RVLogger.d(TRWidgetAbstractEngine.this.logTag, "onAttach! recover images");
                            }
                            active = Boolean.TRUE;
                        }
                    }
                }
            });
        }

        /**
         * Runs straight on the caller's thread, not through postToEngine. onDisappear always
         * fires. recycle defaults to true, and {"recycle": false} only fires onDisappear and
         * leaves views and active untouched.
         */
        public void detach(JSONObject detachOptions) {
            setAppearState(Boolean.FALSE);
            boolean recycle = true;
            if (detachOptions != null && detachOptions.containsKey("recycle")) {
                recycle = detachOptions.getBoolean("recycle");
            }
            if (instanceGroup != null && bundleExecuted && active) {
                // Returning here keeps active true, so a later attach does not try to restore
                // anything.
                if (!recycle) return;

                // The view is removed but still referenced, which lets attach add the same view
                // back.
                if (renderMode == MUSInstanceConfig.RenderMode.texture) {
                    if (container != null && view != null) {
                        RVLogger.d(TRWidgetAbstractEngine.this.logTag, "onDetach! remove View");
                        container.removeView(view);
                    }
                } else {
                    //surface render mode
                    try {
                        if (WidgetConfig.isWidgetReleaseSurfaceCheck()) {
                            instanceGroup.invalidRenderSurface(instanceId);
                            RVLogger.d(TRWidgetAbstractEngine.this.logTag, "onDetach! clear surface");
                        }
                    } catch (Throwable e) {
                        RVLogger.e(TRWidgetAbstractEngine.this.logTag, e);
                    }
                }

                if (WidgetConfig.isWidgetReleaseImageCheck()) {
                    RVLogger.d(TRWidgetAbstractEngine.this.logTag, "onDetach! clear images");
                    instanceGroup.clearImageCache(instanceId);
                }
                active = Boolean.FALSE;
            }
        }

        /**
         * container and renderMode are stored at once on the caller's thread. Instance creation
         * waits for the engine. The create-view listener puts the engine's view into the
         * container, unless the container has been cleared.
         */
        public void bindContainer(final ViewGroup container, final MusInstanceConfigImpl musInstanceConfig, final HashMap<String, Object> attachInfo,
                           final WidgetJsBundle widgetJsBundle) {
            this.container = container;
            this.renderMode = musInstanceConfig.getRenderMode();
            postToEngine(new Runnable() {
                @Override
                public void run() {
                    // Kept so attach can execute it later on the lazy path.
                    bundle = widgetJsBundle;
                    musInstanceConfig.setOnCreateViewListener(new IMUSOnCreateViewListener() {
                        @Override
                        public void a(View view) {
                            if (WidgetInstanceWrapper.this.container == null) {
                                return;
                            }
                            WidgetInstanceWrapper.this.view = view;
                            WidgetInstanceWrapper.this.container.addView(view);
                        }
                    });
                    // Lazy init needs both a pending delay and the global switch. With
                    // lazyInitEnabled true, the widget not yet attached and the switch on, only
                    // the app instance is created and attach runs the bundle. In every other case
                    // both happen here.
                    if (!isDelayPending() || !WidgetConfig.isWidgetV3LazyInitEnabled()) {
                        createAppInstance2(musInstanceConfig, attachInfo);
                        executeBundle(widgetJsBundle);
                    } else {
                        RVLogger.e(logTag, "hit LazyInit! only createAppContext");
                        createAppInstance2(musInstanceConfig, attachInfo);
                        if (monitorData != null) {
                            monitorData.addPoint("widgetWaitLazyInitStart");
                        }
                        lazyInitPending = Boolean.TRUE;
                    }
                }
            });
        }

        /**
         * A missing TRWidgetInstance for the app counts as not attached.
         */
        public final boolean isAttachedToEngine() {
            TRWidgetInstance trInstance = WidgetUtils.getWidgetInstance(this.app);
            return trInstance != null && trInstance.hasAttached();
        }

        /**
         * Delay applies only when lazy init was requested and the widget is not yet attached.
         */
        public final boolean isDelayPending() {
            return !isAttachedToEngine() && lazyInitEnabled;
        }

        /**
         * Sends one object {data, name} as the widget_native_config_event global event and also
         * writes it to the event log.
         */
        public void fireNativeConfigEvent(String eventName, Object eventData) {
            if (instanceGroup != null) {
                JSONObject object = new JSONObject();
                object.put("data", eventData);
                object.put("name", eventName);
                instanceGroup.fireGlobalEvent(instanceId, "widget_native_config_event", new Object[]{object});

                // track log: FIRE_EVENT
                RVProxy.get(RVLoggerProxy.class).eventLog(LogCategory.EVENT, "FIRE_EVENT", AppManagerUtils.getSessionId(page), object);
            }
        }

        /**
         * Unlike the other event methods, this fires only for a positive instance id.
         */
        public void fireGlobalEvent2(String eventName, Object... datas) {
            if (this.instanceId > 0 && instanceGroup != null) {
                instanceGroup.fireGlobalEvent(instanceId, eventName, datas);
            }
        }

        /**
         * Payload is {data: state, insId}, sent as widget_lifecycle_event and logged.
         */
        public final void fireLifecycleState(String state) {
            if (instanceGroup != null) {
                JSONObject params = new JSONObject();
                params.put("data", state);
                params.put("insId", instanceId);
                instanceGroup.fireGlobalEvent(instanceId, "widget_lifecycle_event", new Object[]{params});

                // track log: FIRE_EVENT
                RVProxy.get(RVLoggerProxy.class).eventLog(LogCategory.EVENT, "FIRE_EVENT", AppManagerUtils.getSessionId(page), params);
            }
        }

        /**
         * true sends onAppear and false sends onDisappear. A null state would throw on unboxing.
         */
        public final void setAppearState(Boolean state) {
            this.appeared = state;
            fireLifecycleState(state ? "onAppear" : "onDisappear");
        }

        /**
         * Called from createAppInstance2 once instanceId is known, since every listener is
         * registered for that id.
         */
        public final void registerEngineListeners() {
            instanceGroup.setEngineListener(instanceId, new WeexInstanceGroup.EngineListener() {
                @Override
                public void a(int id, String errorMsg) {
                    if (renderListener != null) {
                        HashMap<String, String> errInfo = new HashMap<>();
                        errInfo.put("errorMsg", errorMsg);
                        renderListener.onRenderError(TRWidgetConstant.ERROR_RENDER_FAILED, errInfo);
                    }
                }

                @Override
                public void b(int id) {
                    if (renderListener != null) {
                        renderListener.onRenderSuccess(container);
                    }
                    if (monitorData != null && !monitorData.containsKey("widgetRenderFinish")) {
                        monitorData.addPoint("widgetRenderFinish");
                    }

                    if (renderListener != null) {
                        renderListener.onDebugConsoleLog("[Framework] RenderFinish");
                    }

                    // track log: ON_RENDER
                    RVProxy.get(RVLoggerProxy.class).eventLog(LogCategory.RENDER, "ON_RENDER", AppManagerUtils.getSessionId(page), null);

                    if (instanceGroup != null) {
                        instanceGroup.onResume(instanceId);
                        fireLifecycleState("onAppShow");
                        // For a blacklisted scene, with the widget not attached and appeared
                        // false, the appear state is left for attach to set.
                        if (!WidgetConfig.isInAppearOnFinishBlackList(WidgetSceneUtils.getSceneId(app))
                                || isAttachedToEngine() || appeared) {
                            setAppearState(Boolean.TRUE);
                        }
                    }
                }

            });
            instanceGroup.setJSExceptionListener(instanceId, new WeexInstanceGroup.JSExceptionListener() {
                @Override
                public void a(int id, String exception) {
                    // The jsError point is added once per monitor, however many errors follow.
                    if (monitorData != null && !monitorData.containsKey("jsError")) {
                        monitorData.addPoint("jsError");
                    }
                    Map<String, Object> arg = new HashMap<>();
                    arg.put("errorMessage", exception);
                    if (app != null) {
                        arg.put("appId", app.getAppId());
                        arg.put("widgetId", app.getAppId());
                        if (app.getData(AppModel.class) != null && app.getData(AppModel.class).getAppInfoModel() != null) {
                            arg.put("widgetVersion", app.getData(AppModel.class).getAppInfoModel().getDeveloperVersion());
                        }
                    }
                    arg.put("widgetRuntimeVersion", engineId);
                    if (app != null) {
                        arg.put("sceneId", TalrenorAppHelper.getWidgetSceneParam(app.getStartParams(),"sceneId"));
                        arg.put("frameworkVersion", app.getStringValue("widgetFrameworkVersion"));
                    }
                    Map<String, Object> args = new HashMap<>();
                    args.put("errorCode", "RV_WIDGET_JS_ERROR");
                    args.put("errorStack", exception);
                    args.put("msg", exception);
                    // The same message is passed as error message, stack and msg, together with
                    // the widget and runtime details collected above.
                    RVProxy.get(RVMonitor.class).error(page, "RV_WIDGET_JS_ERROR", exception, exception, arg, args);

                    // track log: ON_JSERROR
                    JSONObject errorInfo = new JSONObject();
                    errorInfo.put("errorCode", "RV_WIDGET_JS_ERROR");
                    errorInfo.put("errorMsg", exception);
                    RVProxy.get(RVLoggerProxy.class).eventLog(LogCategory.RENDER, "ON_JSERROR", AppManagerUtils.getSessionId(page), errorInfo);

                    if (renderListener != null) {
                        renderListener.onJSError("[JSError] " + exception);
                    }
                }
            });

            // Console logging is wired only for debug apps or a debug kernel. Main-instance logs
            // are also routed to this wrapper's listener.
            if (RenderLookup.isDebugApp(this.app) || RVKernelUtils.isDebug()) {
                instanceGroup.setJSLogListener(this.instanceId, new WeexInstanceGroup.JSLogListener() {
                    @Override
                    public void a(int level, int line, String message) {
                        if (renderListener != null) {
                            renderListener.onDebugConsoleLog(message);
                        }
                    }
                });
                instanceGroup.setJSLogListener(mainInstanceId, new WeexInstanceGroup.JSLogListener() {
                    @Override
                    public void a(int level, int line, String message) {
                        if (renderListener != null) {
                            renderListener.onDebugConsoleLog(message);
                        }
                    }
                });
            }
        }

        /**
         * Each callback ignores every activity except the wrapper's own. Pause sends onPause and
         * onAppHide, resume sends onResume and onAppShow, and start and stop are forwarded.
         * Nothing is registered without an activity, and destroy2 unregisters the callbacks.
         */
        public final void registerLifecycleCallbacks() {
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity target, Bundle state) {
                }

                @Override
                public void onActivityDestroyed(Activity target) {

                }

                @Override
                public void onActivityPaused(Activity target) {
                    if (activity != target) {
                        return;
                    }
                    if (instanceGroup != null) {
                        instanceGroup.onPause(instanceId);
                        fireLifecycleState("onAppHide");
                    }
                }

                @Override
                public void onActivityResumed(Activity target) {
                    if (activity != target) {
                        return;
                    }
                    if (instanceGroup != null) {
                        instanceGroup.onResume(instanceId);
                        fireLifecycleState("onAppShow");
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity target, Bundle state) {
                }

                @Override
                public void onActivityStarted(Activity target) {
                    if (activity != target) {
                        return;
                    }
                    if (instanceGroup != null) {
                        instanceGroup.onStart(instanceId);
                    }
                }

                @Override
                public void onActivityStopped(Activity target) {
                    if (activity != target) {
                        return;
                    }
                    if (instanceGroup != null) {
                        instanceGroup.onStop(instanceId);
                    }
                }
            };
            if (this.activity != null) {
                this.activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
            }
        }

        /**
         * Maps the "camera" and "widget-video" tags to native components for this app instance
         * only.
         */
        public final void registerPlatformViews() {
            instanceGroup.registerPlatformView(instanceId, "camera", CameraComponent.class);
            instanceGroup.registerPlatformView(instanceId, "widget-video", IntegrationVideoPlatformView.class);
        }

        /**
         * Runs through postToEngine. The first-screen map's values become monitor extras, using an
         * empty string when one is missing. Actual interaction times are measured from appStart,
         * so appStart "1000" and end_time_stamp "1800" record 800. Parse or cast failures are
         * caught and logged.
         */
        public void reportFirstScreenInfo() {
            postToEngine(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (instanceGroup != null) {
                            Map firstScreeInfoMap = instanceGroup.getFirstScreenInfo(instanceId);
                            if (monitorData != null) {
                                String endTimeStamp = (String) firstScreeInfoMap.get("end_time_stamp");
                                String areaCoverage = (String) firstScreeInfoMap.get("area_coverage");
                                String endTimeStampOpt = (String) firstScreeInfoMap.get("end_time_stamp_opt");
                                String rasterEndTimeStampOpt = (String) firstScreeInfoMap.get("raster_end_time_stamp_opt");
                                monitorData.addExtra("widgetInteraction", endTimeStamp != null ? endTimeStamp: "");
                                monitorData.addExtra("widgetFirstScreen", endTimeStamp != null ? endTimeStamp: "");

                                monitorData.addExtra("widgetFirstScreenOpt", endTimeStampOpt != null ? endTimeStampOpt: "");
                                monitorData.addExtra("widgetFirstScreenRasterOpt", rasterEndTimeStampOpt != null ? rasterEndTimeStampOpt: "");
                                monitorData.addExtra("widgetFirstScreenCoverage", areaCoverage != null ? areaCoverage: "");
                                // The widgetOnDestroy point is added here, with the first-screen
                                // figures, only when monitorData exists.
                                monitorData.addPoint("widgetOnDestroy");
                                if (monitorData.get("appStart") != null) {
                                    long appStartTime = Long.parseLong(monitorData.get("appStart"));
                                    if (!TextUtils.isEmpty(endTimeStamp)) {
                                        long appActualInteract = (Long.parseLong(endTimeStamp) - appStartTime);
                                        monitorData.addPoint("widgetActualInteraction", appActualInteract);
                                    }
                                    if (!TextUtils.isEmpty(endTimeStampOpt)) {
                                        long appActualInteractOpt = (Long.parseLong(endTimeStampOpt) - appStartTime);
                                        monitorData.addPoint("widgetActualInteractionOpt", appActualInteractOpt);
                                    }
                                }
                                if (WidgetConfig.isWidgetPixelCountEnabled()) {
                                    WidgetUtils.recordPixelCount(instanceGroup.getAppInstance(instanceId).getRenderComponent(), monitorData);
                                }
                                // Copies the main app's download timings into this instance's APM
                                // stages.
                                applyLaunchStages();
                            }
                        }
                    } catch (Throwable e) {
                        RVLogger.e(logTag, e);
                    }
                }
            });
        }

        /**
         * A null bundle reports ERROR_EMPTY_BUNDLE and leaves bundleExecuted false. The
         * environment script always runs before the widget bundle in the same app instance.
         */
        public final void executeBundle(WidgetJsBundle jsBundle) {
            Map<String, String> options = new HashMap<>();
            if (jsBundle == null) {
                if (renderListener != null) {
                    renderListener.onRenderError(TRWidgetConstant.ERROR_EMPTY_BUNDLE, null);
                }
                return;
            }
            Map<String, String> envOptions = new HashMap<>();
            envOptions.put("raw_script", "true");
            instanceGroup.executeInAppInstance(instanceId, RenderLookup.getEnvScript(page), "env.js", envOptions);
            options.put("raw_script", jsBundle.getExecuteType() == WidgetJsBundle.ExecuteType.JS ? "true" : "false");

            // track log: EXECUTE
            RVProxy.get(RVLoggerProxy.class).eventLog(LogCategory.RENDER, "EXECUTE", AppManagerUtils.getSessionId(page), null);
            // The script name is a fixed prefix, then pagePath, a slash and the bundle name.
            instanceGroup.executeInAppInstance(instanceId, jsBundle.getContent(), "https://canal/3.0/" + pagePath + "/" + jsBundle.getName(), options);
            // Marks execution for attach, detach and destroy2, which check it.
            bundleExecuted = Boolean.TRUE;
        }

        /**
         * Hands the configs loaded at init to the new instance. Listeners, platform views and
         * lifecycle callbacks are registered afterwards, because each of them needs the returned
         * instanceId.
         */
        public final void createAppInstance2(MusInstanceConfigImpl musInstanceConfig, HashMap<String, Object> attachInfo) {
            Map<String, Object> args = new HashMap<>();
            args.put("__WIDGET_API_CONFIG__", TRWidgetAbstractEngine.this.widgetApiConfig);
            args.put("__WIDGET_EVENT_CONFIG__", TRWidgetAbstractEngine.this.widgetEventConfig);
            args.put("__widgetEnvironment", RenderLookup.getWidgetEnvironment(page));
            args.put("__appInfo", RenderLookup.getAppInfo(page));
            args.put("container", RVKernelUtils.isDebug() ? "debug" : "release");
            Map<String, String> instanceOptions = new HashMap<>();
            // The bundle URL is a fixed prefix followed by the app id, or the text null when there
            // is no app.
            instanceOptions.put("bundleUrl", "https://m.widget.example/" + (app != null ? app.getAppId() : "null"));

            // The activity is cast to FragmentActivity, so any other Activity subclass throws
            // ClassCastException here.
            instanceId = instanceGroup.createAppInstance((FragmentActivity) activity, mainInstanceId,
                    null, args, musInstanceConfig, attachInfo, instanceOptions);
            JSONObject logInfo = new JSONObject();
            logInfo.putAll(attachInfo);
            logInfo.put("instanceId", instanceId);
            logInfo.put("renderMode", musInstanceConfig.getRenderMode().name());
            JSONObject sceneParams = new JSONObject();
            sceneParams.put("AppOptions", logInfo);
            // track log: CREATE
            RVProxy.get(RVLoggerProxy.class).eventLog(LogCategory.RENDER, "CREATE", AppManagerUtils.getSessionId(page), sceneParams);
            RVLogger.w(logTag, "createAppInstance! mAppInstanceId[" + instanceId + "]" + ",mFrameworkVersion:" + TRWidgetAbstractEngine.this.getFrameworkVersion() + "]");

            registerEngineListeners();

            registerPlatformViews();

            registerLifecycleCallbacks();
        }

        /**
         * Returns quietly when the app instance, the scene params or the main app monitor is
         * missing. Each download timestamp is copied only if the main monitor has it.
         */
        public final void applyLaunchStages() {
            MUSDKInstance instance = instanceGroup.getAppInstance(instanceId);
            if (instance == null) {
                return;
            }
            if (this.app != null && this.app.getSceneParams() != null) {
                LaunchMonitorData mainAppMonitor = this.app.getSceneParams().getParcelable("appMainMonitorData");
                if (mainAppMonitor == null) {
                    return;
                }
                if (mainAppMonitor.containsKey("packageRequestStart")) {
                    instance.getWeexInstanceApm().addStage("wxStartDownLoadBundle", Long.parseLong(mainAppMonitor.get("packageRequestStart")));
                }
                if (mainAppMonitor.containsKey("packageRequestFinish")) {
                    instance.getWeexInstanceApm().addStage("wxEndDownLoadBundle", Long.parseLong(mainAppMonitor.get("packageRequestFinish")));
                }
            }
        }

        /**
         * Runs through postToEngine. An instance that never executed its bundle is reported first
         * when reporting is enabled. Then the app instance and its listeners are removed,
         * including the main instance's log listener, and the lifecycle callbacks are
         * unregistered.
         */
        public void destroy2() {
            postToEngine(new Runnable() {
                @Override
                public void run() {
                    if (instanceGroup != null) {
                        if (bundleExecuted == false && WidgetConfig.isReportExceptionInfoEnabled()) {
                            reportExceptionInfo("WIDGET_CONTAINER_ERR", "001", "has not executeAppJs when destroy");
                        }

                        instanceGroup.onDestroy(instanceId);
                        instanceGroup.removeEngineListener(instanceId);
                        instanceGroup.removeJSExceptionListener(instanceId);
                        instanceGroup.removeJSLogListener(instanceId);
                        instanceGroup.removeJSLogListener(mainInstanceId);
                    }
                    if (lifecycleCallbacks != null && activity != null) {
                        activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
                    }
                }
            });
        }
    }

    /**
     * With two wrappers left after setInvalid, the first call leaves one and keeps the engine. The
     * second call empties the list and destroys it.
     */
    public void destroyInstance(final WidgetInstanceWrapper widgetInstance) {
        if (widgetInstance == null) {
            return;
        }
        instances.remove(widgetInstance);
        widgetInstance.destroy2();
        if (!valid && instances.isEmpty()) {
            destroy();
        }
    }

    /**
     * Only registers the wrapper. Its app instance is created later by bindContainer.
     */
    public WidgetInstanceWrapper createInstance(String pagePath, Page page, Activity activity, TRWidgetInstance.RenderListener renderListener, Boolean lazyInit) {
        WidgetInstanceWrapper instance = new WidgetInstanceWrapper(pagePath, page, activity, renderListener, lazyInit);
        instances.add(instance);
        return instance;
    }

    @Override
    public synchronized Boolean hasInited() {
        return this.inited;
    }

    @Override
    public synchronized void init() {
        if (initStarted || inited) {
            return;
        }
        RVLogger.e(logTag, "doInit");
        initStarted = true;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The trace covers the worker's part. The UI work in initFrameworkInstance is
                // posted unless the worker is on the main thread.
                RVTraceUtils.traceBeginSection("TRWidgetEngineV3_init");
                jsBundles = createDefaultBundles();
                loadConfigJson();
                initFrameworkInstance("");
                RVTraceUtils.traceEndSection("TRWidgetEngineV3_init");
            }
        };
        RVExecutorService executorService = RVProxy.get(RVExecutorService.class);
        executorService.getExecutor(ExecutorType.URGENT).execute(runnable);
    }

    @Override
    public String getFrameworkVersion() {
        return this.frameworkVersion;
    }

    /**
     * Goes through postToEngine, so a call made before init finishes is queued and runs right
     * after that init completes.
     */
    @Override
    public void destroy() {
        postToEngine(new Runnable() {
            @Override
            public void run() {
                RVLogger.e(TRWidgetAbstractEngine.this.logTag, "destroy");
                for (WidgetInstanceWrapper wrapper : instances) {
                    wrapper.destroy2();
                }
                // inited is cleared only after the loop. Each destroy2's postToEngine still sees
                // it true and runs inline on this UI thread, instead of being queued for a later
                // init.
                inited = Boolean.FALSE;
                // Each wrapper is released through destroy2 before the list is dropped.
                instances.clear();
                try {
                    if (instanceGroup != null) {
                        // The main instance is destroyed last, after every app instance that
                        // depends on it. A failure is logged.
                        instanceGroup.onDestroy(mainInstanceId);
                    }
                } catch (Throwable e) {
                    RVLogger.e(logTag, e);
                }
            }
        });
    }
}
