/*
 * Serves a mini-app page's web view: it answers resource requests from local packages and caches,
 * patches a few framework scripts, reports load and error metrics, and decides which navigations
 * may proceed. The page and render passed to the constructor are the state every callback reads.
 * shouldInterceptRequest picks at most one Resource from several sources in a fixed order: plugin
 * stub, shop component script, template snapshot, resource load point, then local file. It wraps
 * that Resource in a response with permissive CORS and no-cache headers, or defers to the
 * superclass when nothing was found. onPageFinished records snapshot launch points, dismisses the
 * splash, injects startup parameters on the system core and marks the page finished. Marker
 * headers on patched resources stop the same script from being appended twice.
 */
package com.alibaba.garbero.garbero_render.render;


import com.alibaba.triver.garbero_render.render.WMLTRWebView;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.SystemClock;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.app.api.monitor.RVPerformanceTracker;
import com.alibaba.ariver.app.api.ui.loading.SplashUtils;
import com.alibaba.ariver.app.api.ui.loading.SplashView;
import com.alibaba.ariver.engine.BaseRenderImpl;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.common.CommonBackPerform;
import com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.engine.api.resources.ResourceLoadPoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.security.ApiPermissionCheckResult;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.mtop.monitor.RVCountDispatcher;
import com.alibaba.ariver.permission.api.proxy.AuthenticationProxy;
import com.alibaba.ariver.resource.api.content.OfflineResource;
import com.alibaba.ariver.resource.api.content.ResourceQuery;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.ariver.resource.api.snapshot.RVSnapshotUtils;
import com.alibaba.ariver.resource.content.GlobalPackagePool;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.garbero.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.garbero.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.garbero.kit.api.proxy.IUserTrackProxy;
import com.alibaba.garbero.kit.api.proxy.IZCacheProxy;
import com.alibaba.garbero.kit.api.utils.AppManagerUtils;
import com.alibaba.garbero.kit.api.utils.FileUtils;
import com.alibaba.garbero.kit.api.utils.GarbeRoUrlUtils;
import com.alibaba.triver.trace.remoteLog.RemoteLogPoint;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import app.launch.LaunchMonitor;
import app.widget.config.CacheConfig;
import app.widget.config.ZalvoVexController;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Holds the page and render it serves; both are set once in the constructor and read by the
 * callbacks below rather than looked up per call.
 */
class WVWebViewClient extends WVUCWebViewClient {

    /**
     * Several callbacks test this for null before using it, so the client tolerates being built
     * without a page.
     */
    public Page page;

    /**
     * Its view decides the preload state and the set of loaded plugins, through casts to
     * WMLTRWebView.
     */
    public Render render;

    public WVWebViewClient(Context context, Page page, Render render) {
        super(context);
        this.page = page;
        this.render = render;
    }

    /**
     * Depth-first delete: a plain file is removed at once. Children are removed before their
     * directory because File.delete fails on a non-empty directory. When listFiles returns null
     * (missing path, not a directory, or an I/O error) the path itself gets one delete attempt.
     * Every delete result is ignored, so partial failures pass silently.
     */
    public static void deleteRecursively(String filePath) {
        File file = new File(filePath);
        if (file.isFile()) {
            file.delete();
            return;
        }
        File files[] = file.listFiles();
        if (files == null) {
            file.delete();
            return;
        }
        // 删除文件夹中的所有文件包括子目录
        for (int i = 0; i < files.length; i++) {
            deleteRecursively(files[i].getAbsolutePath());
        }
        // 删除文件夹
        file.delete();
    }

    /**
     * A null side returns the other array itself with no copy, and two nulls give an empty array.
     * Otherwise both are copied into a new array, front first. Example: [1,2] and [3] give [1,2,3]
     * with length 3.
     */
    public static byte[] concatBytes(byte[] front, byte[] rear) {
        if (front == null && rear != null) {
            return rear;
        } else if (rear == null && front != null) {
            return front;
        } else if (front == null && rear == null) {
            return new byte[0];
        }
        byte[] bytes = new byte[front.length + rear.length];
        System.arraycopy(front, 0, bytes, 0, front.length);
        System.arraycopy(rear, 0, bytes, front.length, rear.length);
        return bytes;
    }

    /**
     * Reads the "cacheInfo" object from the app's extend infos and keeps only the first key its
     * key set yields, so the map holds zero or one entry. Null extend infos, a missing cacheInfo
     * or an empty one all give an empty map. appModel itself must not be null.
     */
    public static HashMap<String, JSONObject> getCacheInfoMap(AppModel appModel) {
        JSONObject extendInfos = appModel.getExtendInfos();
        HashMap<String, JSONObject> cacheInfoMap = new HashMap<String, JSONObject>();
        if (extendInfos != null) {
            JSONObject cacheInfo = extendInfos.getJSONObject("cacheInfo");
            if (cacheInfo == null || cacheInfo.keySet().size() == 0) {
                return cacheInfoMap;
            }
            String url = cacheInfo.keySet().iterator().next();
            cacheInfoMap.put(url, cacheInfo.getJSONObject(url));
        }
        return cacheInfoMap;
    }

    public Page getPage() {
        return page;
    }

    /**
     * Acts only on descriptions containing the -405 third-party network code. For such an error it
     * finds the single cache entry for the app and asks the ZCache proxy for that entry's file
     * path. It then deletes the folder two levels above that path, so the next load cannot reuse
     * those files. The analytics hit is sent even when no cache entry exists.
     */
    public final void handleNetworkError(String description) {
        if (TextUtils.isEmpty(description) || !description.contains("ERR_THIRD_PARTY_NETWORK_-405")) {
            return;
        }
        if (page == null || page.getApp() == null) {
            return;
        }
        HashMap<String, JSONObject> cacheInfo = getCacheInfoMap(RVProxy.get(RVAppInfoManager.class).getAppModel(AppInfoQuery.make(page.getApp().getAppId())));
        if (cacheInfo.size() != 0) {
            String cacheKey = cacheInfo.keySet().iterator().next();
            String cachePath = RVProxy.get(IZCacheProxy.class).getMiniAppFilePathRemote(cacheKey, cacheInfo.get(cacheKey).toString());
            File cacheFolder = new File(cachePath);
            // 删除缓存文件的上两级目录
            if (cacheFolder.getParentFile() != null && cacheFolder.getParentFile().getParentFile() != null) {
                deleteRecursively(cacheFolder.getParentFile().getParentFile().getAbsolutePath());
            }
        }

        // 埋点
        Map<String, String> pairsMap = new UTOriginalCustomHitBuilder("miniapp", 19999, "web_error", page.getApp().getAppId(), description, null).build();
        UTAnalytics.getInstance().getDefaultTracker().send(pairsMap);
    }

    /**
     * Only a WMLTRWebView can report preloading; any other view counts as not preloaded.
     */
    public boolean isPreload2() {
        if (render.getView() instanceof WMLTRWebView) {
            return ((WMLTRWebView) render.getView()).isPreload();
        } else {
            return false;
        }
    }

    /**
     * Looks for renderComponents.js in the app package first and returns those bytes when present.
     * Otherwise it falls back to ComponentJsProvider's string. It may return null when both miss.
     * A malformed page URI skips the package lookup and goes straight to the fallback.
     */
    public final byte[] loadComponentJs() {
        byte[] componentJsBytes = null;
        String renderComponentJSUrl = null;
        try {
            renderComponentJSUrl = "https://" + new URL(page.getPageURI()).getHost() + "/renderComponents.js";
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        Resource resource = null;
        if (renderComponentJSUrl != null) {
            ResourceLoadPoint resourceLoadPoint = ExtensionPoint.as(ResourceLoadPoint.class).node(page).create();
            ResourceLoadContext loadContext = ResourceLoadContext.newBuilder()
                    .originUrl(renderComponentJSUrl)
                    .build();
            resource = resourceLoadPoint.load(loadContext);
        }

        if (resource != null) {
            componentJsBytes = resource.getBytes();
            if (componentJsBytes != null) {
                RVLogger.d("ComponentJs", "componentJs in pkg.");
                return componentJsBytes;
            }
        }

        String componentJsStr = ComponentJsProvider.getComponentJs();
        if (componentJsStr != null) {
            componentJsBytes = componentJsStr.getBytes();
        }
        RVLogger.d("ComponentJs", "componentJs not in pkg.");
        return componentJsBytes;
    }

    /**
     * False for a null URL, a view that is not a WMLTRWebView, or a view with no plugin set yet.
     */
    public final boolean isPluginAlreadyLoaded(String url) {
        boolean pluginAlreadyLoaded = false;
        if (null != url && render.getView() instanceof WMLTRWebView) {
            Set<String> set = ((WMLTRWebView) render.getView()).getAlreadyLoadedPluginUrlSet();
            if (set != null) {
                pluginAlreadyLoaded = set.contains(url);
            }
        }
        return pluginAlreadyLoaded;
    }

    @Override
    public void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
        // The snapshot block runs only when the app was flagged as a snapshot or template-snapshot
        // hit at launch.
        if (page != null && page.getApp() != null
                && (page.getApp().getBooleanValue("snapshotHit") || page.getApp().getBooleanValue("templateSnapshotHit"))) {
            final App app = page.getApp();
            if (app != null && app.getData(LaunchMonitorData.class) != null && !GarbeRoUrlUtils.isShopApp(app)) {
                final LaunchMonitorData launchMonitorData = app.getData(LaunchMonitorData.class);
                // uc_t2_time uses elapsedRealtime, a monotonic clock counted since boot, so it
                // compares only with other points taken from the same clock. Shop apps never
                // record it.
                if (launchMonitorData != null && !launchMonitorData.containsKey("uc_t2_time")) {  // 避免多次埋点
                    launchMonitorData.addPoint("uc_t2_time");
                    RVProxy.get(RVPerformanceTracker.class).track(app, app.getStartUrl(), "uc_t2_time", SystemClock.elapsedRealtime());
                }
            }
            // Launch points are recorded only for the home page. Both the app-level and the
            // page-level monitor data get snapshotHit, plus templateSnapshotHit when that flag is
            // set. Any exception is logged and swallowed so the rest of onPageFinished still runs.
            if (RVSnapshotUtils.isHomePage(app, page.getPageURI())) {
                try {
                    LaunchMonitorData appLaunchMonitorData = LaunchMonitor.getAppMonitorDataFromPage(page); // App 上的启动数据
                    if (appLaunchMonitorData != null)
                        appLaunchMonitorData.addPoint("snapshotHit"); // 从快照中命中过
                    if (page.getApp().getBooleanValue("templateSnapshotHit") && appLaunchMonitorData != null)
                        appLaunchMonitorData.addPoint("templateSnapshotHit");
                    LaunchMonitorData pageLaunchMonitorData = LaunchMonitor.getPageMonitorData(page); // Page 上的启动数据
                    if (pageLaunchMonitorData != null)
                        pageLaunchMonitorData.addPoint("snapshotHit");
                    if (page.getApp().getBooleanValue("templateSnapshotHit") && pageLaunchMonitorData != null)
                        pageLaunchMonitorData.addPoint("templateSnapshotHit");
                } catch (Exception e) {
                    RVLogger.e("WVWebViewClient", "snapshot hit monitor error!");
                }
            }

            // The splash exits only while it is still LOADING, so a splash already exited or in
            // another state is left alone. A missing app context means no splash to close.
            if (SplashUtils.useSuperSplash(page.getApp().getStartParams())) {
                SplashView splashView = page.getApp().getAppContext() == null ? null : page.getApp().getAppContext().getSplashView();
                boolean startLoading = false;
                if (splashView != null) {
                    SplashView.Status status = splashView.getStatus();
                    if (status == SplashView.Status.LOADING) {
                        startLoading = true;
                    }
                }
                if (startLoading) {
                    splashView.exit(null);
                }
            }

            // Both first-screen stages are logged at page finish, because a snapshot page already
            // shows its content when the HTML finishes loading.
            RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("[Snapshot]firstScreen", "firstScreen");
            RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("[Snapshot]firstScreenPaint", "firstScreenPaint");
        }

        // 系统内核时手动注入启动参数
        if (webView.getCurrentViewCoreType() == 2) {
            RVLogger.e("WVWebViewClient", "Using system core, inject");
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("startupParams", BundleUtils.toJSONObject(page.getStartParams()).toString());
            String js = JsMessageFormatter.formatInjectScript(map, page, page.getRender().getRenderId());
            webView.loadUrl("javascript:" + js);
        }

        // Only BaseRenderImpl renders carry a back-perform tracker. Moving it to FINISHED records
        // that the main HTML has loaded.
        if (render != null && render instanceof BaseRenderImpl) {
            CommonBackPerform commonBackPerform = ((BaseRenderImpl) render).getBackPerform();
            if (commonBackPerform != null)
                commonBackPerform.updatePageStatus(CommonBackPerform.FINISHED);
        }

        // isPreload is logged as the string "false" on every finish, whatever isPreload2 reports.
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("isPreload", "false");
        if (page != null) {
            ((RemoteLogPoint) ExtensionPoint.as(RemoteLogPoint.class).node(page.getApp()).create())
                    .eventLog("Garbero/Runtime/Render",
                            "LOAD_MAIN_HTML_FINISHED", AppManagerUtils.getSessionId(page), page, jsonObject);
        }
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render", "End render load url");
    }

    @Override
    public void onReceivedError(WebView webView, int i, String str, String str2) {
        // Count type 2 marks a web view error. shouldInterceptRequest dispatches type 1 for
        // requests, so the dispatcher can tell the two apart.
        if (page != null && page.getApp() != null) {
            RVCountDispatcher.CountInfo countInfo = new RVCountDispatcher.CountInfo();
            countInfo.type = 2;
            RVProxy.get(RVCountDispatcher.class).dispatch(countInfo);
        }
        JSONObject errorParams = new JSONObject();
        errorParams.put("failingUrl", str2);

        // The remote error log carries the numeric error code as a string and the description; the
        // failing URL is put into errorParams but not passed here.
        if (page != null) {
            ((RemoteLogPoint) ExtensionPoint.as(RemoteLogPoint.class).node(page.getApp()).create())
                    .errorLog("Garbero/Runtime/Render", "ON_WEBVIEW_ERROR",
                            AppManagerUtils.getSessionId(page), page, String.valueOf(i), str, null);
        }

        // Cache cleanup and analytics run inside a catch so their failures never escape the web
        // view callback.
        try {
            handleNetworkError(str);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The failing URL is reported when a user-track proxy exists; a reporting failure is
        // printed and does not stop the cancel below.
        if (error != null) {
            try {
                IUserTrackProxy userTrackProxy = RVProxy.get(IUserTrackProxy.class);
                if (userTrackProxy != null) {
                    Map<String, String> errorMap = new HashMap<>();
                    errorMap.put("url", error.getUrl());
                    userTrackProxy.controlHit("SSL_ERROR", errorMap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Cancelling the handler refuses every certificate error, so the page never loads over a
        // bad certificate.
        handler.cancel();
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest webResourceRequest) {
        // Dispatched once for each intercepted request with an app attached, before any early
        // return.
        if (page != null && page.getApp() != null) {
            RVCountDispatcher.CountInfo countInfo = new RVCountDispatcher.CountInfo();
            countInfo.type = 1;
            RVProxy.get(RVCountDispatcher.class).dispatch(countInfo);
        }

        Resource resource = null;
        String url = "";
        if (webResourceRequest.getUrl() != null) {
            url = webResourceRequest.getUrl().toString();
        }
        // In a preloaded view the base framework CSS and JS return null without asking the
        // superclass, so the web view loads them itself.
        if (!TextUtils.isEmpty(url) && (url.contains("af-appx.min.css") || url.contains("af-appx.min.js")) && isPreload2()) {
            return null;
        }

        // 插件只执行一次，第2次去执行一个空的js，避免某些插件2次执行导致2次调用的问题。
        if (isPluginAlreadyLoaded(url) && isPreload2()) {
            // A second request for an already run plugin gets this comment-only script, so the
            // plugin body does not execute again.
            String content = "//This plugin resource has already execute.\n";
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(content.getBytes());
            WebResourceResponse webResourceResponse = new WebResourceResponse("application/javascript", "utf-8", byteArrayInputStream);
            Map<String, String> responseHeader = new HashMap<String, String>();
            responseHeader.put("Access-Control-Allow-Origin", "*");
            responseHeader.put("Cache-Control", "no-cache");
            webResourceResponse.setResponseHeaders(responseHeader);
            return webResourceResponse;
        }

        // For shop apps that are not DX apps, the framework script from the global package pool
        // gets the component script appended before it is served.
        if (page != null && page.getApp() != null && GarbeRoUrlUtils.isShopApp(page.getApp())) {
            if (url.startsWith("https://appx/af-appx.min.js") && !GarbeRoUrlUtils.isDXApp(page.getApp())) {
                byte[] componentJs = loadComponentJs();
                ResourceQuery query = ResourceQuery.asUrl("https://appx/af-appx.min.js");
                resource = GlobalPackagePool.getInstance().get(query);
                // The componentJS header marks a resource that already has the component script
                // appended; such a resource, a missing one or an empty one is dropped to null so
                // the general load below serves the file instead.
                if (resource != null && resource.getBytes().length > 0 && (resource.getHeaders() == null || !resource.getHeaders().containsKey("componentJS"))) {
                    // A null component script leaves the framework bytes as they were. Example:
                    // 1000 framework bytes plus 200 component bytes give 1200.
                    byte[] concatResource = concatBytes(resource.getBytes(), componentJs);
                    if (concatResource != null && concatResource.length > 0) {
                        resource.setBytes(concatResource);
                        resource.addHeader("componentJS", "true");
                    } else {
                        resource = null;
                    }
                } else {
                    resource = null;
                }

            }

        }

        // With template snapshots enabled and no preload, index.html is served from
        // templateSnapshot.html through the same load point. replace swaps every occurrence, so
        // .../index.html?x=1 becomes .../templateSnapshot.html?x=1. A found resource also marks
        // templateSnapshotHit on the app's launch data.
        if (page != null && CacheConfig.isTemplateSnapshotEnabled(page.getApp())
                && !isPreload2() && url.contains("hybrid.miniapp.taobao.com/index.html")) {
            ResourceLoadPoint resourceLoadPoint = ExtensionPoint.as(ResourceLoadPoint.class).node(page).create();
            ResourceLoadContext loadContext = ResourceLoadContext.newBuilder()
                    .originUrl(url.replace("index.html", "templateSnapshot.html"))
                    .build();
            resource = resourceLoadPoint.load(loadContext);

            if (resource != null) {
                LaunchMonitorData appLaunchMonitorData = LaunchMonitor.getAppMonitorDataFromPage(page); // App 上的启动数据
                if (appLaunchMonitorData != null)
                    appLaunchMonitorData.addPoint("templateSnapshotHit"); // 从快照中命中过
            }
        }

        // The rewrite changes only the URL used by the later load, the checks and the logs; a
        // resource already chosen above is kept.
        if (!GarbeRoUrlUtils.isRemoteXPage(page) && ZalvoVexController.isUseAppxIndexHtml()) {
            // 使用本地的 index.html
            if (url.contains("hybrid.miniapp.taobao.com/index.html")) {
                url = "https://appx/index.html";
            }
        }

        // General path: the resource load point is asked only when no earlier branch produced a
        // resource.
        if (resource == null) {
            ResourceLoadPoint resourceLoadPoint = ExtensionPoint.as(ResourceLoadPoint.class).node(page).create();
            ResourceLoadContext loadContext = ResourceLoadContext.newBuilder()
                    .originUrl(url)
                    .build();
            resource = resourceLoadPoint.load(loadContext);
        }
        // Only the exact index.js URL in a preloaded view gets the bridge-ready script appended,
        // and the marker header keeps a resource that carries it from being extended again.
        if (resource != null && url.equals("https://hybrid.miniapp.taobao.com/index.js") && isPreload2()
                && (resource.getHeaders() == null || !resource.getHeaders().containsKey("alipayJsBridgeReadyJsInject"))) {
            // 追加一段脚本，用于最终 dispatch AlipayJSBridgeReady
            String jsBridgeReadyScript = getJsBridgeReadyScript();
            byte[] concatResource = concatBytes(resource.getBytes(), jsBridgeReadyScript.getBytes());
            resource.setBytes(concatResource);
            resource.addHeader("alipayJsBridgeReadyJsInject", "true");
        }
        // 关键资源为空时上报白屏错误
        if (
                !TextUtils.isEmpty(url)
                        && (resource == null || resource.getBytes().length < 1)
                        && page != null &&
                        !GarbeRoUrlUtils.isShopApp(page.getApp()) &&
                        (url.contains("https://appx/af-appx.min.js") || url.contains("hybrid.miniapp.taobao.com/index.html") || url.contains("hybrid.miniapp.taobao.com/index.js"))
                ) {
            // A missing or empty index.html, index.js or af-appx.min.js for a non-shop app is
            // reported as a blank-screen error, with the requested URL attached. The response
            // still falls through to the remaining steps.
            Map<String, Object> bu = new HashMap<>();
            bu.put("resourceUrl", url);
            RVProxy.get(RVMonitor.class).error(page, "RV_NATIVE_CUSTOM_ERROR",
                    "小程序-白屏2", "白屏-页面资源丢失", new HashMap<>(), bu);
        }

        if (resource == null && webResourceRequest.getUrl() != null && !TextUtils.isEmpty(webResourceRequest.getUrl().toString()) && webResourceRequest.getUrl().toString().startsWith("https://resource/")) {
            try {
                String filePath = FileUtils.apUrlToFilePath(webResourceRequest.getUrl().toString());
                File file = new File(filePath);
                if (file.exists()) {
                    byte[] bytes = IOUtils.readToByte(new FileInputStream(file));
                    if (bytes != null) {
                        resource = new OfflineResource(url, bytes, "image/jpeg");
                    }
                }
            } catch (Exception e) {
                RVLogger.e("WVWebViewClient", e);
            }
        }

        // Every resource found above is answered the same way: wildcard CORS so the page may read
        // it cross-origin, and no-cache so the web view does not keep a stale copy.
        if (resource != null) {
            RVLogger.d("WVWebViewClient", "shouldInterceptRequest got resource: " + resource);
            WebResourceResponse webResourceResponse = new WebResourceResponse(resource.getMimeType(), resource.getEncoding(), resource.getStream());
            Map<String, String> responseHeader = new HashMap<String, String>();
            //Cross-Origin restriction
            responseHeader.put("Access-Control-Allow-Origin", "*");

            responseHeader.put("Cache-Control", "no-cache");
            webResourceResponse.setResponseHeaders(responseHeader);
            // A failing flow log is caught and logged so the response is still returned.
            try {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("from", "intercept");
                RVProxy.get(RVMonitor.class).flowLog("REQUEST_FINISH", "request finish: " + url, "Render", page != null && page.getApp() != null ? page.getApp().getAppId() : "", page != null ? page.getPageURI() : "", map);
            } catch (Throwable e) {
                RVLogger.e("WVWebViewClient", e);
            }
            return webResourceResponse;
        }
        // Nothing local matched, so the superclass decides. A null result lets the web view load
        // the URL from the network.
        WebResourceResponse webResourceResponse = super.shouldInterceptRequest(view, webResourceRequest);
        if (webResourceResponse != null) {
            try {
                RVProxy.get(RVMonitor.class).flowLog("REQUEST_FINISH", "request finish: " + url, "Render", page != null && page.getApp() != null ? page.getApp().getAppId() : "", page != null ? page.getPageURI() : "", null);
            } catch (Throwable e) {
                RVLogger.e("WVWebViewClient", e);
            }
            return webResourceResponse;
        } else {
            return null;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // The parsed URI is used only for its scheme; the raw url string is what the later steps
        // use.
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return super.shouldOverrideUrlLoading(webView, url);
        }
        String scheme = uri.getScheme();
        // Non-http(s) schemes open an activity when the switch allows it. The intent must be
        // browsable and has its component and selector cleared. Returning true consumes the
        // navigation. Parse failures or a missing activity are logged and fall through to the
        // permission check.
        if (!"https".equals(scheme) && !"http".equals(scheme) && ZalvoVexController.isWebSchemeToStartActivityEnabled()) {
            try {
                Context context = webView.getContext();
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                // 只允许可由浏览器唤起的页面，不让网页指定任意组件
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                if (context != null) {
                    context.startActivity(intent);
                    return true;
                }
            } catch (Throwable t) {
                RVLogger.w(Log.getStackTraceString(t));
            }
        }

        // A missing authentication proxy or app counts as DENY.
        ApiPermissionCheckResult checkResult;
        if (RVProxy.get(AuthenticationProxy.class) != null && page.getApp() != null) {
            checkResult = RVProxy.get(AuthenticationProxy.class).interceptUrlForTiny(url, page.getApp() != null ? page.getApp().getAppId() : "", page, false);
        } else {
            checkResult = ApiPermissionCheckResult.DENY;
        }

        // Only a successful check lets the superclass handle the URL. A denied or null result
        // returns true, so the web view does not load it.
        if (checkResult != null && checkResult.isSuccess()) {
            return super.shouldOverrideUrlLoading(webView, url);
        } else {
            return true;
        }
    }

    /**
     * js bridge ready js
     *
     * @return script that dispatches AlipayJSBridgeReady
     */
    public final String getJsBridgeReadyScript() {
        // The leading newline keeps the script off the last line of the file it is appended to.
        // The self-invoking function creates a plain 'Events' event with bubbles and cancelable
        // set to false (!1) and dispatches it on document, logging before and after.
        return "\n" +
                "(function() {\n" +
                "    console.log(\"load AlipayJSBridge dispatchEvent AlipayJSBridgeReady start\")\n" +
                "\tvar l = document.createEvent('Events');\n" +
                "\tl.initEvent('AlipayJSBridgeReady', !1, !1);\n" +
                "\tdocument.dispatchEvent(l);\n" +
                "\tconsole.log(\"load AlipayJSBridge dispatchEvent AlipayJSBridgeReady end\")\n" +
                "})()";
    }
}
