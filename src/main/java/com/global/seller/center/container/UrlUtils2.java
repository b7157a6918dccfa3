package com.global.seller.center.container;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.taobao.windvane.extra.core.WVCore;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.middleware.kit.env.EnvConfig;

import java.net.URI;
import java.util.Map;

/**
 * URL helpers of the web container: qap links rewritten to the H5 domain, the choice of web core and which
 * scanned links the app opens itself.
 */
public class UrlUtils2 {

    public static boolean isHttpUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /** The system web view serves the page when the UC core is unavailable or the page asks to retry with it. */
    public static boolean isTempWebview(String url) {
        return !WVCore.getInstance().isUCSupport() || (url != null && url.contains("retryWithSystemCore=true"));
    }

    /** A relative url is resolved against the current page; an absolute one is returned as given. */
    public static String resolveUrl(String baseUrl, String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(baseUrl) || Uri.parse(url).isAbsolute()) {
            return url;
        }
        try {
            return URI.create(baseUrl).resolve(url).toString();
        } catch (IllegalArgumentException e) {
            return url;
        }
    }

    /**
     * "qap:///page.js?x=1" becomes "https://H5-domain/page.js?x=1" (a qap link with a host keeps it); params, when it
     * is a JSON object, adds its entries as query parameters.
     */
    public static String rewriteQapUrl(String qapUrl, String params) {
        if (TextUtils.isEmpty(qapUrl)) {
            return qapUrl;
        }
        Uri uri = Uri.parse(qapUrl);
        Uri.Builder builder = uri.buildUpon().scheme("https");
        if (TextUtils.isEmpty(uri.getAuthority())) {
            builder.authority(EnvConfig.getEnvProperties().getLazadaDomain());
        }
        if (!TextUtils.isEmpty(params) && params.trim().startsWith("{")) {
            try {
                JSONObject extra = JSON.parseObject(params);
                for (Map.Entry<String, Object> e : extra.entrySet()) {
                    builder.appendQueryParameter(e.getKey(), String.valueOf(e.getValue()));
                }
            } catch (RuntimeException ignored) {
                // not a JSON object: nothing to add
            }
        }
        return builder.build().toString();
    }

    /** A scanned link opens in the app only when it is a web page of the app's own H5 domain. */
    public static boolean shouldHandleNatively(Context context, String url) {
        if (!isHttpUrl(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        String domain = EnvConfig.getEnvProperties().getLazadaDomain();
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(domain)) {
            return false;
        }
        if (domain.startsWith("www.")) {
            domain = domain.substring(4);
        }
        return host.equals(domain) || host.endsWith("." + domain);
    }

    public static String getAppVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
