/*
 * Records page-load events (start, success, failure) with a first-load time for the UC-based web
 * container, and routes special URLs before the web view loads them. Navigation goes from
 * shouldOverrideUrlLoading into handleUrlLoading, which launches external apps by scheme or host,
 * sends password pages to native screens through interceptPasswordPage, and finally passes login
 * URLs to handleSessionExpired. Resource requests go through shouldInterceptRequest, which also
 * checks for the password page. onPageStarted sets pageStartTime and mUrl, and onPageFinished and
 * the error callbacks read them, so start must come first for the timing and URLs to match the
 * current page. After a successful auto-login, onLoginSuccessRedirect loads the redirect target on
 * the main thread through the shared static mainHandler.
 */
package com.global.seller.center.container.h5.uc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.text.TextUtils;
import android.view.View;

import app.util.ActivityUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.container.WebviewPage;
import com.global.seller.center.container.h5.IBaseWebViewClient;
import com.global.seller.center.foundation.login.api.ILoginService;
import com.global.seller.center.foundation.plugin.bridge.LZCookieManager;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.global.seller.center.middleware.log.LZDLogBase;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.router.api.INavigatorService;
import com.global.seller.center.router.api.IServiceResultListener;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebResourceError;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

import app.context.AppContext2;
import app.home.LocaleHelper;
import service.ServiceLocator;

import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * uc webview client
 */
public class LazadaUCWebViewClient extends WVUCWebViewClient implements IBaseWebViewClient {
    /**
     * Optional and may be null; notified on page start and on the integer-code onReceivedError
     * only.
     */
    public IWebViewLoadListener loadListener;
    /**
     * Elapsed-realtime timestamp set in onPageStarted; onPageFinished subtracts it, so a finish
     * with no earlier start reports the time since boot.
     */
    public long pageStartTime;
    /**
     * Last URL passed to onPageStarted; every failure event reports this page URL, not the URL of
     * the sub-request that failed.
     */
    private String mUrl;

    public LazadaUCWebViewClient(Context context) {
        super(context);
    }

    public void setLoadListener(IWebViewLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);

        // Uses the monotonic clock so wall-clock changes do not skew the duration; e.g. start at
        // 10000 ms and finish at 10850 ms gives firstLoadTime 850.
        long loadTime = SystemClock.elapsedRealtime() - pageStartTime;

        WebviewPage.create("PointLoadSuccessful")
                .put("url", url)
                .commit();

        WebviewPage.create("WebViewFirstLoadPerformance")
                .put("url", url)
                .put("firstLoadTime", loadTime)
                .commit();

        AppMonitor.Alarm.commitSuccess("monitor_module_load", "monitor_point_load");
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        // Forces the view visible on each page start in case it was hidden earlier.
        if (webView.getVisibility() != View.VISIBLE) {
            webView.setVisibility(View.VISIBLE);
        }
        mUrl = url;

        pageStartTime = SystemClock.elapsedRealtime();

        if (loadListener != null) {
            loadListener.onPageStarted();
        }

        WebviewPage.create("PointStartLoad")
                .put("url", url)
                .commit();
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Request-level errors are reported against the page URL in mUrl; unlike the integer-code
        // onReceivedError, they neither notify loadListener nor raise the AppMonitor failure
        // alarm.
        WebviewPage.create("PointLoadFailed")
                .put("url", mUrl)
                .commit();
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(webView, request, errorResponse);
        WebviewPage.create("PointLoadFailed")
                .put("url", mUrl)
                .commit();
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(webView, handler, error);
        WebviewPage.create("PointLoadFailed")
                .put("url", mUrl)
                .commit();
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        // Once the native password screen has been launched and the activity finished, an empty
        // JavaScript response keeps the request from being fetched.
        if (interceptPasswordPage(url, view)) {
            return new WebResourceResponse("text/javascript", "UTF-8", null);
        }
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView webView, final String url) {
        // Empty URLs skip custom routing; otherwise a true result from handleUrlLoading means the
        // web view must not load the URL itself.
        if (TextUtils.isEmpty(url)) {
            return super.shouldOverrideUrlLoading(webView, url);
        } else {
            if (handleUrlLoading(webView, url)) {
                return true;
            } else {
                return super.shouldOverrideUrlLoading(webView, url);
            }
        }
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, final String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        if (loadListener != null) {
            loadListener.onReceivedError(errorCode, description, failingUrl);
        }
        WebviewPage.create("PointLoadFailed")
                .put("url", mUrl)
                .commit();
        AppMonitor.Alarm.commitFail("monitor_module_load", "monitor_point_load",
                failingUrl, String.valueOf(errorCode), description);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
        if (interceptPasswordPage(s, webView)) {
            return new WebResourceResponse("text/javascript", "UTF-8", null);
        }
        return super.shouldInterceptRequest(webView, s);
    }

    /**
     * Matches any URL containing the password-change marker while the hosting activity is still
     * alive, opens a native screen, then finishes that activity so back does not return to the
     * page. The context is cast to Activity, so the web view must be created with an activity
     * context. passwordStatus 1 picks the change-password route; any other value picks the
     * forgot-password route.
     */
    public final boolean interceptPasswordPage(String url, WebView webView) {
        if (url != null && url.contains("settings_change_passwd") && !((Activity) webView.getContext()).isFinishing()) {
            String path;
            if (LoginModule.getInstance().getAccount().passwordStatus == 1) {
                path = "/login/settings_change_passwd";
            } else {
                path = "/login/forget_passwd";
            }
            Dragon.navigation(webView.getContext(), NavUri.get().path(path)
                    .scheme(AppContext2.getScheme()).host(AppContext2.getHost()))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .start();
            ((Activity) webView.getContext()).finish();
            return true;
        }
        return false;
    }

    /**
     * Tests fixed prefixes in order and returns true whenever a branch consumed the URL, even if
     * no app could be launched. URLs not consumed fall through to the session-expiry check.
     * Exceptions in the first block are caught; only the bank-app prefix then still counts as
     * handled, so its URL is never loaded in the page.
     */
    public final boolean handleUrlLoading(WebView webView, String url) {
        try {
            if (url.startsWith("kbank.kplus")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // Pinned to one package with no resolve check, so startActivity throws if that app
                // is missing; the catch below still reports the URL as handled.
                intent.setPackage("com.kasikorn.retail.mbanking.wap");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContext2.getContext().startActivity(intent);
                return true;
            } else if (url.startsWith("shopapp://")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setPackage("com.example.shopapp");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The launch time is recorded only when the target app resolves; the market branch
                // reads it to suppress a store link that follows soon after.
                if (ActivityUtils.canResolveActivity(AppContext2.getContext(), intent, PackageManager.MATCH_DEFAULT_ONLY)) {
                    AppContext2.getContext().startActivity(intent);
                    lastLaunchTime = System.currentTimeMillis();
                }
                return true;
            } else if (url.startsWith("alipays://platformapi/startApp")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setPackage("com.eg.android.AlipayGphone");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (ActivityUtils.canResolveActivity(AppContext2.getContext(), intent, PackageManager.MATCH_DEFAULT_ONLY)) {
                    AppContext2.getContext().startActivity(intent);
                }
                return true;
            } else if (url.startsWith("market://details")) {
                // Example: shop app launched at t=1000000 ms and a market URL at t=1002000 ms
                // gives 2000, not above 3000, so the store is not opened but the URL is still
                // consumed. lastLaunchTime starts at 0, so without an earlier launch the store
                // opens.
                if ((System.currentTimeMillis() - lastLaunchTime) > 3000) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppContext2.getContext().startActivity(intent);
                }
                return true;
            } else if (url.startsWith("sellerapp://")) {
                // In debug builds the package id in the URL is rewritten to its .dev form; the
                // second check keeps an id that is already .dev from becoming .dev.dev.
                if (AppContext2.isDebug() && url.contains("com.sc.sellerapp") && !url.contains("com.sc.sellerapp.dev")) {
                    url = url.replace("com.sc.sellerapp", "com.sc.sellerapp.dev");
                }
                Dragon.navigation(AppContext2.getContext(), url).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
                return true;
            } else if (url.startsWith("mini://")) {
                ServiceLocator.getInstance().getService(INavigatorService.class).navigate(webView.getContext(), url);
                return true;
            } else if (url.startsWith("intent://")) {
                Context context = webView.getContext();
                // 解析intent scheme URL
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                if (intent != null) {
                    // Clearing the component and selector after parsing means only BROWSABLE
                    // activity filters can match the intent. An intent that does not resolve is
                    // dropped but still reported as handled.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                }
                if (intent != null && context.getPackageManager().resolveActivity(intent,
                        PackageManager.MATCH_DEFAULT_ONLY) != null) {
                    context.startActivity(intent);
                }
                return true;
            } else if (interceptPasswordPage(url, webView)) {   //忘记密码
                return true;
            } else {
                Uri uri = Uri.parse(url);
                String host = uri.getHost();
                // Links to one of six fixed hosts go to the system as a plain VIEW intent so
                // another app can open them; other URLs continue to the session check.
                if (!TextUtils.isEmpty(host) && ("c.shop-sg.example".equals(host) || "c.shop-id.example".equals(host) || "c.shop-my.example".equals(host) || "c.shop-ph.example".equals(host) || "c.shop-th.example".equals(host) || "c.shop-vn.example".equals(host))) {
                    //需要打开外部app的h5链接
                    Intent jumpIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    Context context = webView.getContext();
                    if (context != null) {
                        context.startActivity(jumpIntent);
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (url != null && url.startsWith("kbank.kplus")) {
                return true;
            }
        }
        try {
            // Runs after the routing block even when that block threw; the cast requires a
            // WVUCWebView, and a failed cast is only logged.
            if (handleSessionExpired(url, (WVUCWebView) webView)) {
                return true;
            }
        } catch (Exception e) {
            LogHelper.moduleError(LZDLogBase.Module.QAP, "filterUrlLoading Method Exception: ", e.getMessage());
        }
        return false;
    }

    /**
     * Wall-clock ms of the last shop-app launch that resolved; read by the market branch.
     */
    public long lastLaunchTime;

    /**
     * Counts handled login URLs; only the first one triggers auto-login, and nothing in this class
     * resets it, so later login URLs load normally in the page.
     */
    public int sessionRetryCount = 0;
    // session 过期重新登录
    public static Pattern sellerLoginPattern = Pattern.compile("\\/seller\\/login");
    /**
     * Both patterns are searched with find(), so a match anywhere in the URL, query string
     * included, counts as a login URL.
     */
    public static Pattern aliexpressLoginPattern = Pattern.compile("\\/login.aliexpress.com");

    /**
     * Returns true only when an auto-login request was sent: a login URL, the first attempt, push
     * enabled and a login service found. In every other case the web view loads the login page
     * itself. On success the redirect target is loaded; on failure the original login URL is
     * reloaded.
     */
    public final boolean handleSessionExpired(String url, final WVUCWebView wvUCWebView) {
        try {
            if (isLoginUrl(url)) {    //session 过期重新登录
                if (sessionRetryCount == 0) {
                    sessionRetryCount++;
                    LogHelper.debug("ContainerWVUCWebViewClient", "session 过期，重新登录");
                    // When isPushEnabled is false, the single attempt is still used up without any
                    // login request.
                    if (AppContext2.isPushEnabled()) {
                        ILoginService loginService = ServiceLocator.getInstance().getService(ILoginService.class);
                        if (loginService != null) {
                            loginService.autoLogin(new IServiceResultListener<Object>() {
                                @Override
                                public void onSuccess(Object data) {
                                    LogHelper.debug("ContainerWVUCWebViewClient", "session 过期，重新登录成功");
                                    onLoginSuccessRedirect(url, wvUCWebView);
                                }

                                @Override
                                public void onError(String code, String msg) {
                                    LogHelper.info("ContainerWVUCWebViewClient", "session 过期，重新登录失败");
                                    // The listener's calling thread is not fixed here, so the
                                    // reload is posted to the main looper, where web view calls
                                    // belong.
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            wvUCWebView.loadUrl(url);
                                        }
                                    });
                                }
                            });
                            return true;
                        }
                    }
                } else {
                    LogHelper.debug("ContainerWVUCWebViewClient", "session 过期，重新登录次数：" + sessionRetryCount);
                }
            }
        } catch (Exception e) {
            LogHelper.error("ContainerWVUCWebViewClient", e);
        }
        return false;
    }

    /**
     * Returns false instead of throwing, e.g. for a null URL, where matcher() throws.
     */
    public final boolean isAliexpressLogin(String url) {
        try {
            Matcher matcher = aliexpressLoginPattern.matcher(url);
            return matcher.find();
        } catch (Exception e) {
            LogHelper.moduleError(LZDLogBase.Module.QAP, "", e.getMessage());
        }
        return false;
    }

    public final boolean isLoginUrl(String url) {

        try {
            Matcher matcher = sellerLoginPattern.matcher(url);
            if (matcher.find()) {
                return true;
            }
            return isAliexpressLogin(url);
        } catch (Exception e) {
            LogHelper.moduleError(LZDLogBase.Module.QAP, "", e.getMessage());
        }

        return false;
    }

    /**
     * For URLs matching the second login pattern, the params query parameter comes first.
     * Otherwise the first of redirect, url or redirectUrl, in the order the names appear, is
     * returned decoded; e.g. ?url=%2Fhome returns /home. Returns null when none is present or
     * parsing fails, e.g. on an opaque URI, where getQueryParameterNames throws.
     */
    public final String extractRedirectUrl(String url) {
        try {
            final Uri uri = Uri.parse(url);
            final Set<String> keys = uri.getQueryParameterNames();
            if (isAliexpressLogin(url)) {
                for (String key : keys) {
                    if (StringUtils2.isEqual(key, "params")) {
                        return uri.getQueryParameter(key);
                    }
                }
            }
            for (String key : keys) {
                if (StringUtils2.isEqual(key, "redirect")
                        || StringUtils2.isEqual(key, "url")
                        || StringUtils2.isEqual(key, "redirectUrl")) {
                    return uri.getQueryParameter(key);
                }
            }
        } catch (Exception e) {
            LogHelper.moduleError(LZDLogBase.Module.QAP, "H5Controller", e.getMessage());
        }
        return null;
    }

    /**
     * Cookies are read on the calling thread, then synced and the target loaded together on the
     * main thread so the new request carries the new session. With no redirect target, nothing is
     * loaded and the view stays where it is.
     */
    public final void onLoginSuccessRedirect(String url, WVUCWebView webView) {
        LogHelper.debug("ContainerWVUCWebViewClient", "重新登录成功，拦截的url：" + url);
        final String redirectUrl = extractRedirectUrl(url);
        LogHelper.debug("ContainerWVUCWebViewClient", "重新登录成功，跳转url：" + redirectUrl);
        final List cookies = LocaleHelper.getCookies();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (redirectUrl != null) {
                    LZCookieManager.syncCookies(cookies);
                    webView.loadUrl(redirectUrl);
                } else {
                    LogHelper.debug("ContainerWVUCWebViewClient", "onPageStart: cookie is null ");
                }
            }
        });
    }

    /**
     * Static and shared by all instances; bound to the main looper so posted runnables reach the
     * web view on the UI thread.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
}
