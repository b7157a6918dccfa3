/*
 * Wraps the V8Worker runtime for a mini-app, adding per-worker state and hooks around the
 * superclass lifecycle calls. A thread-safe string map, a load state, a page URL and a preload
 * flag are held for other code to set and read. Each override calls its super method first or last
 * and adds one step: injecting the client extend config once, supplying the resource and API
 * handlers, logging script execution and reporting missing worker resources, registering the JSI
 * plugin delegate, logging destroy, and recording renderReady. The superclass bridge-ready
 * callback is reached through notifyBridgeReady(), because the override itself is empty.
 */
package app.dortalia;

import app.worker.WorkerDelegate;
import app.worker.WorkerPluginFactory;
import app.launch.LaunchMonitor;
import app.widget.config.ZalvoVexController;

import android.os.Bundle;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.v8worker.V8Proxy;
import com.alibaba.ariver.v8worker.V8Worker;
import com.alibaba.garbero.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.garbero.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.garbero.kit.api.utils.AppManagerUtils;
import com.alibaba.garbero.kit.api.utils.FileUtils;
import com.alibaba.garbero.kit.api.utils.GarbeRoUrlUtils;
import com.alibaba.triver.trace.remoteLog.RemoteLogPoint;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * GarbeRo Jsi WorkerApp
 */
public class GarbeRoJsiWorker extends V8Worker {
    /**
     * Guards O() so the client extend config is passed to b0 only on the first call; nothing
     * resets it.
     */
    public boolean clientConfigInjected = false;
    /**
     * Volatile, so a value set by setPreloadEnabled on one thread is seen by preloadPrefetchJs on
     * another; preloading is skipped while it is false.
     */
    public volatile boolean preloadEnabled = false;

    /**
     * Reassigned by g1, so methods read the most recently bound App.
     */
    public App app;
    /**
     * ConcurrentHashMap rejects null keys and values, which is why getValue, hasValue and putValue
     * screen nulls out first.
     */
    public Map<String, String> valueMap = new ConcurrentHashMap<>();
    /**
     * Starts at 0 and changes only through setLoadState; this class gives the values no meaning.
     */
    public int loadState = 0;
    public String pageUrl;

    public GarbeRoJsiWorker(App app, String workerId, @Nullable List<PluginModel> plugins, @Nullable HandlerThread thread, CountDownLatch latch) {
        super(app, workerId, plugins, thread, latch);
        this.app = app;
    }

    /**
     * Returns null both for a null key and for an absent key, since get(null) on a
     * ConcurrentHashMap would throw.
     */
    public String getValue(String key) {
        if (key == null) {
            return null;
        } else {
            return valueMap.get(key);
        }
    }

    public int getLoadState() {
        return this.loadState;
    }

    public String getPageUrl() {
        return this.pageUrl;
    }

    public boolean getPreloadEnabled() {
        return this.preloadEnabled;
    }

    public boolean hasValue(String key) {
        if (key == null) {
            return false;
        } else {
            return valueMap.containsKey(key);
        }
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
    }

    public void setPreloadEnabled(boolean preloadEnabled) {
        this.preloadEnabled = preloadEnabled;
    }

    /**
     * A null key or value is dropped silently rather than stored; an existing key is overwritten.
     */
    public void putValue(String key, String value) {
        if (key != null && value != null) {
            valueMap.put(key, value);
        }
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    /**
     * Uses the worker id as the script URL. If none is set, it builds one from the vhost and
     * stores it with setWorkerId, so later calls return the same value. Returns null when the App
     * has no AppModel.
     */
    public String resolveWorkerUrl(App app) {
        AppModel appModel = app.getData(AppModel.class);
        if (appModel == null) {
            return null;
        }
        String vhost = appModel.getAppInfoModel().getVhost();
        String appWorkerUrl = getWorkerId();
        if (appWorkerUrl == null) {
            appWorkerUrl = vhost.startsWith("https://") ? vhost + "/index.worker.js" : "https://" + vhost + "/index.worker.js";
            setWorkerId(appWorkerUrl);
        }
        return appWorkerUrl;
    }

    @Override
    public void O() {
        // The superclass step runs first, then the config is handed to b0 together with the result
        // of e0().
        super.O();
        if (!clientConfigInjected) {
            String clientConfig = FileUtils.getClientExtendConfig();
            b0(clientConfig, "Inject CLIENT_EXTEND_CONFIG", e0());
            clientConfigInjected = true;
        }
    }

    @Override
    public WorkerDelegate Q(App app, V8Worker dortaLia) {
        // Each call creates a new WorkerResourceHandler bound to the given app and worker.
        return new WorkerResourceHandler(app, dortaLia);
    }

    @Override
    public WorkerPluginFactory R() {
        // Each call creates a new ApiCallHandler bound to the current app field and this worker.
        return new ApiCallHandler(app, this);
    }

    @Override
    public void W(String url, String path, com.alibaba.jsi.standard.d_2 script) {
        // Stage logs bracket the superclass execution only when a path is known, so the start and
        // end entries come in pairs.
        if (!TextUtils.isEmpty(path)) {
            RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker", "Start Execute JavaScript: " + path);
        }
        super.W(url, path, script);
        if (!TextUtils.isEmpty(path)) {
            RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker", "End Execute JavaScript: " + path);
        }

        // Reports only when the path is non-empty and the url is empty. The plugin check comes
        // first, so a plugin path that also contains index.worker.js is reported as pluginNull.
        // Example: path ".../index.worker.js" with an empty url and G(d0()) false gives appJSNull
        // with -600011. Any other path leaves resourceKey empty and nothing is sent.
        if (!(TextUtils.isEmpty(path) || !TextUtils.isEmpty(url))) {
            // 监控点
            String resourceKey = "";
            String errorCode = "";
            if (path.contains("hybrid.miniapp.taobao.com/__plugins__")) {
                resourceKey = "pluginNull";
                // The short code is used when GarbeRoUrlUtils.G(d0()) is true, and the six-digit
                // form otherwise.
                errorCode = GarbeRoUrlUtils.G(this.d0()) ? "-10" : "-600010";
            } else if (path.contains("index.worker.js")) {
                resourceKey = "appJSNull";
                errorCode = GarbeRoUrlUtils.G(this.d0()) ? "-11" : "-600011";
            } else if (path.contains("af-appx.worker.min.js")) {
                // This branch does not consult G; a null d0() alone selects -10000.
                if (this.d0() == null) {
                    resourceKey = "workerPreloadAppxNull";
                    errorCode = "-10000";
                } else {
                    resourceKey = "appxNull";
                    errorCode = GarbeRoUrlUtils.G(this.d0()) ? "-12" : "-600012";
                }
            }

            if (!TextUtils.isEmpty(resourceKey)) {
                Map<String, Object> params = new HashMap<>();
                params.put("resourceUrl", resourceKey);
                // The active page comes from d0() when it is non-null; otherwise the error is sent
                // without a page. The resource key travels under resourceUrl, next to an empty
                // extra map.
                RVProxy.get(RVMonitor.class).error(this.d0() != null ? this.d0().getActivePage() : null,
                    "RV_NATIVE_CUSTOM_ERROR", errorCode, "Worker 页面资源丢失，页面白屏", new HashMap<>(), params);
            }
        }
    }

    @Override
    public void Y() {
        // A Canvas JsiPlugin 加载开关
        if (app != null && ZalvoVexController.isTallaVexJsiPluginLoadEnabled()) {
            // Registering the delegate before super.Y() means the superclass step runs with it
            // already passed to j1.
            setupV8PluginDelegate(app);
        }
        super.Y();
    }

    @Override
    public String r0() {
        return super.r0();
    }

    /**
     * Needs both the preloadEnabled flag and the worker-code preload switch. The URL is resolved,
     * which may also set the worker id, and the preload stage is logged before the app, prefetch
     * switch, URL and context checks. The log can therefore appear without any script being run.
     */
    public void preloadPrefetchJs() {
        if (!getPreloadEnabled()) {
            return;
        }
        if (!ZalvoVexController.isWorkerCodePreloadEnabled()) {
            return;
        }
        String url = resolveWorkerUrl(app);
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker", "worker code preload");
        if (app != null) {
            if (ZalvoVexController.isPrefetchJsEnabled(app)) {
                if (url != null) {
                    // The context from j0() is preferred and e0() is the fallback; nothing runs if
                    // both are null.
                    com.alibaba.jsi.standard.d_2 gameContext = j0();
                    if (gameContext == null) {
                        gameContext = e0();
                    }
                    if (gameContext != null) {
                        String prefetchJsFileUrl = url.replace("index.worker.js", "prefetch.js");
                        X(prefetchJsFileUrl, gameContext);
                        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Prefetch", "do Prefetch Js");
                    }
                }
            }

        }
    }

    /**
     * A Canvas支持JSI Plugin加载：初始化Plugin时设置Plugin
     */
    public final void setupV8PluginDelegate(App app) {
        // Rechecks the same switch as Y(), so a direct call does nothing while JSI plugin loading
        // is off.
        if (app != null && ZalvoVexController.isTallaVexJsiPluginLoadEnabled()) {
            V8Worker.V8NativePluginDelegate pluginDelegate = new V8Worker.V8NativePluginDelegate() {
                /**
                 * 初始化插件列表，会回调所有JSI-Plugin需要初始化的插件信息。开发者需要把需要初始化的插件名返回
                 * @param dortaLia
                 * @param bundle
                 * @return Plugin Names in Array
                 */
                @Override
                public String[] onInitPlugins(V8Worker dortaLia, Bundle bundle) {
                    String appId = dortaLia.getAppId();
                    // Returns null when the app id is empty, when the proxy gives no names, or
                    // when every name is null or blank.
                    if (!TextUtils.isEmpty(appId)) {
                        String[] pluginArray = RVProxy.get(V8Proxy.class).getV8PluginNameList(appId, bundle);
                        if (pluginArray != null && pluginArray.length > 0) {
                            Set<String> pluginSet = new HashSet<>();
                            for (String plugin : pluginArray) {
                                // The name is trimmed before the suffix is added, so "canvas" becomes
                                // "canvas_jsi". The set removes duplicates, and the order of the
                                // returned array is not fixed.
                                if (plugin != null && !TextUtils.isEmpty(plugin.trim())) {
                                    addTrimmedName(pluginSet, plugin.trim() + "_jsi");
                                }
                            }
                            if (!pluginSet.isEmpty()) {
                                String[] pluginNeedToLoad = pluginSet.toArray(new String[0]);
                                RVLogger.d("[TallaVex] V8NativePluginDelegate#onInitPlugins success: " + Arrays.toString(pluginNeedToLoad));
                                return pluginNeedToLoad;
                            }
                        }
                    }
                    return null;
                }

                /**
                 * 当某些插件在onInitPlugins中被初始化后，会通知开发者等待他们自身ready。等插件ready后，才会最终触发地址加载的发生。
                 * @param s
                 * @param s1
                 * @param strings
                 */
                @Override
                public void onPreLoadPlugins(String s, String s1, String[] strings) {
                    // Only logs the names; it does nothing itself to wait for the plugins.
                    RVLogger.d("[TallaVex] V8NativePluginDelegate#onPreLoadPlugins : " + Arrays.toString(strings));
                }

            };
            // Each call builds a new anonymous delegate and hands it to j1.
            j1(pluginDelegate);
            RVLogger.d("[TallaVex] setV8PluginDelegate success");
        }
    }

    @Override
    public void q1() {
        super.q1();
        // Logged after super.q1(), with the session id taken from the current app.
        ExtensionPoint.as(RemoteLogPoint.class).node(app).create().eventLog("Garbero/Runtime/Worker", "WORKER_DESTROY",
                AppManagerUtils.getSessionId(app), app, null);
    }

    @Override
    public void g1(App app) {
        super.g1(app);
        // The field is updated after super.g1 and before o0() and l0() receive the same App
        // through t, each only if it is non-null.
        this.app = app;
        if (o0() != null) {
            o0().t(app);
        }
        if (l0() != null) {
            l0().t(app);
        }
    }

    /**
     * 给 GarbeRo 容器加上 setRenderReady 打点
     */
    @Override
    public void setRenderReady() {
        super.setRenderReady();
        LaunchMonitorData launchMonitorData = LaunchMonitor.getAppMonitorData(app);
        if (launchMonitorData != null) {
            String renderReady = "renderReady";
            // The containsKey check keeps repeated render-ready calls from adding the point twice;
            // nothing is recorded when the app has no monitor data.
            if (!launchMonitorData.containsKey(renderReady)) {
                launchMonitorData.addPoint(renderReady);
            }
        }
    }

    public void notifyBridgeReady() {
        // Calls the superclass handler directly, bypassing the empty override below.
        super.onAlipayJSBridgeReady();
    }

    // Default bridge-ready handling is suppressed; see notifyBridgeReady()
    @Override
    public void onAlipayJSBridgeReady() {
    }

    @Override
    public void loadPlugin(String pluginID) {
        // Both branches call super.loadPlugin with the same id; an invalid id or a missing app
        // only adds a debug log first.
        if (app != null && !TextUtils.isEmpty(pluginID)) {
            super.loadPlugin(pluginID);
            return;
        }
        RVLogger.d("TRVJSIWorker#loadPlugin error. pluginId or App is invalid");
        super.loadPlugin(pluginID);
    }

    @Override
    public String q0(String pluginID) {
        String pluginUrl;
        if (app != null) {
            // The superclass URL is kept unless it starts with "__plugin__", a test that also
            // matches "__plugins__". A null app skips the superclass call entirely.
            pluginUrl = super.q0(pluginID);
            String garberoWorkerPrefix = "__plugin__";
            if (!pluginUrl.startsWith(garberoWorkerPrefix)) {
                return pluginUrl;
            }
        }
        // Example: plugin id "p1" gives the fixed plugin host path followed by
        // "/p1/index.worker.js".
        String garberoPluginPrefix = "https://hybrid.miniapp.taobao.com/__plugins__/" + pluginID + "/index.worker.js";
        return garberoPluginPrefix;
    }

    /**
     * Trims the name and adds it only if something remains; a null or blank name is dropped, and a
     * duplicate leaves the set unchanged.
     */
    public final void addTrimmedName(Set<String> pluginSet, String plugin) {
        if (plugin != null) {
            plugin = plugin.trim();
        }
        if (!TextUtils.isEmpty(plugin)) {
            pluginSet.add(plugin);
        }
    }
}
