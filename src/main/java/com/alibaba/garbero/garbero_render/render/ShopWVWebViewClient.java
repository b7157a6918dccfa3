/*
 * Serves the shop renderer's web requests from local caches when the base web view client returns
 * nothing, and falls back to a web-page downgrade when a plugin script is missing.
 * shouldInterceptRequest tries the superclass first, then matches the URL against the index page,
 * plugin scripts, the index script and package resources, building each response from cached text.
 * Missing index or plugin content is reported to the monitor. For plugins, tryDowngrade is also
 * called, which opens a configured downgrade URL and exits the app. The downgrade is guarded by a
 * point stored in the app's launch monitor data, so repeat calls do nothing once that point is
 * recorded.
 */
package com.alibaba.garbero.garbero_render.render;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.garbero.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.garbero.kit.api.cache.GarberoCache;
import com.alibaba.garbero.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.garbero.kit.api.proxy.IRouterProxy;
import com.alibaba.garbero.kit.api.utils.GarbeRoUrlUtils;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import app.launch.LaunchMonitor;
import app.widget.config.CacheConfig;
import app.util3.TalrenorAppHelper;

public class ShopWVWebViewClient extends WVWebViewClient {
    public ShopWVWebViewClient(Context context, Page page, Render render) {
        super(context, page, render);
    }

    //是否需要回退到网页模式
    public final boolean tryDowngrade() {
        // Any Throwable below, including one from the router or the URL helpers, is printed and
        // turns into a false result.
        try {
            App app = TalrenorAppHelper.toApp(getPage());
            if (app == null) {
                return false;
            }
            LaunchMonitorData appLaunchMonitorData = LaunchMonitor.getAppMonitorData(app);
            // Proceeds when there is no monitor data, or when the downgrade point is not yet
            // recorded and the app is still alive; otherwise the method returns false.
            if (appLaunchMonitorData == null || (!appLaunchMonitorData.containsKey("shopDowngrade") && !app.isDestroyed())) {
                //防止重复回退
                if (appLaunchMonitorData != null) {
                    // The point is recorded before the URL and query checks below, so a downgrade
                    // that stops at a missing URL or query is not tried again either.
                    appLaunchMonitorData.addPoint("shopDowngrade");
                }
                String downgradeUrl = CacheConfig.getShopDowngradeUrl();
                String query = GarbeRoUrlUtils.getUrlQuery(app);
                if (!TextUtils.isEmpty(downgradeUrl) && !TextUtils.isEmpty(query)) {
                    downgradeUrl = downgradeUrl + "&" + GarbeRoUrlUtils.getUrlQuery(app);
                    RVEnvironmentService environmentService = RVProxy.get(RVEnvironmentService.class);
                    if (environmentService == null) {
                        return false;
                    }
                    //topActivity有可能为空
                    WeakReference<Activity> topActivityRef = environmentService.getTopActivity();
                    Context topActivity;
                    if (topActivityRef == null || topActivityRef.get() == null) {
                        //获取不到topActivity时使用applicationContext拉起
                        topActivity = environmentService.getApplicationContext();
                    } else {
                        topActivity = topActivityRef.get();
                    }
                    RVLogger.e("ShopWVWebViewClient", "downgradeUrl: " + downgradeUrl);
                    IRouterProxy routerProxy = RVProxy.get(IRouterProxy.class);
                    Bundle bundle = new Bundle();
                    // Every '_talrenor_appid' in the URL is rewritten to 'talrenor_appid' before
                    // the URL is opened from the chosen context.
                    routerProxy.openURL(topActivity, null, downgradeUrl.replace("_talrenor_appid", "talrenor_appid"), null, bundle);
                    // The current app is closed after the downgrade page is opened, unless it is
                    // already destroyed.
                    if (!app.isDestroyed()) {
                        app.exit();
                    }
                    return true;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    public final WebResourceResponse getIndexHtmlResponse() {
        // Tries the cached template first; only a null result, not an empty one, falls back to
        // GarberoCache.getTemplateString.
        String indexHtml = readCachedResource("index.html");
        if (indexHtml == null) {
            indexHtml = GarberoCache.getTemplateString("index.html");
        }

        // Null or empty content is reported as a custom native error, but a response is still
        // built from it.
        if (TextUtils.isEmpty(indexHtml)) {
            Map<String, Object> params = new HashMap<>();
            RVProxy.get(RVMonitor.class).error(getPage(),  "RV_NATIVE_CUSTOM_ERROR", "店铺-白屏3",  "index.html 资源丢失，页面白屏", new HashMap<String, String>(), params);
        }

        return GarberoCache.buildWebResponse(indexHtml,  "text/html", "utf-8");
    }

    public final WebResourceResponse getIndexJsResponse() {
        String indexJs = readCachedResource("index.js");

        if (indexJs == null) {
            // Same fallback rule as the index page: only null triggers the template lookup.
            indexJs = GarberoCache.getTemplateString("index.js");
        }

        if (TextUtils.isEmpty(indexJs)) {
            Map<String, Object> params = new HashMap<>();
            RVProxy.get(RVMonitor.class).error(getPage(),  "RV_NATIVE_CUSTOM_ERROR", "店铺-白屏1",  "index.js资源丢失，页面白屏",new HashMap<String, String>(), params);
        }

        return GarberoCache.buildWebResponse(indexJs, "application/javascript", "utf-8");
    }

    public final String getSecondLastSegment(String url) {
        if (url == null) {
            return null;
        }
        String[] segments = url.split("/");
        // String.split drops trailing empty strings, so 'a/b/' gives two segments and returns
        // null, as does any URL with fewer than three segments.
        if (segments.length < 3) {
            return null;
        }
        return segments[segments.length - 2];
    }

    public final WebResourceResponse getPluginResponse(String url) {
        // The package name comes from the URL's second-last segment; a short URL passes a null
        // name through to readPackageResource.
        String pluginJs = GarberoCache.readPackageResource(getSecondLastSegment(url), "index.js");
        // Content shorter than 100 characters counts as missing: the URL is reported to the
        // monitor and a downgrade is attempted, and the response is built from the read content in
        // every branch.
        if (TextUtils.isEmpty(pluginJs) || pluginJs.length() < 100) {
            Map<String, Object> params = new HashMap<>();
            params.put("resourceUrl", url);
            RVProxy.get(RVMonitor.class).error(getPage(),  "RV_NATIVE_CUSTOM_ERROR", "店铺-白屏2",  "index.plugin.js 资源丢失，页面白屏", new HashMap<String, String>(), params);
            boolean isDowngrade = tryDowngrade();
            if (!isDowngrade) {
                return GarberoCache.buildWebResponse(pluginJs, "application/javascript", "utf-8");
            }
        }

        return GarberoCache.buildWebResponse(pluginJs, "application/javascript", "utf-8");
    }

    public final String readCachedResource(String path) {
        String content = GarberoCache.readTemplateString(path);
        return content;
    }

    public final boolean isPluginUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // A query string or fragment after '.js' makes this check fail.
        return url.contains("__plugins__/") && url.endsWith(".js");
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        String currentUrl = request.getUrl().toString();

        // Per-request perf logging runs only when the page's app is in debug framework mode.
        if (getPage() != null && GarbeRoUrlUtils.isDebugFramework(getPage().getApp())) {
            RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render::shouldInterceptRequest", currentUrl);
        }

        if ("https://hybrid.miniapp.taobao.com/index.js".equals(currentUrl)) {
            RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render", "start request index Js resource");
        }
        // The superclass gets the first chance; the local fallbacks below run only when it returns
        // null.
        WebResourceResponse response = super.shouldInterceptRequest(view, request);
        currentUrl = request.getUrl().toString();
        if (response == null && !TextUtils.isEmpty(currentUrl)) {
        if (currentUrl.startsWith("https://hybrid.miniapp.taobao.com/index.html")) {
            return getIndexHtmlResponse();
        } else if (isPluginUrl(currentUrl)) {
            return getPluginResponse(currentUrl);
        } else if (currentUrl.startsWith("https://hybrid.miniapp.taobao.com/index.js")) {
            return getIndexJsResponse();
        } else if (currentUrl.startsWith("https://appx/")) {
                if (currentUrl.contains("#")) {
                    currentUrl = currentUrl.split("#")[0];
                }
                String content = GarberoCache.packageResources(currentUrl);
                // The extra script suffix is appended to af-appx.min.js only when the package
                // content is non-empty.
                if (currentUrl.startsWith("https://appx/af-appx.min.js") && !TextUtils.isEmpty(content)) {
                    content += AppxScriptHelper.getAppxScriptSuffix();
                }
                // The MIME type comes from the fragment-free URL; URLs matching no branch keep a
                // null response, which leaves loading to the web view.
                response = GarberoCache.buildWebResponse(content, FileUtils.getMimeType(currentUrl), "utf-8");
            }
        }
        return response;
    }
}
