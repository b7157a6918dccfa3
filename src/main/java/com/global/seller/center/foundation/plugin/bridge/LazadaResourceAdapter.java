/*
 * Serves resources and string cache entries to the hybrid container's web views from one shared
 * instance. A resource request goes first to an optional delegate adapter set from outside, then
 * to the parent class's local lookup, and for the UC web view finally to an OkHttp fetch when
 * ResourceConfig allows that file extension. Around the UC path it sends success or failure alarms
 * for non-image files, and a load-time statistic for local hits and network-eligible loads, tagged
 * with the page value and the URL without its query. String cache entries are keyed per logged-in
 * user and normalised URL, and getCache removes an entry when it reads it.
 */
package com.global.seller.center.foundation.plugin.bridge;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.middleware.storage.cache.LazadaStringCacheManager;
import com.taobao.qianniu.qap.adapter.IQAPWebResourceAdapter;
import com.taobao.qianniu.qap.container.h5.QAPResourceAdapter;
import com.taobao.qianniu.qap.container.h5.QAPUCWebView;
import com.taobao.qianniu.qap.plugin.QAPApp;
import com.uc.webview.export.WebView;

import app.seller.base.common.foundation.core.monitor.ResourceMonitor;
import app.seller.base.common.foundation.core.resource.ResourceConfig;
import app.seller.base.common.foundation.core.service.HttpClientProvider;
import app.seller.base.common.foundation.core.service.StatTracker;
import app.seller.base.common.foundation.core.util.UrlUtils;
import com.global.seller.center.middleware.core.context.AppContextHolder;
import com.global.seller.center.middleware.log.AppLogger;
import d.w.r.a.l.i_2;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class LazadaResourceAdapter extends QAPResourceAdapter {

    public static final String TAG2 = "LazadaResourceAdapter";

    /**
     * Sends the load-time statistic built in the finally block of getUCResource.
     */
    private StatTracker statTracker = new StatTracker();

    /**
     * Optional delegate that getResource and getUCResource consult before any other lookup; when
     * it is null, or when it returns null, the usual path runs.
     */
    private IQAPWebResourceAdapter webResourceAdapter;

    /**
     * The user id prefix gives the same page distinct keys for two accounts. The normalised URL
     * makes links that differ only by spm or navbar share one key. The joined string is then
     * passed through i_2.f.
     */
    private String buildCacheKey(String url) {
         return i_2.f(LoginModule.getInstance().getUserId() + "_" + normalizeUrl(url));
    }

    /**
     * Holds the single instance, built once when this holder class is first initialised, which
     * happens on the first getInstance call.
     */
    public static final class InstanceHolder {
        private static final LazadaResourceAdapter instance = new LazadaResourceAdapter();

        private InstanceHolder() {
        }

        public static LazadaResourceAdapter getInstance() {
            return instance;
        }
    }

    public static LazadaResourceAdapter getInstance() {
        return InstanceHolder.getInstance();
    }

    private LazadaResourceAdapter() {
        super();
    }

    private String stripQueryString(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String[] items = url.split("\\?");

        if (items != null && items.length > 0) {
            return items[0];
        }

        return url;
    }

    /**
     * Query keys, compared ignoring case, that normalizeUrl drops so they don't split cache
     * entries.
     */
    private static final String[] ignoredKeys = {
            "spm", "navbar"
    };

    private static String normalizeUrl(String inputUrl) {
        if (TextUtils.isEmpty(inputUrl)) {
            return "_EMPTY_";
        }

        Uri url = Uri.parse(inputUrl);

        StringBuilder builder = new StringBuilder(inputUrl.length());

        builder.append(url.getScheme());
        builder.append("://");
        builder.append(url.getHost());
        builder.append(url.getPath());

        Map<String, String> queryMap = UrlUtils.parseQuery(inputUrl);

        if (! queryMap.isEmpty()) {
            builder.append("?");
        }

        for (Map.Entry<String, String> entry : queryMap.entrySet()) {
            String key = entry.getKey();
            boolean ignored = false;

            for (String str : ignoredKeys) {
                if (str.equalsIgnoreCase(key)) {
                    ignored = true;
                    break;
                }
            }

            if (! ignored) {
                builder.append(entry.getKey());
                builder.append("=");
                builder.append(entry.getValue());
                builder.append("&");
            }
        }

        return builder.toString();
    }

    /**
     * Returns true for anything outside the six image extensions, including an empty or null
     * extension, because equalsIgnoreCase never matches null.
     */
    public boolean isNonImageExtension(String extension) {
        return !(
                "png".equalsIgnoreCase(extension) ||
                        "jpg".equalsIgnoreCase(extension) ||
                        "jpeg".equalsIgnoreCase(extension) ||
                        "webp".equalsIgnoreCase(extension) ||
                        "gif".equalsIgnoreCase(extension) ||
                        "bmp".equalsIgnoreCase(extension)
        );
    }

    /**
     * Reads the entry that putCache wrote under the same per-user key, then removes that key with
     * removeSync before returning the content it read.
     */
    @Override
    public String getCache(String url) {
        AppLogger.debug(TAG2, "getCache, url: " + url);
        String cacheKey = buildCacheKey(url);

        String content = (String) LazadaStringCacheManager.getInstance().getSync(cacheKey);

        LazadaStringCacheManager.getInstance().removeSync(cacheKey);

        return content;
    }

    /**
     * Gives the delegate adapter the first chance; with no delegate, or a null from it, the parent
     * lookup answers.
     */
    @Override
    public WebResourceResponse getResource(QAPApp app, String url) {
        if (webResourceAdapter != null) {
            WebResourceResponse response = webResourceAdapter.getResource(app, url);

            if (response != null) {
                return response;
            }
        }

        return super.getResource(app, url);
    }

    /**
     * Returns null when the view is null or destroyed, or when no source produces a body. A
     * delegate response returns at once, with no alarm or statistic. A local hit, and any load
     * that ResourceConfig sends to the network, is timed from startLoadTime to the finally block.
     */
    @Override
    public com.uc.webview.export.WebResourceResponse getUCResource(QAPApp app, WebView webView, String url) {
        AppLogger.debug(TAG2, "getUCResource, isLogin: " + LazadaWebViewApiAdapter.isLoginUrl(url) + ", url: " + url);

        if (webView != null && !webView.isDestroied()) {
            long startLoadTime = 0l;
            long totalLoadTime = 0l;
            boolean isFromLocal = false;
            boolean isTrackResourceLoad = false;
            String pageName = null;
            // Marks the start for ResourceMonitor before any lookup, delegate hits included.
            ResourceMonitor.onLoadStart(url);
            startLoadTime = SystemClock.elapsedRealtime();

            if (webView instanceof QAPUCWebView) {
                try {
                    // The page value only labels the reports; if any step of this chain throws,
                    // pageName stays null and is passed through UrlUtils.safeValue below.
                    pageName = ((QAPUCWebView) webView).getPageContext().e().getQAPAppPageIntent().getPageValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            try {
                if (webResourceAdapter != null) {

                    com.uc.webview.export.WebResourceResponse response = webResourceAdapter.getUCResource(app, webView, url);

                    if (response != null) {
                        return response;
                    }
                }

                // The extension decides both whether alarms are sent (image files are skipped) and
                // whether a network fetch is tried.
                String extension = MimeTypeMap.getFileExtensionFromUrl(url);

                JSONObject dimesionExt = new JSONObject();
                dimesionExt.put("pageValue", UrlUtils.safeValue(pageName));
                dimesionExt.put("urlKey", stripQueryString(url));
                String dimesionExtStr = JSON.toJSONString(dimesionExt);

                // Parent lookup for a locally packaged resource.
                com.uc.webview.export.WebResourceResponse webResourceResponse = super.getUCResource(app, webView, url);

                if (webResourceResponse != null) {
                    // tracked as a local load in finally, also when reporting the alarm fails
                    isFromLocal = true;
                    isTrackResourceLoad = true;
                    if (isNonImageExtension(extension)) {
                        AppMonitor.Alarm.commitSuccess("Page_QAP", "qap_resource_performence", dimesionExtStr);
                    }
                    return webResourceResponse;
                }

                // A local miss counts as an alarm failure for a non-image file even when the
                // network fetch below then succeeds.
                if (isNonImageExtension(extension)) {
                    AppMonitor.Alarm.commitFail("Page_QAP", "qap_resource_performence", dimesionExtStr, "", "");
                }
                // Reusing the tracking flag means the load-time statistic is sent only for
                // extensions eligible for network loading, whether the fetch then succeeds or not.
                isTrackResourceLoad = ResourceConfig.shouldLoadFromNetwork(extension);
                if (isTrackResourceLoad) {
                    try {
                        // maxStale of 300 seconds lets OkHttp answer from its cache with a
                        // response up to five minutes past its freshness lifetime instead of going
                        // to the network.
                        Request requestBuilder = new Request.Builder()
                                .cacheControl(new CacheControl.Builder().maxStale(300, TimeUnit.SECONDS).build())
                                .url(url)
                                .build();

                        Call call = HttpClientProvider.getInstance().getClient().newCall(requestBuilder);

                        long requestStartTime = System.currentTimeMillis();

                        Response response = null;

                        try {
                            // A failed execute leaves response null, so neither branch below runs
                            // and the method returns null after the statistic is sent.
                            response = call.execute();
                        } catch (Exception e) {
                            AppLogger.error(TAG2, e);
                            ResourceMonitor.onLoadError(url, e);
                        }

                        if (response != null && response.isSuccessful() && response.body() != null) {
                            if (AppContextHolder.isDebug()) {
                                AppLogger.debug(TAG2, "\nend request, cost: " + (System.currentTimeMillis() - requestStartTime)
                                        + ", url:" + url + "\nresponse cache:" + response.cacheResponse()
                                        + "\nresponse net:" + response.networkResponse() + "\nresponse cache control:"
                                        + response.cacheControl());
                            }


                            // Unknown extensions, such as a URL with no file suffix, are served as
                            // text/html.
                            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                            if (TextUtils.isEmpty(mime)) {
                                mime = "text/html";
                            }
                            // The whole body is read into memory before the web view receives it.
                            com.uc.webview.export.WebResourceResponse contentResponse = new com.uc.webview.export.WebResourceResponse(mime, "UTF-8", new ByteArrayInputStream(response.body().bytes()));

                            // Lets pages from any origin read the returned content.
                            contentResponse.setResponseHeaders(new HashMap<String, String>() {
                                {
                                    put("Access-Control-Allow-Origin", "*");
                                }
                            });

                            return contentResponse;
                        } else if (response != null && response.body() != null) {
                            response.body().close();
                        }
                    } catch (Exception e) {
                        AppLogger.error("getUCResource, okhttp url: " + url, e);
                    }
                }
            } finally {
                // Message carries urlKey, isLocal and pageValue as dimensions and loadTime in
                // milliseconds as the measure, since elapsedRealtime counts milliseconds.
                if (isTrackResourceLoad) {
                    totalLoadTime = SystemClock.elapsedRealtime() - startLoadTime;
                    JSONObject dimesionSBExt = new JSONObject();
                    dimesionSBExt.put("urlKey", stripQueryString(url));
                    dimesionSBExt.put("isLocal", String.valueOf(isFromLocal));
                    dimesionSBExt.put("pageValue", UrlUtils.safeValue(pageName));
                    JSONObject measureSBExt = new JSONObject();
                    measureSBExt.put("loadTime", new Long(totalLoadTime));

                    JSONObject msgExt = new JSONObject();
                    msgExt.put("dimensionValues", dimesionSBExt);
                    msgExt.put("measureValues", measureSBExt);

                    statTracker.trackStat("Page_QAP", "qap_resource_performence", msgExt);
                }
            }
        } else {
            // A null or destroyed view gets no lookup at all; for a null view the log prints true
            // for isDestroied.
            AppLogger.warn(TAG2, "getUCResource, view: " + webView + ", isDestroied: " + ((webView != null) ? webView.isDestroied() : true));
        }
        return null;
    }

    /**
     * 中间件提供接口，供外部直接进行资源缓存
     */
    public void cacheResource(String url, byte[] content) {
        // Same MIME rule as the network path: taken from the URL's extension, and text/html when
        // unknown.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (TextUtils.isEmpty(mime)) {
            mime = "text/html";
        }

        // The bytes, MIME type and UTF-8 encoding are wrapped together and handed to a_5.c under
        // the URL.
        d.w.r.a.f.g.d_2.b_2 localResource = new d.w.r.a.f.g.d_2.b_2(content, mime, "UTF-8");
        a_5.c(url, localResource);
    }

    public void setWebResourceAdapter(IQAPWebResourceAdapter webResourceAdapter) {
        this.webResourceAdapter = webResourceAdapter;
    }

    /**
     * 中间件提供接口，供外部直接进行资源缓存
     */
    @Override
    public void putCache(String key, String content, long expire) {
        AppLogger.debug(TAG2, "putCache, url: " + key + ", expire:" + expire);
        String cacheKey = buildCacheKey(key);

        LazadaStringCacheManager.getInstance().putSync(cacheKey, content, expire);
    }
}
