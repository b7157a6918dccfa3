/*
 * Runs widget render sessions on one shared multi-instance render engine, and brings that engine
 * up lazily. init() loads the framework scripts on the URGENT executor, either from the global
 * package pool or from GarberoCache as a fallback. initEngine() then builds the engine on the main
 * thread, runs the scripts and registers the modules, sets inited and flushes the queued tasks.
 * Until inited is set, runWhenReady parks work in pendingTasks; after that it goes straight to the
 * main thread. Each RenderSession, kept in instances by its instance id, wires its listeners and
 * platform views and creates its component, either at once or on the first attach. destroy(),
 * reached through setInvalid or removeInstance once no sessions remain, tears everything down.
 */
package com.alibaba.triver.cannal_engine.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.alibaba.aliweex.adapter.module.broadcast.WXBroadcastModule;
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
import com.alibaba.ariver.kernel.common.utils.RVTracePhase;
import com.alibaba.ariver.kernel.common.utils.RVTraceUtils;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.api.content.ResourceQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.content.GlobalPackagePool;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.garbero.cannal_engine.TRWidgetInstance;
import com.alibaba.triver.cannal_engine.common.TRWidgetConstant;
import com.alibaba.garbero.cannal_engine.jsapi.TRWidgetJSAPIHandler;
import com.alibaba.garbero.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.garbero.kit.api.utils.AppManagerUtils;
import com.alibaba.garbero.trace.riverlogger.RVLoggerProxy;
import com.taobao.android.weex_framework.ui.IRenderComponent;
import com.taobao.android.weex_framework.util.MUSConfigUtil;
import com.taobao.weex.WXGlobalEventModule;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JavascriptInvokable;
import com.taobao.weex.bridge.WXHashMap;
import com.taobao.weex.common.TypeModuleFactory;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.utils.WXUtils;

import io.unicorn.adapter.UnicornAdapterJNI;
import io.unicorn.adapter.weex.JSParam;
import io.unicorn.adapter.weex.UnicornMultiEngine;
import io.unicorn.embedding.android.IUnicornComponent;
import io.unicorn.embedding.engine.FlutterEngine;
import io.unicorn.plugin.image.ExternalAdapterImage;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.util3.TalrenorAppHelper;
import app.launch.LaunchMonitor;
import app.widget.config.WidgetConfig;
import garbero.tallavex.TallaVexPlatformView;
import script.RenderLookup;
import thread.ThreadUtils2;
import db.LogCategory;
import com.alibaba.triver.cannal_engine.platformview.view.CameraPlatformView;
import com.alibaba.triver.cannal_engine.platformview.view.TRWidgetVideoPlatformView;
import com.alibaba.triver.cannal_engine.utils.WidgetUtils;
import com.alibaba.triver.framework.FrameworkPackage;
import com.alibaba.garbero.kit.api.cache.GarberoCache;

import org.json.JSONArray;

public class UnicornWidgetEngine implements ITRWidgetEngine {

    /**
     * Fixed id under which updateFrameworkJsInstance looks up the framework package in
     * GlobalPackagePool; getFrameworkPackageId returns it.
     */
    private final String packageId = "3000000050943074";
    /**
     * Set true only at the end of a successful initEngine run on the main thread; reset by destroy
     * and by the initEngine failure path. Decides whether runWhenReady queues work or dispatches
     * it.
     */
    private volatile Boolean inited = false;
    /**
     * Starts true; setInvalid clears it, after which removeInstance destroys the engine when the
     * last session leaves.
     */
    private volatile Boolean reusable;
    /**
     * Guards init() against starting a second load while one is in flight; cleared by a failed
     * initEngine and by destroy so that init() can run again.
     */
    private volatile Boolean initializing = false;
    private UnicornMultiEngine engine;
    private String vueFrameworkScript;
    private String widgetFrameworkScript;
    // API extension JS
    private volatile List<String> apiExtensionScripts = new CopyOnWriteArrayList<>();

    /**
     * Sessions keyed by WXSDKInstance id; also used to notify every listener of init errors and to
     * decide when the engine can be destroyed.
     */
    private Map<String, RenderSession> instances = new ConcurrentHashMap<>();

    /**
     * Empty until a FrameworkPackage is found; the cache fallback leaves it unchanged.
     */
    private String frameworkVersion = "";

    /**
     * Only ever set to false here, when the package scripts are missing and GarberoCache is used
     * instead.
     */
    private Boolean frameworkAvailable = true;

    /**
     * Work submitted before inited. Accessed under this object's monitor in addPendingTask,
     * flushTasks and destroy.
     */
    private List<Runnable> pendingTasks = new ArrayList<>();

    public UnicornWidgetEngine() {
        reusable = true;
    }

    /**
     * Off the main thread the task is posted to the UI executor and this returns before it runs;
     * on the main thread it runs inline, so nested calls from main-thread code run immediately and
     * in order.
     */
    private static void runOnMainThread(Runnable runOnMainThread) {
        if (ThreadUtils2.currentThread() != Looper.getMainLooper().getThread()) {
            RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(runOnMainThread);
        } else {
            runOnMainThread.run();
        }
    }

    /**
     * Before init, each task is wrapped so that it still ends up on the main thread when
     * flushTasks replays it. After init it is dispatched straight away.
     */
    private void runWhenReady(final Runnable task) {
        if (!inited) {
            addPendingTask(new Runnable() {
                @Override
                public void run() {
                    runOnMainThread(task);
                }
            });
        } else {
            runOnMainThread(task);
        }
    }

    /**
     * All engine setup happens inside one main-thread runnable. runNavigatorScript and
     * registerModule call runOnMainThread themselves, so they run inline here: vue framework,
     * navigator script, modules, widget framework, then extension scripts.
     */
    public void initEngine() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Takes the next value of the shared trace cookie seed so that the async begin
                    // and end markers of this run pair up.
                    final int traceId = RVTracePhase.cookieSeed;
                    RVTracePhase.cookieSeed++;
                    RVTraceUtils.asyncTraceBegin("TRWidget_UnicornEngine_initEngine", traceId);
                    // A repeated call after a successful init, or a device whose native library
                    // failed to load, leaves the engine untouched.
                    if (inited || !UnicornAdapterJNI.instance().libraryLoaded()) {
                        return;
                    }
                    RVLogger.e("TRWidgetUnicornEngineV2", "doInit");
                    // Either framework script being empty aborts init. Clearing initializing lets
                    // a later init() retry, and every session already registered is told that the
                    // bundle is not ready.
                    if (!isFrameworkValid()) {
                        initializing = false;
                        notifyRenderErrorsInstance();
                        RVLogger.e("TRWidgetUnicornEngineV2", "Init but jsFrameworkInValid!");
                        return;
                    }

                    // Context comes from the environment service; the config array comes from
                    // buildWidgetConfig.
                    engine = new UnicornMultiEngine(RVProxy.get(RVEnvironmentService.class).getApplicationContext(), null, buildWidgetConfig());
                    if (ExternalAdapterImage.instance().getProvider() == null) {
                        // 如果外部没有设置过图片适配器，则使用默认的图片适配器
                        ExternalAdapterImage.instance().installProvider(new UnicornImageAdapter());
                    }
                    RVLogger.w("TRWidgetUnicornEngineV2", "execute framework! frameworkVersion[" + getFrameworkVersion() + "],");
                    engine.initMainContext(vueFrameworkScript, "widget_vue_framework", WidgetUtils.getMainContextOptions());
                    runNavigatorScript();
                    registerDefaultModules();
                    engine.runInMainContext(widgetFrameworkScript, "widget_js_framework");
                    for (String script : apiExtensionScripts) {
                        engine.runInMainContext(script, "widget_jsapi_extension");
                    }
                    // Set only after all scripts have run, so tasks flushed next see a fully
                    // prepared main context.
                    inited = true;
                    // Runs here on the main thread, so each queued runOnMainThread wrapper
                    // executes inline, in the order the tasks were queued.
                    flushTasks();
                    RVLogger.e("TRWidgetUnicornEngineV2", "Init finished");
                    RVTraceUtils.asyncTraceEnd("TRWidget_UnicornEngine_initEngine", traceId);
                } catch (Throwable t) {
                    // Any exception during setup notifies all sessions, resets both flags so
                    // init() can retry, and destroys a half-built engine so that a later
                    // initEngine starts clean.
                    notifyRenderErrorsInstance();
                    initializing = false;
                    inited = false;
                    if (engine != null) {
                        engine.destroy();
                        engine = null;
                    }
                    RVLogger.e("TRWidgetUnicornEngineV2", t);
                }
            }
        });
    }

    /**
     * 拼装配置到底层渲染引擎
     */
    private String[] buildWidgetConfig() {
        // Two flags are forced off whatever the remote config says; two others default to false
        // only when the config does not set them. For example, a map without
        // "enable-opt-render-compositor" gains it as false, while one holding true keeps true.
        Map<String, Object> customConfigMap = WidgetConfig.getWidgetV2ConfigMap();
        customConfigMap.put("enable-position-auto-width-v2", false); // 强制关闭
        customConfigMap.put("enable-share-thread", false);
        if (!customConfigMap.containsKey("enable-fix-hittest-click-event-target")) {
            customConfigMap.put("enable-fix-hittest-click-event-target", false);
        }
        if (!customConfigMap.containsKey("enable-opt-render-compositor")) {
            customConfigMap.put("enable-opt-render-compositor", false);
        }
        RVLogger.d("TRWidgetUnicornEngineV2", "custom widgetV2 config: " + customConfigMap);

        List list = new ArrayList<String>();
        try {
            // If the conversion throws, the empty list stays, and the engine is created with an
            // empty config array.
            list = MUSConfigUtil.getRenderEngineOrangeList(customConfigMap);
        } catch (Throwable e) {
            RVLogger.e("TRWidgetUnicornEngineV2", e);
        }
        RVLogger.d("TRWidgetUnicornEngineV2", "final widgetV2 config: " + list);

        String[] configArray = (String[])list.toArray(new String[list.size()]);

        return configArray;
    }

    public Boolean getFrameworkAvailable() {
        return frameworkAvailable;
    }

    /**
     * Only the two core scripts are required; extension scripts may be absent.
     */
    private Boolean isFrameworkValid() {
        return !(TextUtils.isEmpty(vueFrameworkScript) || TextUtils.isEmpty(widgetFrameworkScript));
    }

    /**
     * Sessions without a listener are skipped.
     */
    private void notifyRenderErrorsInstance() {
        for (RenderSession widgetInstance : instances.values()) {
            if (widgetInstance.renderListener != null) {
                widgetInstance.renderListener.onRenderError(TRWidgetConstant.TR_WIDGET_BUNDLE_READY_ERROR, null);
            }
        }
    }

    @Override
    synchronized public void destroy() {
        RVLogger.e("TRWidgetUnicornEngineV2","doDestroy");
        for (RenderSession instance : instances.values()) {
            instance.unregisterListeners();
        }
        initializing = false;
        inited = false;

        pendingTasks.clear();
        // Clearing sessions and queued tasks means nothing submitted before destroy runs on the
        // next engine.
        instances.clear();
        if (engine != null) {
            engine.destroy();
            engine = null;
        }
        // Scripts are dropped so that the next init reloads them through
        // updateFrameworkJsInstance.
        vueFrameworkScript = null;
        widgetFrameworkScript = null;
    }

    @Override
    public String getFrameworkVersion() {
        return frameworkVersion;
    }

    /**
     * Runs the given script in the main context under the name "debugInfo", once the engine is
     * ready; skipped if the engine was torn down in the meantime.
     */
    public void runDebugInfoJs(String script) {
        final String debugJs = script;
        runWhenReady(new Runnable() {
            @Override
            public void run() {
                if (engine != null) {
                    engine.runInMainContext(debugJs, "debugInfo");
                }
            }
        });
    }

    /**
     * Same deferral as runDebugInfoJs, under the script name "debugAgentJs".
     */
    public void runDebugAgentJs(String script) {
        final String debugJs = script;
        runWhenReady(new Runnable() {
            @Override
            public void run() {
                if (engine != null) {
                    engine.runInMainContext(debugJs, "debugAgentJs");
                }
            }
        });
    }

    @Override
    public int getInstanceCount() {
        return instances.size();
    }

    @Override
    public String getFrameworkPackageId() {
        return packageId;
    }

    @Override
    public synchronized Boolean hasInited() {
        return inited;
    }

    @Override
    public synchronized void init() {
        if (initializing || inited) {
            return;
        }
        RVLogger.e("TRWidgetUnicornEngineV2", "doInit");
        initializing = true;
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                RVTraceUtils.traceBeginSection("TRWidget_UnicornEngine_init");
                // Must precede initEngine, which checks and executes the scripts this fills in.
                updateFrameworkJsInstance();
                initEngine();
                RVTraceUtils.traceEndSection("TRWidget_UnicornEngine_init");
            }
        };
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.URGENT).execute(runnable);
    }

    @Override
    public void setInvalid() {
        if (instances.isEmpty()) {
            destroy();
        }
        reusable = false;
    }

    /**
     * Re-checks inited under the lock, so a task arriving just as init finishes runs now instead
     * of landing in a list that has already been flushed.
     */
    private synchronized void addPendingTask(Runnable task) {
        if (inited) {
            task.run();
            return;
        }
        pendingTasks.add(task);
    }

    /**
     * Runs after the vue framework and before the modules and widget framework. Skips silently if
     * no engine exists.
     */
    private void runNavigatorScript() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (engine == null) {
                    return;
                }
                String navigatorScript = RenderLookup.getNavigatorScript();
                engine.runInMainContext(navigatorScript, "navigator.js");
            }
        });
    }

    /**
     * Ignored for a null class or empty name. It registers nothing when the engine does not exist
     * yet, so it is only useful after initEngine has created the engine.
     */
    private void registerModule(final String module, Class<? extends WXModule> clazz) {
        if (clazz == null || TextUtils.isEmpty(module)) {
            return;
        }
        // The factory exposes the module's callable method names; these are what is registered
        // under the module name.
        final JavascriptInvokable invokable = new TypeModuleFactory(clazz);
        if (engine != null) {
            final Map<String, List<String>> modules = new HashMap<>();
            modules.put(module, Arrays.asList(invokable.getMethods()));
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    engine.registerModules(modules);
                }
            });
        }
    }

    /**
     * These three names are the JS module names the framework scripts can reach.
     */
    private void registerDefaultModules() {
        registerModule("canal", TRWidgetJSAPIHandler.class);
        registerModule("globalEvent", WXGlobalEventModule.class);
        registerModule("broadcast", WXBroadcastModule.class);
    }

    /**
     * Empty arguments leave the package-loaded scripts in place; non-empty ones override them. A
     * non-empty apiScript is appended after the plugin extension scripts.
     */
    public void reInit(String vueJs, String widgetJs, String apiScript) {
        RVLogger.e("TRWidgetUnicornEngineV2", "reInit");
        final String v = vueJs;
        final String r = widgetJs;
        final String extensionScript = apiScript;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // destroy also clears all sessions and pending tasks, so an inited engine loses
                // its sessions on reInit.
                if (inited) {
                    destroy();
                }
                // Reloads from the package and clears the extension list before the caller's
                // overrides are applied, so they are not lost.
                updateFrameworkJsInstance();
                if (!TextUtils.isEmpty(v)) {
                    vueFrameworkScript = v;
                }
                if (!TextUtils.isEmpty(r)) {
                    widgetFrameworkScript = r;
                }
                if (!TextUtils.isEmpty(extensionScript)) {
                    apiExtensionScripts.add(extensionScript);
                }
                initEngine();
            }
        });
    }

    private void updateFrameworkJsInstance() {
        // Cleared first so repeated loads do not run the same extension script twice.
        apiExtensionScripts.clear();
        RVTraceUtils.traceBeginSection("TRWidget_UnicornEngine_updateJSFramework");
        String frameworkPkgId = getFrameworkPackageId();
        ResourcePackage jsPackage = GlobalPackagePool.getInstance().getPackage(frameworkPkgId);
        if (jsPackage instanceof FrameworkPackage) {
            FrameworkPackage frameworkPackage = (FrameworkPackage) jsPackage;
            frameworkVersion = frameworkPackage.getDeveloperVersion2();
            Map<String, ResourcePackage> pluginPackages = frameworkPackage.getPluginPackages();
            // Each non-null plugin contributes the text of its "api-extension.min.js", in the
            // plugin map's iteration order.
            for (ResourcePackage plugin : pluginPackages.values()) {
                if (plugin != null) {
                    Resource apiExtensionResource = plugin.get(new ResourceQuery("api-extension.min.js"));
                    String javascriptSource = TalrenorAppHelper.readResourceText(apiExtensionResource);
                    apiExtensionScripts.add(javascriptSource);
                }
            }
            Resource resource = jsPackage.get(new ResourceQuery("weex-vue.min.js"));
            this.vueFrameworkScript = TalrenorAppHelper.readResourceText(resource);
            Resource resource2 = jsPackage.get(new ResourceQuery("tb-widget.min.js"));
            this.widgetFrameworkScript = TalrenorAppHelper.readResourceText(resource2);
        }

        // Also reached when the package is absent or not a FrameworkPackage. The fallback reads
        // both core scripts from GarberoCache and marks the framework unavailable; extension
        // scripts stay as collected.
        if (!isFrameworkValid()) {
            frameworkAvailable = false;
            GarberoCache.loadWidgetFrameworkV2();
            this.vueFrameworkScript = GarberoCache.readWidgetFrameworkV2Text("weex-vue.min.js");
            this.widgetFrameworkScript = GarberoCache.readWidgetFrameworkV2Text("tb-widget.min.js");
        }
        RVTraceUtils.traceEndSection("TRWidget_UnicornEngine_updateJSFramework");
    }

    /**
     * Only creates and registers the session; nothing renders until renderInstanceInit is called
     * on it. A second session with the same instance id replaces the first in the map. Returns
     * null for a null instance.
     */
    public RenderSession renderInstance(final WXSDKInstance instance, final Page page,
                                        final Boolean deferRenderWhenOffscreen,
                                        final TRWidgetInstance.RenderListener listener) {
        RVTraceUtils.traceBeginSection("TRWidget_UnicornEngine_renderInstance");
        final RenderSession session;
        if (instance == null) {
            RVLogger.e("TRWidgetUnicornEngineV2", "renderInstance with null wxInstance!");
            return null;
        }
        session = new RenderSession(page, instance, listener, deferRenderWhenOffscreen);
        instances.put(instance.getInstanceId(), session);
        return session;
    }

    /**
     * Takes the engine as it is at call time and registers the canvas, video, camera and
     * neural-render platform views for the instance once ready. A null engine or empty id does
     * nothing.
     */
    private void attachEngineListenersInstance(final UnicornMultiEngine UnicornMultiEngine, final App app, final String instanceId) {
        if (UnicornMultiEngine == null || TextUtils.isEmpty(instanceId)) {
            return;
        }
        runWhenReady(new Runnable() {
            @Override
            public void run() {
                // register the platform views of this instance
                TallaVexPlatformView.registerCanvasPlatformView(UnicornMultiEngine, app, instanceId);
                TRWidgetVideoPlatformView.register(UnicornMultiEngine, instanceId);
                CameraPlatformView.register(UnicornMultiEngine, instanceId);
                registerNeuralRenderPlatform(UnicornMultiEngine, instanceId);
            }
        });
    }

    /**
     * Reflection makes this platform view optional: if the class or its static
     * registerSelf(UnicornMultiEngine, String) method cannot be found or invoked, the failure is
     * logged and rendering continues.
     */
    private void registerNeuralRenderPlatform(UnicornMultiEngine engine, String instanceId) {
        try {
            Class clazz = Class.forName("com.taobao.android.artry.canal.TRWidgetNeuralRenderPlatformView");
            Method registerSelfMethod = clazz.getDeclaredMethod("registerSelf", UnicornMultiEngine.class, String.class);
            registerSelfMethod.invoke(null, engine, instanceId);
            RVLogger.e("TRWidgetUnicornEngineV2", "TRWidgetNeuralRenderPlatformView register success! ");
        } catch (Throwable e) {
            RVLogger.e("TRWidgetUnicornEngineV2", "TRWidgetNeuralRenderPlatformView register failed! ", e);
        }
    }

    /**
     * Each task runs in queue order, and an Exception from one is logged without stopping the
     * rest. The list is emptied only after the whole pass.
     */
    synchronized private void flushTasks() {
        for (Runnable run : pendingTasks) {
            try {
                RVLogger.e("TRWidgetUnicornEngineV2", "run flushTask");
                run.run();
            } catch (Exception e) {
                RVLogger.e("TRWidgetUnicornEngineV2", e.getMessage());
            }
        }
        pendingTasks.clear();
    }

    /**
     * An unknown id skips the unregister step but still reaches the destroy check below.
     */
    public void removeInstance(String instanceId) {
        RenderSession renderSession = instances.get(instanceId);
        if (renderSession != null) {
            renderSession.unregisterListeners();
            instances.remove(instanceId);
        }
        if (!reusable && instances.isEmpty()) {
            destroy();
        }
    }

    /**
     * Per-instance state: the host objects, the engine listeners and the render and attach flags
     * that onAttach and onDetach use to show, hide and lazily render the component.
     */
    public class RenderSession {

        private TRWidgetInstance.RenderListener renderListener;
        private App app;
        private WXSDKInstance wxInstance;
        private Page page;

        private String instanceId;
        private String hostInstanceId;
        private String renderMode;
        private Boolean lazyInitAllowed;

        private LaunchMonitorData monitorData;

        private FlutterEngine.EngineListener engineListener;
        private FlutterEngine.JSExceptionListener jsExceptionListener;
        private FlutterEngine.JSLogListener jsLogListener;

        private Lifecycle lifecycle;
        private TRWidgetContextLifecycleObserver lifecycleObserver;
        private IUnicornComponent component;
        private Application.ActivityLifecycleCallbacks lifecycleCallbacks;
        /**
         * Makes the render-finished callback act only once per session.
         */
        private Boolean renderFinished = false;
        /**
         * Set when renderInstanceInit defers rendering; the next onAttach performs the render and
         * clears it.
         */
        private Boolean lazyRenderPending = false;
        /**
         * Starts true so that the first onAttach after a normal render does not fire onAppear a
         * second time.
         */
        private Boolean attached = true;
        private Boolean rendered = false;
        private String logTag;
        private ViewGroup containerView;
        private Fragment fragment;
        private FragmentActivity activity;
        private String bundleUrl;
        private String bundleVersion;
        private String bundleName;
        private HashMap<String, String> extraParams;

        /**
         * page must be non-null because its app is read at once. When the app has a widget
         * instance, its id is appended to logTag so that log lines tell hosts apart.
         */
        public RenderSession(Page page, WXSDKInstance wxInstance, TRWidgetInstance.RenderListener renderListener, Boolean lazyInit) {
            this.page = page;
            this.app = page.getApp();
            this.wxInstance = wxInstance;
            this.instanceId = wxInstance != null ? wxInstance.getInstanceId() : "";
            this.renderListener = renderListener;
            this.monitorData = LaunchMonitor.getAppMonitorData(this.app);
            logTag = "TRWidget_" + this.app.getAppId();
            if (WidgetUtils.findWidgetInstance(app) != null) {
                this.hostInstanceId = WidgetUtils.findWidgetInstance(app).getInstanceId();
                logTag += "_" + hostInstanceId;
            }
            this.lazyInitAllowed = lazyInit;
            // Every callback compares against the activity stored by renderInstanceInit, so
            // callbacks from other activities are ignored and nothing is forwarded before init.
            this.lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {
                    if (RenderSession.this.activity == activity && wxInstance != null) {
                        wxInstance.onActivityStart();
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    if (RenderSession.this.activity == activity && wxInstance != null) {
                        wxInstance.onActivityResume();
                        // Resume and pause of the host activity are also reported to JS as
                        // onAppShow and onAppHide.
                        fireLifecycleEventInstance("onAppShow");
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    if (RenderSession.this.activity == activity && wxInstance != null) {
                        wxInstance.onActivityPause();
                        fireLifecycleEventInstance("onAppHide");
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    if (RenderSession.this.activity == activity && wxInstance != null) {
                        wxInstance.onActivityStop();
                    }

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            };
        }

        /**
         * 判断渲染时机，是否延迟渲染
         */
        private Boolean shouldDeferRender() {
            // With no widget instance for the app, rendering always goes ahead. Otherwise it is
            // deferred only when the host has not attached yet and lazy init was allowed for this
            // session.
            TRWidgetInstance trWidgetInstance = WidgetUtils.findWidgetInstance(app);
            if (trWidgetInstance == null) {
                return false;
            }
            return !trWidgetInstance.hasAttached() && lazyInitAllowed;
        }

        /**
         * Mirrors registerEngineListeners: JS log listeners are removed under the same conditions
         * they were added. It also detaches the lifecycle observer and activity callbacks and
         * drops listener references. Runs deferred like other session work.
         */
        public void unregisterListeners() {
            runWhenReady(new Runnable() {
                @Override
                public void run() {
                    if (engine != null) {
                        engine.removeEngineListener(wxInstance.getInstanceId());
                        engine.removeJSExceptionListener(wxInstance.getInstanceId());
                        // Every session registers its exception listener under the same "main"
                        // key, so removing it here affects that key for all sessions.
                        engine.removeJSExceptionListener("main");
                        if (RenderLookup.isJsLogEnabled(app) || RVKernelUtils.isDebug()) {
                            engine.removeJSLogListener(wxInstance.getInstanceId());
                        }
                        if (RVKernelUtils.isDebug()) {
                            engine.removeJSLogListener("main");
                        }
                    }
                    if (lifecycleObserver != null && lifecycle != null) {
                        lifecycle.removeObserver(lifecycleObserver);
                        lifecycleObserver.release();
                    }
                    if (activity != null && lifecycleCallbacks != null) {
                        activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
                    }
                    jsExceptionListener = null;
                    jsLogListener = null;
                    engineListener = null;
                }
            });
        }

        private void registerEngineListeners() {
            // Read at registration time for the sceneId dimension of JS error reports.
            final Bundle startParams = app.getStartParams();
            engineListener = new FlutterEngine.EngineListener() {
                @Override
                public void a(String url, String js) {
                    RVLogger.e("renderFailed");
                }

                @Override
                public void b(String log) {
                    RVTraceUtils.traceBeginSection("TRWidget_UnicornEngine_onRenderFinish");
                    // Returns on repeated render-finish callbacks, so onAppShow and the ON_RENDER
                    // log happen once per session.
                    if (renderFinished) {
                        return;
                    }
                    if (monitorData != null && !monitorData.containsKey("widgetRenderFinish")) {
                        monitorData.addPoint("widgetRenderFinish");
                    }
                    fireLifecycleEventInstance("onAppShow");
                    renderFinished = true;
                    RVTraceUtils.traceEndSection("TRWidget_UnicornEngine_onRenderFinish");
                    RVProxy.get(RVLoggerProxy.class).eventLog(LogCategory.WIDGET, "ON_RENDER",
                            AppManagerUtils.getSessionId(page), null);
                }

                @Override
                public void c(String s1, View v) {
                }
            };

            // Shared by the instance context and the main context. A JS error records the
            // "jsError" point once, reports RV_WIDGET_JS_ERROR with widget and framework versions,
            // logs an ON_JSERROR event and forwards the message to the listener with a "[JSError]
            // " prefix.
            jsExceptionListener = new FlutterEngine.JSExceptionListener() {
                @Override
                public void a(String s, String error) {
                    if (monitorData != null && !monitorData.containsKey("jsError")) {
                        monitorData.addPoint("jsError");
                    }

                    Map<String, Object> dimensions = new HashMap<>();
                    dimensions.put("errorMessage", error);
                    dimensions.put("widgetId", app.getAppId());
                    dimensions.put("widgetRuntimeVersion", "2.0");
                    // widgetVersion is omitted when the app carries no model or app info.
                    if (app.getData(AppModel.class) != null
                            && app.getData(AppModel.class).getAppInfoModel() != null) {
                        dimensions.put("widgetVersion", app.getData(AppModel.class).getAppInfoModel().getDeveloperVersion());
                    }
                    dimensions.put("sceneId", TalrenorAppHelper.getWidgetSceneParam(startParams, "sceneId"));
                    dimensions.put("frameworkVersion", getFrameworkVersion());
                    Map<String, Object> arguments = new HashMap<>();
                    arguments.put("errorCode", "RV_WIDGET_JS_ERROR");
                    arguments.put("errorStack", error);
                    arguments.put("msg", error);
                    RVProxy.get(RVMonitor.class).error(page, "RV_WIDGET_JS_ERROR", error, error, dimensions, arguments);

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("errorCode", "RV_WIDGET_JS_ERROR");
                    jsonObject.put("errorMsg", error);
                    RVProxy.get(RVLoggerProxy.class).eventLog(LogCategory.WIDGET, "ON_JSERROR",
                            AppManagerUtils.getSessionId(page), jsonObject);

                    if (renderListener != null) {
                        renderListener.onJSError("[JSError] " + error);
                    }
                }
            };

            // Forwards console output to the listener with a "[JSLog] " prefix.
            jsLogListener = new FlutterEngine.JSLogListener() {
                @Override
                public void a(int logLevel, String s1, String log) {
                    if (renderListener != null) {
                        renderListener.onDebugConsoleLog("[JSLog] " + log);
                    }
                }
            };

            // Listeners are created even without an engine but are only attached when one exists.
            if (engine != null) {
                engine.setEngineListener(wxInstance.getInstanceId(), engineListener);
                engine.setJSExceptionListener(wxInstance.getInstanceId(), jsExceptionListener);
                engine.setJSExceptionListener("main", jsExceptionListener);// 监听mainContext中的异常
                if (RVKernelUtils.isDebug()) {
                    engine.setJSLogListener("main", jsLogListener); // 监听mainContext中的console
                }
                // The instance's console is listened to when JS logging is enabled for the app or
                // in debug builds; the main context's console only in debug builds.
                if (RenderLookup.isJsLogEnabled(app) || RVKernelUtils.isDebug()) {
                    engine.setJSLogListener(wxInstance.getInstanceId(), jsLogListener); // 监听appContext中的console
                }
            }
        }

        /**
         * Routes calls from the WXSDKInstance into the engine's main context. Both paths defer
         * until the engine is ready and return quietly if it has been destroyed.
         */
        private void installUnicornInvoker() {
            wxInstance.setUnicornJSInvoker(new WXSDKInstance.UnicornJSInvoker() {
                @Override
                public void invokeCallback(String method, Object... args) {
                    runWhenReady(new Runnable() {
                        @Override
                        public void run() {
                            if (engine == null) {
                                return;
                            }
                            engine.invokeCallback(method, args);
                        }
                    });
                }

                @Override
                public void invokeMethod(String renderObjectId, String method, List<Object> bindCallbackIds, Object... args) {
                    // The callback id list, when given, travels as one trailing map argument. For
                    // example, ("r1", "tap", ["cb1"], 5) becomes callJS("r1",
                    // [{"method":"tap","args":[5,{"params":["cb1"]}]}]).
                    List<Object> callMethodArgs = new ArrayList<>(Arrays.asList(args));
                    if (bindCallbackIds != null) {
                        ArrayMap<String, Object> map = new ArrayMap<>(4);
                        map.put("params", bindCallbackIds);
                        callMethodArgs.add(map);
                    }
                    WXHashMap callMethodParam = new WXHashMap();
                    callMethodParam.put("method", method);
                    callMethodParam.put("args", callMethodArgs);
                    final List<WXHashMap> data = new ArrayList<>();
                    data.add(callMethodParam);

                    runWhenReady(new Runnable() {
                        @Override
                        public void run() {
                            if (engine == null) {
                                return;
                            }
                            engine.invokeMethodInMainContext("callJS", new JSParam[]{new JSParam(renderObjectId), new JSParam(new JSONArray(data))});
                        }
                    });
                }
            });
        }

        /**
         * Order: the invoker first, then engine listeners, then platform views. All three use the
         * engine present at this moment.
         */
        private void setUpInvokerAndListeners() {
            installUnicornInvoker();
            registerEngineListeners();
            attachEngineListenersInstance(engine, app, instanceId);
        }

        /**
         * Stores every argument on the session so that a deferred render in onAttach can reuse
         * them. It then wires listeners and either renders now or creates only the instance
         * context and waits for attach.
         */
        public void renderInstanceInit(FragmentActivity activity, Fragment fragment, ViewGroup containerView, String bundleUrl, String bundleVersion, HashMap<String, String> extraParams, String bundleName) {
            runWhenReady(new Runnable() {
                @Override
                public void run() {
                    RenderSession.this.activity = activity;
                    RenderSession.this.fragment = fragment;
                    RenderSession.this.containerView = containerView;
                    RenderSession.this.bundleVersion = bundleVersion;
                    RenderSession.this.bundleName = bundleName;
                    RenderSession.this.bundleUrl = bundleUrl;
                    RenderSession.this.extraParams = extraParams;
                    setUpInvokerAndListeners();
                    if (activity != null) {
                        activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
                    }
                    RVLogger.w(logTag, "renderInstance! mAppInstanceId["
                            + instanceId + "],mFrameworkVersion:" + getFrameworkVersion() + "]");

                    // Deferral needs both the per-session condition and the global lazy-init
                    // switch.
                    if (shouldDeferRender() && WidgetConfig.enableWidgetLazyInit()) {
                        createEngineOnly();
                        if (monitorData != null) {
                            monitorData.addPoint("widgetWaitLazyInitStart");
                        }
                        lazyRenderPending = true;
                    } else {
                        createUnicornComponent2(RenderSession.this.activity, RenderSession.this.fragment, RenderSession.this.containerView,
                                RenderSession.this.bundleUrl, RenderSession.this.bundleVersion, RenderSession.this.extraParams, RenderSession.this.bundleName);
                    }
                }
            });
        }

        /**
         * Reads the engine's first-screen info for this instance into the launch monitor; missing
         * values are stored as empty strings. The engine is not null-checked, so this must run
         * while the engine exists. Also records the "widgetOnDestroy" point.
         */
        public void collectFirstScreenMetrics() {
            if (wxInstance != null) {
                Map result = engine.getFirstScreenInfo(wxInstance.getInstanceId());
                if (monitorData != null) {
                    String endTimeStamp = (String) result.get("end_time_stamp");
                    String areaCoverage = (String) result.get("area_coverage");
                    String endTimeStampOpt = (String) result.get("end_time_stamp_opt");
                    String endTimeStampRasterOpt = (String) result.get("raster_end_time_stamp_opt");
                    monitorData.addExtra("widgetInteraction", endTimeStamp == null ? "" : endTimeStamp);
                    monitorData.addExtra("widgetFirstScreen", endTimeStamp == null ? "" : endTimeStamp);
                    monitorData.addExtra("widgetFirstScreenOpt", endTimeStampOpt == null ? "" : endTimeStampOpt);
                    monitorData.addExtra("widgetFirstScreenRasterOpt", endTimeStampRasterOpt == null ? "" : endTimeStampRasterOpt);
                    monitorData.addExtra("widgetFirstScreenCoverage", areaCoverage == null ? "" : areaCoverage);
                    monitorData.addPoint("widgetOnDestroy");
                    // Actual interaction is the end timestamp minus appStart; for example appStart
                    // 1000 and end_time_stamp 1350 give 350. A non-numeric value throws
                    // NumberFormatException out of this method.
                    if (monitorData.get("appStart") != null) {
                        long tStart = Long.parseLong(monitorData.get("appStart"));
                        if (!TextUtils.isEmpty(endTimeStamp)) {
                            monitorData.addPoint("widgetActualInteraction", Long.parseLong(endTimeStamp) - tStart);
                        }
                        if (!TextUtils.isEmpty(endTimeStampOpt)) {
                            monitorData.addPoint("widgetActualInteractionOpt", Long.parseLong(endTimeStampOpt) - tStart);
                        }
                    }
                }
                // The cast assumes the component also implements IRenderComponent.
                if (WidgetConfig.enableWidgetCollectPixel()) {
                    WidgetUtils.bindMonitorData((IRenderComponent) component, monitorData);
                }
                reportInteractionMetrics(result);
            }

        }

        /**
         * 上报首屏渲染优化的各项指标
         */
        private void reportInteractionMetrics(Map result) {
            if (wxInstance == null) {
                return;
            }
            final String endTimeStamp = (String) result.get("end_time_stamp");
            final String endTimeInterval = (String) result.get("end_time_interval");
            final String areaCoverage = (String) result.get("area_coverage");
            if (!TextUtils.isEmpty(endTimeInterval)) {
                wxInstance.getApmForInstance().t("wxInteraction",
                        WXUtils.getFixUnixTime(Long.parseLong(endTimeInterval)));
            }
            if (!TextUtils.isEmpty(endTimeStamp)) {
                wxInstance.getApmForInstance()
                        .t("wxInteractionTimeStamp", Long.parseLong(endTimeStamp));
            }
            wxInstance.getApmForInstance()
                    .e("wxUnicornAreaCoverage", areaCoverage);
            String timeline = (String) result.get("timeline");
            if (!TextUtils.isEmpty(timeline)) {
                try {
                    JSONObject timelineResult = JSON.parseObject(timeline);
                    if (timelineResult != null) {
                        // Only entries whose value is a string are recorded, each under "wxUni"
                        // plus its key. A parse or number error in the timeline is caught and
                        // printed, so it stops the timeline loop without losing the metrics
                        // recorded earlier.
                        Set<Map.Entry<String, Object>> entrySet = timelineResult.entrySet();
                        for (Map.Entry<String, Object> entry : entrySet) {
                            if (entry.getValue() instanceof String) {
                                wxInstance.getApmForInstance()
                                        .t("wxUni" + entry.getKey(), WXUtils.getFixUnixTime(Long.parseLong(String.valueOf(entry.getValue()))));
                            }
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            if (app != null && app.getSceneParams() != null) {
                // Bundle download start and end come from the launch monitor data the host put
                // into the scene params, when it is present.
                LaunchMonitorData monitorData = app.getSceneParams().getParcelable("appMainMonitorData");
                if (monitorData != null) {
                    if (monitorData.containsKey("packageRequestStart")) {
                        wxInstance.getApmForInstance().t("wxStartDownLoadBundle",
                                Long.parseLong(monitorData.get("packageRequestStart")));
                    }
                    if (monitorData.containsKey("packageRequestFinish")) {
                        wxInstance.getApmForInstance().t("wxEndDownLoadBundle",
                                Long.parseLong(monitorData.get("packageRequestFinish")));
                    }
                }
            }
        }

        /**
         * Sends {"data": name, "insId": instanceId} to JS as the global event
         * "widget_lifecycle_event" and logs the same payload. Needs a non-null wxInstance.
         */
        private void fireLifecycleEventInstance(String name) {
            JSONObject jsonData = new JSONObject();
            jsonData.put("data", name);
            jsonData.put("insId", wxInstance.getInstanceId());
            wxInstance.fireGlobalEventCallback("widget_lifecycle_event", jsonData);

            RVProxy.get(RVLoggerProxy.class).eventLog(LogCategory.LIFECYCLE, "FIRE_EVENT",
                    AppManagerUtils.getSessionId(page), jsonData);
        }


        /**
         * Deferred until the engine is ready. It builds the per-instance context, runs the env
         * script, then creates the component. On success it binds the component to the fragment's
         * lifecycle, or the activity's when there is no fragment, reports success with the
         * container view and marks the session rendered.
         */
        private void createUnicornComponent2(final FragmentActivity activity, final Fragment fragment, final ViewGroup containerView, final String url, final String version, final HashMap<String, String> extras, final String name) {
            runWhenReady(new Runnable() {
                @Override
                public void run() {
                    RVLogger.e(logTag, "enter createUnicornComponent");
                    // A missing instance or engine (for example after destroy) is reported as a
                    // render error rather than thrown.
                    if (wxInstance == null || engine == null) {
                        RVLogger.e(logTag, "WXInstance or UnicornEngine is invalid...");
                        if (renderListener != null) {
                            renderListener.onRenderError(TRWidgetConstant.TR_WIDGET_RENDER_ERROR, null);
                        }
                        return;
                    }
                    JSONObject options = new JSONObject();
                    // extras are copied first so that instanceId and renderMode override any
                    // entries of the same name.
                    options.putAll(extras);
                    options.put("instanceId", instanceId);
                    options.put("renderMode", renderMode);

                    JSONObject jsonData = new JSONObject();
                    jsonData.put("AppOptions", options);
                    RVProxy.get(RVLoggerProxy.class).eventLog(LogCategory.WIDGET, "CREATE",
                            AppManagerUtils.getSessionId(page), jsonData);

                    RVTraceUtils.traceBeginSection("TRWidget_UnicornEngine_createUnicornComponent");
                    wxInstance.getApmForInstance().s("wxEndLoadBundle");
                    engine.createEngineWithInstanceId(instanceId);
                    engine.runInAppContext(instanceId, RenderLookup.getEnvScript(page), "env.js");
                    component = engine.createUnicornComponent(activity, instanceId, url, version, extras, name);
                    // The render-start point is recorded only once even if a component is created
                    // again.
                    if (monitorData != null && !monitorData.containsKey("widgetRenderStart")) {
                        monitorData.addPoint("widgetRenderStart");//widget Render点
                    }
                    wxInstance.getApmForInstance().s("wxEndExecuteBundle");

                    if (component == null) {
                        RVLogger.e(logTag, "create UnicornComponent failed!");
                        if (renderListener != null) {
                            renderListener.onRenderError(TRWidgetConstant.TR_WIDGET_RENDER_ERROR, null);
                        }
                        return;
                    }
                    // With no fragment the activity supplies the lifecycle, so one of the two must
                    // be non-null here.
                    if (fragment != null) {
                        lifecycle = fragment.getLifecycle();
                    } else {
                        lifecycle = activity.getLifecycle();
                    }
                    lifecycleObserver = new TRWidgetContextLifecycleObserver(activity, component, containerView);
                    lifecycle.addObserver(lifecycleObserver);
                    if (renderListener != null) {
                        renderListener.onRenderSuccess(RenderSession.this.containerView);
                    }
                    rendered = true;
                    RVTraceUtils.traceEndSection("TRWidget_UnicornEngine_createUnicornComponent");
                }
            });
        }

        /**
         * Lazy path: prepares only the per-instance engine context. The later render through
         * createUnicornComponent2 calls createEngineWithInstanceId again for the same id.
         */
        private void createEngineOnly() {
            runWhenReady(new Runnable() {
                @Override
                public void run() {
                    RVLogger.e(logTag, "hit lazyInit ! enter createUnicornComponentEngineOnly");
                    if (wxInstance == null || engine == null) {
                        RVLogger.e(logTag, "WXInstance or UnicornEngine is invalid...");
                        if (renderListener != null) {
                            renderListener.onRenderError(TRWidgetConstant.TR_WIDGET_RENDER_ERROR, null);
                        }
                        return;
                    }
                    engine.createEngineWithInstanceId(instanceId);
                }
            });
        }

        public String getRenderMode() {
            return renderMode;
        }

        /**
         * Read when the component is created and by onAttach and onDetach; the value "texture"
         * selects removing and re-adding the view instead of releasing the surface.
         */
        public void setRenderMode(String renderMode) {
            this.renderMode = renderMode;
        }

        /**
         * The first attach after a deferred render performs that render with the stored arguments
         * and fires onAppear. Afterwards it only acts on a rendered component that onDetach marked
         * detached; params is not read.
         */
        public void onAttach(final JSONObject params) {
            runWhenReady(new Runnable() {
                @Override
                public void run() {
                    RVLogger.e(logTag, "onAttach");
                    if (lazyRenderPending) {
                        if (monitorData != null) {
                            monitorData.addPoint("widgetWaitLazyInitFinish");
                        }
                        RVLogger.e(logTag, "hit LazyInit! do render in attach event");
                        // Runs inline here: this task already executes on the main thread after
                        // init, and createUnicornComponent2 goes through runWhenReady.
                        createUnicornComponent2(activity, fragment, containerView,
                                bundleUrl, bundleVersion, extraParams, bundleName);
                        fireLifecycleEventInstance("onAppear");
                        lazyRenderPending = false;
                    } else {
                        if (component != null && !attached && rendered) {
                            fireLifecycleEventInstance("onAppear");
                            // Undoes onDetach's release step; surface and image recovery only
                            // happen when the matching release config is enabled.
                            if (TextUtils.equals("texture", renderMode)) {
                                RVLogger.e(logTag, "onDetach and add View");
                                lifecycleObserver.attachRenderView();
                            } else {
                                if (WidgetConfig.isWidgetReleaseSurfaceEnabled()) {
                                    try {
                                        RVLogger.e(logTag, "onDetach and recoverSurface");
                                        component.validRenderSurface();
                                    } catch (Throwable e) {
                                        RVLogger.e("TRWidgetUnicornEngineV2", e);
                                    }
                                }
                            }
                            if (component != null && WidgetConfig.isWidgetReleaseImageEnabled()) {
                                RVLogger.e(logTag, "onAttach and recoverImages");
                                component.recoverImages();
                            }
                            attached = true;
                        }
                    }
                }
            });
        }

        /**
         * Only a rendered, attached component is affected. {"recycle": false} fires onDisappear
         * but keeps the view, surface and images and leaves attached true, so the next onAttach
         * does nothing.
         */
        public void onDetach(final JSONObject params) {
            runWhenReady(new Runnable() {
                @Override
                public void run() {
                    // default is true：需要释放
                    boolean needToRecycle = true;
                    if (params != null && params.containsKey("recycle")) {
                        needToRecycle = params.getBoolean("recycle");
                    }

                    // 只有渲染之后才能够卸载view
                    if (component != null && attached && rendered) {
                        RVLogger.e(logTag, "onDetach");
                        fireLifecycleEventInstance("onDisappear");
                        if (!needToRecycle) {
                            return;
                        }
                        // Texture mode removes the render view; other modes release the surface
                        // only when the config enables it, and a failure there is logged.
                        if (TextUtils.equals("texture", renderMode)) {
                            RVLogger.e(logTag, "onDetach and remove View");
                            lifecycleObserver.detachRenderView();
                        } else {
                            if (WidgetConfig.isWidgetReleaseSurfaceEnabled()) {
                                try {
                                    RVLogger.e(logTag, "onDetach and releaseSurface");
                                    component.invalidRenderSurface();
                                } catch (Throwable e) {
                                    RVLogger.e("TRWidgetUnicornEngineV2", e);
                                }
                            }
                        }
                        if (component != null && WidgetConfig.isWidgetReleaseImageEnabled()) {
                            RVLogger.e(logTag, "onDetach and clearImageCache");
                            component.clearImageCache();
                        }
                        // Cleared only after the release steps, which lets onAttach know that
                        // recovery is needed.
                        attached = false;
                    }
                }
            });
        }

        /**
         * Before a component has been created there is no observer, and the change is dropped.
         */
        public void onLifecycleChanged(int getLifecycle) {
            if (lifecycleObserver != null) {
                lifecycleObserver.dispatchLifecycle(getLifecycle);
            }
        }
    }
}
