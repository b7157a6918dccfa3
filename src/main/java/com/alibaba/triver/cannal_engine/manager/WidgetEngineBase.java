/*
 * Runs one shared Weex framework instance in CANAL mode and hosts a child Weex instance for each
 * widget on top of it. init or reInit loads the bundle lists and the API and event config on the
 * URGENT executor. initFramework then moves to the main thread, creates the shared instance and
 * executes the navigator script, the framework bundles and the extension bundles in that order,
 * and finally marks the engine inited. Until then, work passed to runWhenReady is queued in
 * pendingTasks and flushed when initialization finishes, and it always ends up running on the main
 * thread. Each WidgetInstanceWrapper creates its child instance through the group extension,
 * executes the widget bundle, forwards activity lifecycle and attach/detach changes as global
 * events, and reports errors and launch metrics.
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
import com.taobao.android.weex.WeexErrorType;
import com.taobao.android.weex.WeexFactory;
import com.taobao.android.weex.WeexInstance;
import com.taobao.android.weex.WeexInstanceListener;
import com.taobao.android.weex.WeexInstanceMode;
import com.taobao.android.weex.WeexRenderType;
import com.taobao.android.weex.config.WeexInstanceConfig;
import com.taobao.android.weex.config.WeexUnicornConfig;
import com.taobao.android.weex.ext.WeexInstanceApmExt;
import com.taobao.android.weex.ext.WeexInstanceCanalChildExt;
import com.taobao.android.weex.ext.WeexInstanceGroupExt;
import com.taobao.android.weex.ext.WeexInstanceLegacyExt;
import com.taobao.android.weex.ext.WeexInstanceUnicornExt;
import com.taobao.android.weex_framework.MUSDKManager;
import com.taobao.android.weex_framework.MUSEngine;
import com.taobao.android.weex_framework.adapter.IWeex2ExceptionAdapter;
import com.taobao.themis.solution.solution.widget.platformview.IntegrationVideoPlatformView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.util3.TalrenorAppHelper;
import app.util3.WidgetSceneUtils;
import db.LogCategory;
import app.launch.LaunchMonitor;
import render.RenderLookup;
import threading.ThreadUtils2;
import app.widget.config.WidgetConfig;

/**
 * Subclasses choose only the framework bundle lists, through getDefaultBundles and
 * getBundlesFromParams. Creation of the shared instance, the readiness gate and the per-widget
 * wrappers are implemented here and shared by all of them.
 */
public abstract class WidgetEngineBase implements ITRWidgetEngine {

    /**
     * Child instances keyed by their Weex instance id. bindInstanceListener adds each wrapper's
     * instance, and the listener's a callback removes it by the same id. A ConcurrentHashMap lets
     * both happen without holding the engine lock.
     */
    public final Map<Integer, WeexInstance> instanceMap = new ConcurrentHashMap<>();
    /**
     * Executed right after frameworkBundles inside initFramework, so bundles have to be added
     * before that run. Anything added afterwards is not executed by it.
     */
    public List<WidgetJsBundle> extensionBundles = new ArrayList<>();
    /**
     * Work deferred until the framework is ready. Every access goes through the synchronized
     * addPendingTask and flushPendingTasks, so the engine monitor guards this plain ArrayList.
     */
    public List<Runnable> pendingTasks = new ArrayList<>();
    /**
     * init and reInit raise initing before the background load starts; inited is raised only at
     * the end of initFramework. init refuses to start while either is true, and runWhenReady reads
     * inited to choose between queueing a task and running it.
     */
    public volatile Boolean inited = false, initing = false;
    /**
     * Cleared by setInvalid. Once it is false, releaseInstance destroys the whole engine when the
     * last wrapper is released.
     */
    public Boolean valid = true;
    /**
     * Shared framework instance created in initFramework. Every widget instance is created as its
     * child and receives its instance id as contextId.
     */
    public WeexInstance weexInstance;
    /**
     * Live wrappers, in a copy-on-write list so that destroy can iterate over them while
     * releaseInstance removes entries, without a ConcurrentModificationException.
     */
    public List<WidgetInstanceWrapper> instances = new CopyOnWriteArrayList<>();
    /**
     * The constructor appends runtimeVersion to tag, so a runtimeVersion of "2" logs under
     * "TREngineV3New2". The two config strings hold the JSON text that createAppInstanceInner
     * passes to every widget.
     */
    public String tag = "TREngineV3New", runtimeVersion, frameworkVersion = "", widgetApiConfig = "", widgetEventConfig = "";
    /**
     * Set from getDefaultBundles by init, or from getBundlesFromParams by reInit, before
     * initFramework runs. initFramework iterates over it without a null check.
     */
    public List<WidgetJsBundle> frameworkBundles;
    public String packageId;

    /**
     * Probed from the engine's JS binding plugins each time initFramework runs, and false until
     * then.
     */
    public boolean mnnEnabled = false, wasmEnabled = false;

    static {
        // Runs once when the class loads, so both platform views are registered with MUSEngine
        // before any engine can render.
        registerPlatformViews();
    }

    /**
     * Only stores identity values; nothing is loaded until init or reInit is called.
     */
    public WidgetEngineBase(String runtimeVersion, String packageId) {
        this.runtimeVersion = runtimeVersion;
        this.tag += runtimeVersion;
        this.packageId = packageId;
    }

    /**
     * Maps the tags camera and widget-video to their native component classes for MUSEngine.
     */
    public static void registerPlatformViews() {
        MUSEngine.registerPlatformView("camera", CameraComponent.class);
        MUSEngine.registerPlatformView("widget-video", IntegrationVideoPlatformView.class);
    }

    /**
     * Runs the runnable inline when already on the main looper's thread. From any other thread it
     * is handed to the UI executor, and this method returns without waiting for it.
     */
    public static void runOnMainThread(Runnable runnable){
        if (Thread.currentThread() != Looper.getMainLooper().getThread()){
            RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Called from the URGENT executor by init and reInit after frameworkBundles and the config
     * strings are loaded. Creating the instance and executing scripts both happen on the main
     * thread.
     */
    public final void initFramework(final String debugServerUrl) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Init data shape: {canal_config: {widgetMainConfig: {os, appVersion,
                // sysVersion}}, debugUrl, and optionally debugServerUrl}.
                JSONObject initData = new JSONObject();
                JSONObject canalConfig = new JSONObject();
                initData.put("canal_config", canalConfig);
                JSONObject widgetMainConfig = new JSONObject();
                canalConfig.put("widgetMainConfig", widgetMainConfig);
                widgetMainConfig.put("os", "android");
                widgetMainConfig.put("appVersion", "1.0.0");
                widgetMainConfig.put("sysVersion", Build.VERSION.RELEASE);
                // 默认canal调试地址
                initData.put("debugUrl", "https://canal/3.0/main_debug");
                // A null or empty URL, such as the "" that init passes, leaves the debugServerUrl
                // key out.
                if (!TextUtils.isEmpty(debugServerUrl)) {
                    initData.put("debugServerUrl", debugServerUrl);
                }
                // Probed here on the main thread, so isMnnEnabled and isWasmEnabled report false
                // until the framework has been initialized at least once.
                mnnEnabled = MUSEngine.hasJSBindingPlugin("mnn");
                wasmEnabled = MUSEngine.hasJSBindingPlugin("wasm_binding");
                // init instance
                weexInstance = WeexFactory.createInstance(RVProxy.get(RVEnvironmentService.class).getApplicationContext(), "https://canal/3.0/main_debug", WeexInstanceMode.CANAL, WeexRenderType.NONE, initData, null);
                // The navigator script is executed and render(null) is called before any framework
                // bundle runs.
                weexInstance.initWithData(RenderLookup.getNavigatorScript(), "navigator.js");
                weexInstance.render(null);
                // frameworkBundles must already be set, or the loop below throws a
                // NullPointerException. Null entries are fine because executeJsBundle logs them
                // and skips them.
                RVLogger.w(tag, "execute framework! frameworkVersion[" + getFrameworkVersion() + "], frameworkSize[" + frameworkBundles.size() + "]");
                // execute build-in framework bundles
                for (WidgetJsBundle bundle : frameworkBundles) {
                    executeJsBundle(bundle);
                }
                // execute extension bundles
                for (WidgetJsBundle bundle : extensionBundles) {
                    executeJsBundle(bundle);
                }
                RVLogger.e(tag, "Init Finish");
                // inited is raised only after every bundle has run, and the queue is flushed
                // afterwards. This runs on the main thread, so each queued wrapper's
                // runOnMainThread executes its task inline, in the order the tasks were queued.
                inited = true;
                flushPendingTasks();
            }
        });
    }

    /**
     * Framework bundles that init uses when no launch parameters are given.
     */
    public abstract List<WidgetJsBundle> getDefaultBundles();

    /**
     * Framework bundles chosen from the Bundle passed to reInit.
     */
    public abstract List<WidgetJsBundle> getBundlesFromParams(Bundle params);

    /**
     * Runs one bundle's script bytes on the shared instance, with the script named after the
     * bundle's file name. A null bundle is logged and skipped, so initialization continues.
     */
    public final void executeJsBundle(WidgetJsBundle bundle) {
        if (bundle == null) {
            RVLogger.e(tag, "invalid jsbundle for execute!");
            return;
        }
        weexInstance.execute(bundle.getScriptBytes(), "https://canal/3.0/main_debug/" + bundle.getFileName());
    }

    /**
     * Each parsed value is serialized again, so the stored strings are normalized JSON text. If a
     * read or parse throws, the error is logged and that field, plus any field after it, keeps its
     * previous value, which starts out as an empty string.
     */
    public final void loadWidgetConfigs() {
        try {
            widgetApiConfig = JSON.parse(GarberoCache.readAssetText("widget_api.json")).toString();
            widgetEventConfig = JSON.parse(GarberoCache.readAssetText("widget_event.json")).toString();
        } catch (Exception e) {
            RVLogger.e(tag, e);
        }
    }

    /**
     * Deferred through runWhenReady, so a script sent before initialization runs after the
     * framework bundles, on the main thread.
     */
    public void executeScript(final byte[] script, final String scriptName, Boolean isAsync) {
        runWhenReady(new Runnable() {
            @Override
            public void run() {
                weexInstance.execute(script, scriptName);
            }
        });
    }

    /**
     * Reads the apifmext entry from the launch params. Null params or an empty value leave
     * extensionBundles unchanged.
     */
    public void loadApiExtension(Bundle params) {
        if (params == null) {
            return;
        }
        String apiFmExt = params.getString("apifmext");
        if (TextUtils.isEmpty(apiFmExt)) {
            return;
        }
        try {
            // Any exception thrown while creating or loading the bundle is printed and the
            // extension is skipped; a path with no slash is one such case. The return value of
            // loadScript is not checked before the bundle is added.
            WidgetJsBundle fmExtBundle = createJsBundle(apiFmExt, WidgetJsBundle.ScriptType.ExtendApi);
            fmExtBundle.loadScript(fmExtBundle.getFileName());
            extensionBundles.add(fmExtBundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps each non-null plugin package as an ExtendApi bundle. The index advances only for
     * non-null packages, so the names run jsapi-extension-0, jsapi-extension-1 and so on without
     * gaps.
     */
    public void loadExtensionPackages(FrameworkPackage frameworkPackage) {
        int index = 0;
        for (ResourcePackage resourcePackage : frameworkPackage.getPluginPackages().values()) {
            if (resourcePackage == null) {
                continue;
            }
            final WidgetJsBundle loaderBundle = new WidgetJsBundle(WidgetJsBundle.ExecuteType.BYTE, WidgetJsBundle.ScriptType.ExtendApi, false, resourcePackage.appId(), "jsapi-extension-" + index++) {
                @Override
                public byte[] loadBytes(String scriptKey) {
                    // Looks the plugin package up again in GlobalPackagePool at load time, keyed
                    // by source, instead of using the loop variable. The cast requires the pool
                    // entry for packageId to be a FrameworkPackage; otherwise a ClassCastException
                    // is thrown.
                    ResourcePackage pluginPackage = ((FrameworkPackage) GlobalPackagePool.getInstance().getPackage(packageId)).getPluginPackages().get(source);
                    // replaceFirst treats getFileName() as a regular expression and rewrites its
                    // first match in the key to api-extension.min. A key built from the bundle's
                    // own name therefore resolves to the package's api-extension.min file.
                    String filePath = scriptKey.replaceFirst(getFileName(), "api-extension.min");
                    String jsContent = TalrenorAppHelper.readResourceText(pluginPackage.get(new ResourceQuery(filePath)));
                    // Missing or empty content yields null rather than an empty array.
                    if (!TextUtils.isEmpty(jsContent)) {
                        return jsContent.getBytes();
                    }
                    return null;
                }
            };
            // The precompiled .v20.wlm form is tried first and executed as BYTE. When that load
            // returns null, the .min.js form is loaded instead and the execute type is switched to
            // JS to match. The bundle is added in either case.
            if (loaderBundle.loadScript("api-extension.min.v20.wlm") == null) {
                loaderBundle.loadScript("api-extension.min.js");
                loaderBundle.setExecuteType(WidgetJsBundle.ExecuteType.JS);
            }
            extensionBundles.add(loaderBundle);
        }
    }

    /**
     * Looks path up inside the package registered under packageId; a missing resource yields null.
     * The method falls back to GarberoCache, initializing it first, only when no package is
     * registered.
     */
    public byte[] readFrameworkFile(String path) {
        ResourcePackage resourcePackage = GlobalPackagePool.getInstance().getPackage(packageId);
        byte[] data;
        if (resourcePackage != null) {
            Resource resource = resourcePackage.get(new ResourceQuery(path));
            // The resource's MIME type, encoding and stream are wrapped in a WebResourceResponse
            // for FileUtils to read into a byte array.
            data = resource != null
                    ? FileUtils.webResourceResponseToByteArray(new WebResourceResponse(resource.getMimeType(),
                    resource.getEncoding(), resource.getStream())) : null;
        } else {
            // no framework package available, fall back to the local cache
            GarberoCache.ensureInit();
            data = GarberoCache.readBytes(path);
        }
        return data;
    }

    public WidgetJsBundle createJsBundle(final String path, WidgetJsBundle.ScriptType scriptType) {
        // Splits at the last slash: "a/b/api.wlm" gives dir "a/b" and file "api.wlm", and the wlm
        // suffix selects BYTE execution while anything else runs as JS. A path with no slash makes
        // substring(0, -1) throw StringIndexOutOfBoundsException.
        int idx = path.lastIndexOf("/");
        final String dir = path.substring(0, idx), fileName = path.substring(idx + 1);
        return new WidgetJsBundle(path.endsWith("wlm") ? WidgetJsBundle.ExecuteType.BYTE : WidgetJsBundle.ExecuteType.JS, scriptType, true, dir, fileName) {
            @Override
            public byte[] loadBytes(String scriptKey) {
                try {
                    // Downloads source + "/" + scriptKey over HTTP; any exception makes this
                    // return null.
                    return HttpDownloader.downloadBytes(source + "/" + scriptKey);
                } catch (Exception e) {
                }
                return null;
            }
        };
    }

    public boolean isMnnEnabled() {
        return mnnEnabled;
    }

    public boolean isWasmEnabled() {
        return wasmEnabled;
    }

    /**
     * The inited check and the enqueue happen under the same monitor that flushPendingTasks holds.
     * A task is therefore either queued before the flush drains the list, or it sees inited
     * already true and runs directly. After destroy clears inited, tasks queue again until the
     * next initFramework finishes.
     */
    public final void runWhenReady(Runnable runnable) {
        synchronized (this) {
            if (!inited) {
                addPendingTask(new Runnable() {
                    @Override
                    public void run() {
                        runOnMainThread(runnable);
                    }
                });
                return;
            }
        }
        // Runs outside the synchronized block, so the engine monitor is not held while the task
        // executes inline.
        runOnMainThread(runnable);
    }

    public final synchronized void addPendingTask(Runnable runnable) {
        pendingTasks.add(runnable);
    }

    /**
     * Each task has its own try/catch, so one failing task does not stop the others. The list is
     * cleared only after all tasks have run, and runWhenReady callers block on the monitor
     * meanwhile.
     */
    public final synchronized void flushPendingTasks() {
        for (Runnable runnable : pendingTasks) {
            RVLogger.e(tag, "run flushTask");
            try {
                runnable.run();
            } catch (Exception e) {
                RVLogger.e(tag, e.getMessage());
            }
        }
        pendingTasks.clear();
    }

    /**
     * Only stored here; it is reported by getFrameworkVersion and in log lines.
     */
    public void setFrameworkVersion(String frontEndVersion) {
        frameworkVersion = frontEndVersion;
    }

    /**
     * Destroys an engine that has finished initializing, then reloads with bundles chosen from
     * params on the URGENT executor, with that task raising initing. Called off the main thread,
     * destroy hands its work to the UI executor, and the reload is submitted without waiting for
     * it.
     */
    public void reInit(final Bundle params, final String debugServerUrl) {
        RVLogger.e(tag, "reInit");
        if (inited) {
            destroy();
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                initing = true;
                frameworkBundles = getBundlesFromParams(params);
                loadWidgetConfigs();
                initFramework(debugServerUrl);
            }
        };
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.URGENT).execute(runnable);
    }

    /**
     * Deferred through runWhenReady, so destroying an engine that is still initializing waits for
     * initFramework to finish. Each wrapper's destroyInstance runs inline here because inited is
     * still true and this is the main thread, so wrappers are torn down before the shared
     * instance.
     */
    @Override
    public void destroy() {
        runWhenReady(new Runnable() {
            @Override
            public void run() {
                RVLogger.e(tag, "destroy");
                for (WidgetInstanceWrapper wrapper : instances) {
                    wrapper.destroyInstance();
                }
                // inited is cleared before the shared instance is destroyed, so later runWhenReady
                // calls queue their tasks instead of running them.
                inited = false;
                instances.clear();
                try {
                    if (weexInstance != null) {
                        weexInstance.destroy();
                    }
                } catch (Throwable t) {
                    RVLogger.e(tag, t);
                }
            }
        });
    }

    @Override
    public String getFrameworkPackageId() {
        return packageId;
    }

    @Override
    public String getFrameworkVersion() {
        return frameworkVersion;
    }

    @Override
    public int getInstanceCount() {
        return instances.size();
    }

    /**
     * Synchronized so the read shares the lock that runWhenReady uses for its check.
     */
    @Override
    public synchronized Boolean hasInited() {
        return inited;
    }

    /**
     * Returns early while initializing or initialized. destroy clears inited but not initing, so
     * after a destroy this method also returns early and reInit is the way to load again. The
     * first call loads the default bundles and the config on the URGENT executor, and
     * initFramework continues on the main thread.
     */
    @Override
    public synchronized void init() {
        if (initing || inited) {
            return;
        }
        RVLogger.e(tag, "doInit");
        initing = true;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                RVTraceUtils.traceBeginSection("TRWidgetEngineV3_init");
                frameworkBundles = getDefaultBundles();
                // load api and event config
                loadWidgetConfigs();
                initFramework("");
                RVTraceUtils.traceEndSection("TRWidgetEngineV3_init");
            }
        };
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.URGENT).execute(runnable);
    }

    /**
     * Tears nothing down by itself; releaseInstance acts on the flag.
     */
    @Override
    public void setInvalid() {
        valid = false;
    }

    /**
     * Takes effect only if called before initFramework runs.
     */
    public void addExtensionBundle(WidgetJsBundle bundle) {
        extensionBundles.add(bundle);
    }

    /**
     * Registers the wrapper at once, before any Weex instance exists; renderInstance creates the
     * child instance later.
     */
    public WidgetInstanceWrapper createInstance(String key, Page page, Activity activity, TRWidgetInstance.RenderListener renderListener, Boolean preLoad) {
        WidgetInstanceWrapper widgetInstanceWrapper = new WidgetInstanceWrapper(key, page, activity, renderListener, preLoad);
        instances.add(widgetInstanceWrapper);
        return widgetInstanceWrapper;
    }

    /**
     * A null wrapper is ignored. Removal comes before destroyInstance so that the emptiness check
     * below sees the list without this wrapper.
     */
    public void releaseInstance(WidgetInstanceWrapper wrapper) {
        if (wrapper == null) {
            return;
        }
        instances.remove(wrapper);
        wrapper.destroyInstance();
        // an invalidated engine is torn down once its last instance is gone
        if (!valid && instances.isEmpty()) {
            destroy();
        }
    }

    /**
     * Per-widget state around one child Weex instance. renderInstance creates the instance and may
     * execute the bundle, onAttach and onDetach restore and release rendering resources, and
     * destroyInstance tears it down. As an inner class it uses the engine's weexInstance, config
     * strings, instanceMap and runWhenReady directly.
     */
    public class WidgetInstanceWrapper {
        public String name, logTag = "TRWidgetV3InstanceWrapper_";
        public Page page;
        public Activity activity;
        public Application.ActivityLifecycleCallbacks lifecycleCallbacks;
        /**
         * When preload is true and the widget instance is not attached yet, renderInstance defers
         * bundle execution. lazyInitPending marks that deferral until onAttach carries it out.
         */
        public volatile Boolean preload = false;
        public volatile Boolean lazyInitPending = false;
        /**
         * active is cleared by onDetach after it releases resources and set again by onAttach
         * after it restores them. executed becomes true only once the widget bundle has run, and
         * neither method goes beyond appear events until then.
         */
        public Boolean active = true;
        /**
         * Mirrors the last value passed to onAppearChanged.
         */
        public Boolean appeared = false;
        public Boolean executed = false;
        public TRWidgetInstance.RenderListener renderListener;
        public WeexInstance instance;
        public ViewGroup container;
        public App app;
        public WidgetJsBundle bundle;
        public WeexUnicornConfig.RenderMode renderMode;
        public View rootView;
        public LaunchMonitorData monitorData;

        /**
         * monitorData is taken from the page at construction. With a null page, app stays null and
         * logTag keeps its bare prefix.
         */
        public WidgetInstanceWrapper(String widgetName, Page page, Activity activity, TRWidgetInstance.RenderListener renderListener, Boolean preload) {
            this.page = page;
            this.name = widgetName;
            this.activity = activity;
            this.preload = preload;
            this.monitorData = LaunchMonitor.getAppMonitorDataFromPage(this.page);
            if (this.page != null) {
                this.app = this.page.getApp();
                this.logTag += app.getAppId();
            }
            this.renderListener = renderListener;
        }

        /**
         * The callbacks react only to this wrapper's own activity. Start and stop are forwarded to
         * the instance; resume and pause are forwarded too and additionally fire onAppShow and
         * onAppHide. Nothing is registered without an activity, and destroyInstance unregisters
         * this same object.
         */
        public final void registerLifecycleCallbacks() {
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {

                }

                @Override
                public void onActivityStarted(Activity activity) {
                    if (WidgetInstanceWrapper.this.activity == activity) {
                        if (instance != null) {
                            instance.onActivityStart();
                        }
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    if (WidgetInstanceWrapper.this.activity == activity) {
                        if (instance != null) {
                            instance.onActivityResume();
                            fireLifecycleEvent("onAppShow");
                        }
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    if (WidgetInstanceWrapper.this.activity == activity) {
                        if (instance != null) {
                            instance.onActivityPause();
                            fireLifecycleEvent("onAppHide");
                        }
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    if (WidgetInstanceWrapper.this.activity == activity) {
                        if (instance != null) {
                            instance.onActivityStop();
                        }
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            };
            if (activity != null) {
                activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
            }
        }

        /**
         * False when WidgetUtils finds no widget instance for this app; otherwise returns that
         * instance's attached state.
         */
        public final boolean isAttached() {
            TRWidgetInstance widgetInstance = WidgetUtils.getWidgetInstance(app);
            if (widgetInstance == null) {
                return false;
            }
            return widgetInstance.hasAttached();
        }

        /**
         * True only when a widget instance exists, has not attached yet, and preload is set. For
         * example, preload true with an unattached instance gives true, while an attached instance
         * or no instance gives false.
         */
        public final Boolean computeDeferRender() {
            TRWidgetInstance widgetInstance = WidgetUtils.getWidgetInstance(app);
            if (widgetInstance == null) {
                return false;
            }
            return !widgetInstance.hasAttached() && preload;
        }

        /**
         * Creates a child instance of the shared framework instance for this widget
         * and registers it in instanceMap (instanceId -> instance).
         */
        public final void createAppInstanceInner(WeexInstanceConfig weexInstanceConfig, HashMap<String, Object> initData) {
            // Init data shape: {canal_config: {contextId: the framework instance id, options:
            // {...}, plus every initData entry}}. putAll runs after contextId and options are set,
            // so an initData key named contextId or options replaces those entries.
            JSONObject canalInitData = new JSONObject();
            JSONObject canal_config = new JSONObject();
            canalInitData.put("canal_config", canal_config);
            canal_config.put("contextId", weexInstance.getInstanceId());
            JSONObject options = new JSONObject();
            canal_config.put("options", options);
            canal_config.putAll(initData);
            // These strings are empty when loadWidgetConfigs failed to read them.
            options.put("__WIDGET_API_CONFIG__", widgetApiConfig);
            options.put("__WIDGET_EVENT_CONFIG__", widgetEventConfig);
            options.put("__widgetEnvironment", RenderLookup.getWidgetEnvironment(page));
            options.put("__appInfo", RenderLookup.getAppInfo(page));
            options.put("container", RVKernelUtils.isDebug()?"debug":"release");
            String identifier = "https://m.widgethost.example/" + (app != null ? app.getAppId() : "null");
            // Needs the framework instance, which the callers in this class reach only through
            // runWhenReady. The identifier ends in the app id, or in the text null when there is
            // no app.
            instance = ((WeexInstanceGroupExt) weexInstance.getExtend(WeexInstanceGroupExt.class)).createChildInstance(activity, identifier, canalInitData, weexInstanceConfig);
            JSONObject logData = new JSONObject();
            JSONObject appOptions = new JSONObject();
            appOptions.putAll(initData);
            appOptions.put("instanceId", instance.getInstanceId());
            appOptions.put("renderMode", weexInstanceConfig.getUnicornConfig().getRenderMode().name());
            logData.put("AppOptions", appOptions);
            RVProxy.get(RVLoggerProxy.class).eventLog(LogCategory.WIDGET, "CREATE", AppManagerUtils.getSessionId(page), logData);
            RVLogger.w(logTag, "createAppInstance! mAppInstanceId[" + instance.getInstanceId() + "]," + "mFrameworkVersion:" + getFrameworkVersion() + "]");
            // The instance is put into instanceMap and the listener is attached before
            // initWithEmpty and render, so callbacks raised by those calls already reach the
            // listener. The lifecycle callbacks are registered at the same point.
            bindInstanceListener();
            registerLifecycleCallbacks();
            instance.initWithEmpty();
            instance.render(null);
            WeexInstanceCanalChildExt childInstanceExt = instance.getExtend(WeexInstanceCanalChildExt.class);
            // The app context is created last. The widget bundle runs later, in
            // executeInstanceBundle.
            childInstanceExt.createAppContext();
        }

        /**
         * Deferred through runWhenReady. If the bundle never ran and reporting is enabled, the
         * exception is reported before instance.destroy, while the instance id is still available.
         * The callbacks are unregistered from the same Application they were registered on.
         */
        public void destroyInstance() {
            runWhenReady(new Runnable() {
                @Override
                public void run() {
                    if (instance != null) {
                        if (!WidgetInstanceWrapper.this.executed && WidgetConfig.isReportExceptionInfoEnabled()) {
                            reportException("WIDGET_CONTAINER_ERR", "001", "has not executeAppJs when destroy");
                        }
                        instance.destroy();
                    }
                    if (WidgetInstanceWrapper.this.lifecycleCallbacks != null && WidgetInstanceWrapper.this.activity != null) {
                        WidgetInstanceWrapper.this.activity.getApplication().unregisterActivityLifecycleCallbacks(WidgetInstanceWrapper.this.lifecycleCallbacks);
                    }
                }
            });
        }

        /**
         * A null bundle is reported to the listener as INVALID_BUNDLE_ERROR and nothing runs.
         * instance must already exist, which renderInstance and onAttach ensure.
         */
        public final void executeInstanceBundle(WidgetJsBundle bundle) {
            if (bundle == null) {
                if (renderListener != null) {
                    renderListener.onRenderError(TRWidgetConstant.INVALID_BUNDLE_ERROR, null);
                }
                return;
            }
            // The page's env script runs before the widget code. The widget script is named after
            // the widget name and file name, and executed is set only after both calls return.
            instance.execute(RenderLookup.getEnvScript(page), "env.js");
            RVProxy.get(RVLoggerProxy.class).eventLog(LogCategory.WIDGET, "EXECUTE", AppManagerUtils.getSessionId(page), null);
            instance.execute(bundle.getScriptBytes(), "https://canal/3.0/" + name + "/" + bundle.getFileName());
            executed = true;
        }

        /**
         * Stores the flag and then fires onAppear or onDisappear. Calling it again with the same
         * value fires the event again.
         */
        public final void onAppearChanged(Boolean appear) {
            appeared = appear;
            fireLifecycleEvent(appear ? "onAppear" : "onDisappear");
        }

        /**
         * Wraps extra as {data: extra, name: name} into a single widget_native_config_event global
         * event and logs it. Does nothing before the instance exists.
         */
        public void fireNativeConfigEvent(String name, Object extra) {
            if (instance == null) {
                return;
            }
            JSONObject data = new JSONObject();
            data.put("data", extra);
            data.put("name", name);
            WeexInstanceLegacyExt legacyApi = instance.getExtend(WeexInstanceLegacyExt.class);
            legacyApi.fireGlobalEvent("widget_native_config_event", data);
            RVProxy.get(RVLoggerProxy.class).eventLog(LogCategory.EVENT, "FIRE_EVENT", AppManagerUtils.getSessionId(page), data);
        }

        /**
         * Passes the arguments through unwrapped under the given event name, without logging them.
         */
        public void fireEvent(String name, Object... args) {
            if (instance == null) {
                return;
            }
            WeexInstanceLegacyExt legacyApi = instance.getExtend(WeexInstanceLegacyExt.class);
            legacyApi.fireGlobalEvent(name, args);
        }

        /**
         * Every lifecycle notification uses the event name widget_lifecycle_event, with the
         * specific event in data and the instance id in insId.
         */
        public final void fireLifecycleEvent(String name) {
            if (instance == null) {
                return;
            }
            WeexInstanceLegacyExt legacyApi = instance.getExtend(WeexInstanceLegacyExt.class);
            JSONObject data = new JSONObject();
            data.put("data", name);
            data.put("insId", instance.getInstanceId());
            legacyApi.fireGlobalEvent("widget_lifecycle_event", data);
            RVProxy.get(RVLoggerProxy.class).eventLog(LogCategory.EVENT, "FIRE_EVENT", AppManagerUtils.getSessionId(page), data);
        }

        /**
         * Reads the instance field, so it must run after instance is assigned, as it does in
         * createAppInstanceInner.
         */
        public final void bindInstanceListener() {
            instanceMap.put(instance.getInstanceId(), instance);
            instance.addInstanceListener(new WeexInstanceListener() {
                @Override
                public void a(WeexInstance instance) {
                    // Removes the entry by the instance's own id, the same key used in put above.
                    int id = instance.getInstanceId();
                    instanceMap.remove(id);
                }

                @Override
                public void i(WeexInstance instance, WeexErrorType errorCode, String msg) {
                    // The jsError point is recorded only once per monitor data object. Every error
                    // is still reported to RVMonitor, logged, and passed to the render listener
                    // with a [JSError] prefix.
                    if (monitorData != null && !monitorData.containsKey("jsError")) {
                        monitorData.addPoint("jsError");
                    }
                    Map<String, Object> args = new HashMap<>();
                    args.put("errorMessage", msg);
                    // appId and widgetId carry the same value. widgetVersion is added only when
                    // both the app model and its info model exist.
                    if (app != null) {
                        args.put("appId", app.getAppId());
                        args.put("widgetId", app.getAppId());
                        if (app.getData(AppModel.class) != null && app.getData(AppModel.class).getAppInfoModel() != null) {
                            args.put("widgetVersion", app.getData(AppModel.class).getAppInfoModel().getDeveloperVersion());
                        }
                    }
                    args.put("widgetRuntimeVersion", runtimeVersion);
                    if (app != null) {
                        args.put("sceneId", TalrenorAppHelper.getWidgetSceneParam(app.getStartParams(), "sceneId"));
                        args.put("frameworkVersion", app.getStringValue("widgetFrameworkVersion"));
                    }
                    Map<String, Object> errorExtra = new HashMap<>();
                    errorExtra.put("errorCode", "RV_WIDGET_JS_ERROR");
                    errorExtra.put("errorStack", msg);
                    errorExtra.put("msg", msg);
                    RVProxy.get(RVMonitor.class).error(page, "RV_WIDGET_JS_ERROR", msg, msg, args, errorExtra);
                    JSONObject data = new JSONObject();
                    data.put("errorCode", "RV_WIDGET_JS_ERROR");
                    data.put("errorMsg", msg);
                    RVProxy.get(RVLoggerProxy.class).eventLog(LogCategory.WIDGET, "ON_JSERROR", AppManagerUtils.getSessionId(page), data);
                    if (renderListener != null) {
                        renderListener.onJSError("[JSError] " + msg);
                    }
                }

                @Override
                public void b(WeexInstance instance, WeexErrorType errorCode, String msg) {

                }

                @Override
                public void c(WeexInstance instance, WeexErrorType errorCode, String msg) {

                }

                @Override
                public void d(WeexInstance instance) {

                }

                @Override
                public void e(WeexInstance instance, boolean isEmptyView, WeexErrorType errorCode, String msg) {

                }

                @Override
                public void f(WeexInstance instance, boolean isEmptyView) {

                }

                @Override
                public void g(WeexInstance instance, boolean isEmptyView, WeexErrorType errorCode, String msg) {
                    // Calls flagged as empty views are ignored; any other call becomes a
                    // RENDER_FAILED_ERROR with the message under errorMsg.
                    if (isEmptyView) {
                        return;
                    }
                    if (renderListener != null) {
                        HashMap<String, String> errorExtra = new HashMap<>();
                        errorExtra.put("errorMsg", msg);
                        renderListener.onRenderError(TRWidgetConstant.RENDER_FAILED_ERROR, errorExtra);
                    }
                }

                @Override
                public void h(WeexInstance instance, boolean isEmptyView) {
                    // Ignores empty-view calls. Otherwise it reports success with the container
                    // given to renderInstance, records widgetRenderFinish once and logs ON_RENDER.
                    if (isEmptyView) {
                        return;
                    }
                    if (renderListener != null) {
                        renderListener.onRenderSuccess(container);
                    }
                    if (monitorData != null && !monitorData.containsKey("widgetRenderFinish")) {
                        monitorData.addPoint("widgetRenderFinish");
                    }
                    if (renderListener != null) {
                        renderListener.onDebugConsoleLog("[Framework] RenderFinish");
                    }
                    RVProxy.get(RVLoggerProxy.class).eventLog(LogCategory.WIDGET, "ON_RENDER", AppManagerUtils.getSessionId(page), null);
                    // The instance is resumed and onAppShow is fired. onAppear follows unless the
                    // scene is blacklisted and the widget is neither attached nor already
                    // appeared. For example, a blacklisted, unattached widget that has never
                    // appeared gets onAppShow but no onAppear until onAttach.
                    if (WidgetInstanceWrapper.this.instance != null) {
                        WidgetInstanceWrapper.this.instance.onActivityResume();
                        fireLifecycleEvent("onAppShow");
                        if (WidgetConfig.isInAppearOnFinishBlackList(WidgetSceneUtils.getSceneId(app)) && !isAttached() && !appeared) {
                            return;
                        }
                        onAppearChanged(true);
                    }
                }
            });
        }

        /**
         * Deferred through runWhenReady. A pending lazy init is completed here: the bundle stored
         * by renderInstance runs, onAppear fires, the flag is cleared, and the resource restore is
         * skipped. Otherwise onAppear fires and resources are restored only after an earlier
         * onDetach released them.
         */
        public void onAttach(JSONObject data) {
            runWhenReady(new Runnable() {
                @Override
                public void run() {
                    if (lazyInitPending) {
                        if (monitorData != null) {
                            monitorData.addPoint("widgetWaitLazyInitFinish");
                        }
                        RVLogger.e(logTag, "hit LazyInit! do render in attach event");
                        executeInstanceBundle(bundle);
                        onAppearChanged(true);
                        lazyInitPending = false;
                        return;
                    }
                    onAppearChanged(true);
                    // There is nothing to restore before the bundle has run or while the wrapper
                    // is still active. The first attach after a normal render is an example, since
                    // active still holds its initial true.
                    if (instance == null || !executed || active) {
                        return;
                    }
                    // In texture mode, rootView is re-added after the container is cleared; a
                    // missing container or root view ends the method with active still false.
                    // Other modes validate the render surface when that check is enabled, and any
                    // failure is logged.
                    if (renderMode == WeexUnicornConfig.RenderMode.texture) {
                        if (container == null || rootView == null) {
                            return;
                        }
                        if (container.getChildCount() > 0) {
                            container.removeAllViews();
                        }
                        RVLogger.d(tag, "onAttach! add View");
                        container.addView(rootView);
                    } else {
                        try {
                            if (WidgetConfig.isWidgetReleaseSurfaceCheck()) {
                                ((WeexInstanceUnicornExt) instance.getExtend(WeexInstanceUnicornExt.class)).getUnicornRenderComp().validRenderSurface();
                                RVLogger.d(tag, "onAttach! recover surface");
                            }
                        } catch (Throwable t) {
                            RVLogger.e(tag, t);
                        }
                    }
                    // Image recovery is the counterpart of clearImageCache in onDetach and runs
                    // only when the image check is enabled.
                    if (WidgetConfig.isWidgetReleaseImageCheck()) {
                        ((WeexInstanceUnicornExt) instance.getExtend(WeexInstanceUnicornExt.class)).getUnicornRenderComp().recoverImages();
                        RVLogger.d(tag, "onAttach! recover images");
                    }
                    active = true;
                }
            });
        }

        /**
         * Runs on the caller's thread, not through runWhenReady. onDisappear always fires, but
         * resources are released only when the bundle has run, the wrapper is active and recycling
         * is allowed. recycle defaults to true; a payload of {recycle: false} keeps the view and
         * caches while still firing onDisappear.
         */
        public void onDetach(JSONObject data) {
            boolean recycle = true;
            if (data != null && data.containsKey("recycle")) {
                recycle = data.getBoolean("recycle");
            }
            onAppearChanged(false);
            if (instance == null || !executed || !active || !recycle) {
                return;
            }
            // Texture mode removes rootView from the container, and onAttach re-adds it later.
            // Other modes invalidate the render surface when the surface check is enabled.
            if (renderMode == WeexUnicornConfig.RenderMode.texture) {
                if (container != null && rootView != null) {
                    RVLogger.d(tag, "onDetach! remove View");
                    container.removeView(rootView);
                }
            } else {
                try {
                    if (WidgetConfig.isWidgetReleaseSurfaceCheck()) {
                        ((WeexInstanceUnicornExt) instance.getExtend(WeexInstanceUnicornExt.class)).getUnicornRenderComp().invalidRenderSurface();
                        RVLogger.d(tag, "onDetach! clear surface");
                    }
                } catch (Throwable t) {
                    RVLogger.e(tag, t);
                }
            }
            if (WidgetConfig.isWidgetReleaseImageCheck()) {
                RVLogger.d(tag, "onDetach! clear images");
                ((WeexInstanceUnicornExt) instance.getExtend(WeexInstanceUnicornExt.class)).getUnicornRenderComp().clearImageCache();
            }
            // Marks the resources as released so that the next onAttach restores them.
            active = false;
        }

        /**
         * container and renderMode are set on the caller's thread before the deferral, so onAttach
         * and onDetach can read them. Creating the instance and executing the bundle wait for
         * runWhenReady.
         */
        public void renderInstance(ViewGroup container, final WeexInstanceConfig weexInstanceConfig, final HashMap<String, Object> initData, final WidgetJsBundle bundle, final Object object) {
            this.container = container;
            renderMode = weexInstanceConfig.getUnicornConfig().getRenderMode();
            runWhenReady(new Runnable() {
                @Override
                public void run() {
                    // The bundle is stored first so that a deferred lazy init can execute it in
                    // onAttach. Both paths below create the instance, add its root view and set
                    // the triverV3Render tag; only the lazy path stops before running the bundle.
                    WidgetInstanceWrapper.this.bundle = bundle;
                    // lazy init: only create the app context now, the bundle is executed on attach
                    if (computeDeferRender() && WidgetConfig.isWidgetV3LazyInitEnabled()) {
                        RVLogger.e(logTag, "hit LazyInit! only createAppContext");
                        createAppInstanceInner(weexInstanceConfig, initData);
                        rootView = instance.getRootView();
                        if (WidgetInstanceWrapper.this.container != null) {
                            WidgetInstanceWrapper.this.container.addView(instance.getRootView());
                        }
                        instance.setTag("triverV3Render", object);
                        if (monitorData != null) {
                            monitorData.addPoint("widgetWaitLazyInitStart");
                        }
                        // onAttach checks this flag first and runs the skipped
                        // executeInstanceBundle there.
                        lazyInitPending = true;
                        return;
                    }
                    createAppInstanceInner(weexInstanceConfig, initData);
                    rootView = instance.getRootView();
                    if (WidgetInstanceWrapper.this.container != null) {
                        WidgetInstanceWrapper.this.container.addView(instance.getRootView());
                    }
                    instance.setTag("triverV3Render", object);
                    // Normal path: the bundle runs as soon as the root view is in the container.
                    WidgetInstanceWrapper.this.executeInstanceBundle(bundle);
                }
            });
        }

        /**
         * Does nothing without an instance. The report goes with the instance id to the exception
         * adapter registered with MUSDKManager, if there is one, and any Throwable is logged
         * instead of propagated.
         */
        public void reportException(String exceptionType, String exceptionCode, String exceptionReason) {
            if (instance == null) {
                return;
            }
            try {
                IWeex2ExceptionAdapter adapter = MUSDKManager.getInstance().getExceptionAdapter();
                if (adapter != null) {
                    adapter.reportExceptionInnerInfo(10032, exceptionType, exceptionCode, exceptionReason, instance.getInstanceId());
                }
            } catch (Throwable t) {
                RVLogger.e(tag, t);
            }
        }

        /**
         * Deferred through runWhenReady. First-screen values are copied into monitorData as
         * extras, with a missing value stored as an empty string. Nothing is recorded when there
         * is no monitor data.
         */
        public void reportFirstScreen() {
            runWhenReady(new Runnable() {
                @Override
                public void run() {
                    // One Throwable catch covers everything. A null info map, or a non-numeric
                    // timestamp reaching Long.parseLong, ends the method with only the extras
                    // recorded so far, and the error is logged under logTag.
                    try {
                        if (instance == null) {
                            return;
                        }
                        WeexInstanceUnicornExt unicornInstanceExt = instance.getExtend(WeexInstanceUnicornExt.class);
                        Map firstScreenInfo = unicornInstanceExt.getFirstScreenInfo();
                        if (monitorData != null) {
                            String endTimeStamp = (String) firstScreenInfo.get("end_time_stamp");
                            String areaCoverage = (String) firstScreenInfo.get("area_coverage");
                            String endTimeStampOpt = (String) firstScreenInfo.get("end_time_stamp_opt");
                            String rasterEndTimeStampOpt = (String) firstScreenInfo.get("raster_end_time_stamp_opt");
                            monitorData.addExtra("widgetInteraction", endTimeStamp != null ? endTimeStamp : "");
                            monitorData.addExtra("widgetFirstScreen", endTimeStamp != null ? endTimeStamp : "");
                            monitorData.addExtra("widgetFirstScreenOpt", endTimeStampOpt != null ? endTimeStampOpt : "");
                            monitorData.addExtra("widgetFirstScreenRasterOpt", rasterEndTimeStampOpt != null ? rasterEndTimeStampOpt : "");
                            monitorData.addExtra("widgetFirstScreenCoverage", areaCoverage != null ? areaCoverage : "");
                            monitorData.addPoint("widgetOnDestroy");
                            // Actual interaction times are measured from appStart. For example,
                            // appStart "1000" with end_time_stamp "1850" gives
                            // widgetActualInteraction 850, and end_time_stamp_opt gives the Opt
                            // variant the same way. Empty timestamps are skipped.
                            if (monitorData.get("appStart") != null) {
                                long start = Long.parseLong(monitorData.get("appStart"));
                                if (!TextUtils.isEmpty(endTimeStamp)) {
                                    monitorData.addPoint("widgetActualInteraction", Long.parseLong(endTimeStamp) - start);
                                }
                                if (!TextUtils.isEmpty(endTimeStampOpt)) {
                                    monitorData.addPoint("widgetActualInteractionOpt", Long.parseLong(endTimeStampOpt) - start);
                                }
                            }
                            // Pixel-count data is added only when enabled; launch stages follow in
                            // every case once monitor data exists.
                            if (WidgetConfig.isWidgetPixelCountEnabled()) {
                                WidgetUtils.addFirstScreenMonitorData(unicornInstanceExt.getUnicornRenderComp(), monitorData);
                            }
                            addLaunchStages();
                        }
                    } catch (Throwable e) {
                        RVLogger.e(logTag, e);
                    }
                }
            });
        }

        /**
         * Copies the package request start and finish times from the appMainMonitorData parcelable
         * in the app's scene params into the instance's APM stages. Each stage is added only when
         * its key is present, and a missing app, scene params or parcelable adds nothing.
         */
        public final void addLaunchStages() {
            if (instance == null) {
                return;
            }
            if (this.app != null && this.app.getSceneParams() != null) {
                LaunchMonitorData widgetMainMonitorData = this.app.getSceneParams().getParcelable("appMainMonitorData");
                if (widgetMainMonitorData != null) {
                    if (widgetMainMonitorData.containsKey("packageRequestStart")) {
                        WeexInstanceApmExt apmExt = instance.getExtend(WeexInstanceApmExt.class);
                        // The stored value is parsed as a long timestamp; a non-numeric value
                        // throws, and the catch in reportFirstScreen absorbs it.
                        apmExt.addStage("wxStartDownLoadBundle", Long.parseLong(widgetMainMonitorData.get("packageRequestStart")));
                    }

                    if (widgetMainMonitorData.containsKey("packageRequestFinish")) {
                        WeexInstanceApmExt apmExt = instance.getExtend(WeexInstanceApmExt.class);
                        apmExt.addStage("wxEndDownLoadBundle", Long.parseLong(widgetMainMonitorData.get("packageRequestFinish")));
                    }
                }
            }
        }
    }
}
