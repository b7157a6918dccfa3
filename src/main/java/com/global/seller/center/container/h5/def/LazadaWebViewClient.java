/*
 * Customizes WebView navigation and load reporting for an H5 container page.
 * shouldOverrideUrlLoading sends each non-empty URL to filterUrlLoading. That method hands special
 * schemes, certain hosts and password-change links to other apps or in-app routes. It then falls
 * back to a session check that auto-logs-in once and reloads the redirect target with fresh
 * cookies. onPageStarted records the current URL and start time, which later success and failure
 * callbacks read to report load time and failures. Reloads triggered from login callbacks run on
 * the main thread through the shared static handler.
 */
package com.global.seller.center.container.h5.def;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.taobao.windvane.webview.WVWebViewClient;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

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

import app.context.AppContext2;

import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tracking.AnalyticsTracker;

import app.home.LocaleHelper;

import service.ServiceLocator;

public class LazadaWebViewClient extends WVWebViewClient implements IBaseWebViewClient {
    private static final String TAB = "ContainerWebViewClient";

    /**
     * Used with find(), so the path fragment can appear anywhere in the URL; for example, any host
     * followed by /seller/login?redirect=... matches.
     */
    private static Pattern sLoginTaobaoUrlPattern = Pattern.compile("\\/seller\\/login");
    /**
     * Second login pattern. The login check consults it only when the first pattern has no match,
     * and parseRedirectUri uses it to decide whether the params key is read first.
     */
    private static Pattern sLoginAEUrlPattern = Pattern.compile("\\/login.aliexpress.com");
    /**
     * URL of the most recently started page. Failure reports use it instead of the failing
     * request's URL, so a subresource error is reported under the page URL.
     */
    private String mUrl;
    /**
     * Elapsed-realtime timestamp set in onPageStarted; onPageFinished subtracts it to get
     * firstLoadTime. It is zero until a page starts.
     */
    private long mInitTime;
    private IWebViewLoadListener iWebViewLoadListener;
    /**
     * Wall-clock time of the last launch into the app-scheme handler. Store links arriving within
     * 3000 ms after it are swallowed.
     */
    private long mGotoLazadaTime;

    /**
     * Counts auto-login attempts for this client instance. It is never reset, so only the first
     * login-URL hit per instance triggers auto-login.
     */
    private int retryTimes = 0;
    /**
     * Shared by all instances. It posts loads from login callbacks onto the main thread, where
     * WebView calls must run.
     */
    public static Handler mHandler = new Handler(Looper.getMainLooper());

    public LazadaWebViewClient(Context context) {
        super(context);
    }

    /**
     * 是否拦截重置密码
     *
     * @return 拦截后跳转处理，则返回true，否则对该请求不处理
     */
    private boolean checkChangePwd(String url, WebView webView) {
        // Precondition: the WebView's context must be an Activity, since the cast fails otherwise.
        // The match is by substring, so any URL containing the marker triggers the redirect,
        // including resource requests seen by shouldInterceptRequest.
        if (url != null && url.contains("settings_change_passwd") && !((Activity)webView.getContext()).isFinishing() ) {
            String changePwdNavUrl = null;
            // passwordStatus 1 routes to the change-password screen; any other value routes to the
            // forgot-password screen.
            if (LoginModule.getInstance().getAccount().passwordStatus == 1) {
                changePwdNavUrl = "/login/settings_change_passwd";
            } else {
                changePwdNavUrl = "/login/forget_passwd";
            }

            // Builds an in-app route from the app's own scheme and host plus the chosen path.
            NavUri navUri = NavUri.get()
                    .path(changePwdNavUrl)
                    .scheme(AppContext2.getScheme())
                    .host(AppContext2.getHost());

            Dragon.navigation(webView.getContext(), navUri)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .start();
            ((Activity) webView.getContext()).finish();
            return true;
        }
        return false;
    }

    /**
     * Returns true only when a login-page URL is hit for the first time,
     * AppContext2.isPushEnabled() is true and a login service is found. In that case the load is
     * cancelled while autoLogin runs asynchronously. Later hits only log the retry count and
     * return false, so the login page loads normally.
     */
    private boolean filterAndRefreshCookie(String url,WebView webView) {
        try {
            if (isTaobaoLoginUrl(url)){
                if (retryTimes == 0){
                    // Incremented before autoLogin starts, so a second login URL arriving while
                    // the login is still pending is not retried.
                    retryTimes++;
                    LogHelper.debug(TAB,"session 过期，重新登录");
                    if (AppContext2.isPushEnabled()) {
                        ILoginService iLoginService = ServiceLocator.getInstance().getService(ILoginService.class);
                        if(iLoginService != null) {
                            iLoginService.autoLogin(new IServiceResultListener<Object>() {
                                @Override
                                public void onError(String errorCode, String msg) {
                                    LogHelper.info(TAB,"session 过期，重新登录失败");
                                    // On failure the original login URL is reloaded on the main
                                    // thread. Because retryTimes is already 1, that reload passes
                                    // through and the login page shows.
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            webView.loadUrl(url);
                                        }
                                    });
                                }

                                @Override
                                public void onSuccess(Object o) {
                                    LogHelper.debug(TAB,"session 过期，重新登录成功");
                                    // On success, the redirect target carried inside the login URL
                                    // is loaded with refreshed cookies.
                                    setCookie(url,webView);
                                }
                            });
                            return true;
                        }
                    }
                } else{
                    LogHelper.debug(TAB,"session 过期，重新登录次数：" + retryTimes);
                }
            }
        } catch (Exception e){
            LogHelper.error(TAB,e);
        }
        return false;
    }
    /**
     * Returns true when the URL was handled outside the WebView. The checks run in this order:
     * fixed schemes, intent URIs, the password-change check, specific hosts, then the session
     * check. For example, an app-scheme URL with no resolvable handler still returns true, so the
     * WebView never tries to load an unknown scheme.
     */
    private boolean filterUrlLoading(WebView webView, String url) {
        try {
            // Each scheme branch pins the intent to a fixed package so only that app receives it.
            // FLAG_ACTIVITY_NEW_TASK is required because the application context, not an Activity,
            // starts it.
            if (url.startsWith("kbank.kplus")) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.kasikorn.retail.mbanking.wap");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContext2.getContext().startActivity(intent);
                return true;
            } else if (url.startsWith("lazada://")) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.zalnotra.android");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Returns true even when no handler resolves, so the link is dropped rather than
                // loaded in the WebView. mGotoLazadaTime is updated only when the launch actually
                // happens.
                if (ActivityUtils.canResolveActivity(AppContext2.getContext(), intent, PackageManager.MATCH_DEFAULT_ONLY)) {
                    AppContext2.getContext().startActivity(intent);
                    mGotoLazadaTime = System.currentTimeMillis();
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
                // Example: after an app-scheme launch at time t, a store link at t+1200 returns
                // true without opening the store, while one at t+3500 opens it. Before any launch
                // mGotoLazadaTime is 0, so the store opens.
                if (System.currentTimeMillis() - mGotoLazadaTime > 3000) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppContext2.getContext().startActivity(intent);
                }
                return true;
            } else if (url.startsWith("lazadaseller://")) {
                // Debug builds rewrite the package name to its dev-suffixed form. The second
                // contains check keeps an already rewritten URL from getting the suffix twice.
                if (AppContext2.isDebug() && url.contains("com.sc.lazada") && !url.contains("com.sc.lazada.dev")) {
                    url = url.replace("com.sc.lazada", "com.sc.lazada.dev");
                }
                Dragon.navigation(AppContext2.getContext(), url)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .start();
                return true;
            }
            else if (url.startsWith("mini://")) {
                ServiceLocator.getInstance().getService(INavigatorService.class).navigate(webView.getContext(), url);
                return true;
            }
            else {
                if (url.startsWith("intent://")) {
                    Intent intent = null;
                    Context context = webView.getContext();
                    // parseUri throws URISyntaxException on a malformed URI; the generic handler
                    // below catches it.
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    if (intent != null) {
                        // Adding CATEGORY_BROWSABLE and clearing the component and selector
                        // restrict the target to activities that accept browsable links. This
                        // overrides any explicit component named in the URI.
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                        if (resolveInfo != null) {
                            context.startActivity(intent);
                        }
                    }
                    return true;
                }

                // Reached only by URLs that matched none of the schemes above.
                if (checkChangePwd(url,webView)) {
                    return true;
                }

                // c.lazada 各站点的链接交给系统打开
                Uri uri = Uri.parse(url);
                // Host comparison is exact, so subdomains and other hosts fall through. A URL
                // without a host gives null and skips this branch.
                String urlhost = uri.getHost();
                if (!TextUtils.isEmpty(urlhost) && (
                        "c.lazada.sg".equals(urlhost) ||
                                "c.lazada.co.id".equals(urlhost) ||
                                "c.zalnotra.com.my".equals(urlhost) ||
                                "c.zalnotra.com.ph".equals(urlhost) ||
                                "c.lazada.co.th".equals(urlhost) ||
                                "c.lazada.vn".equals(urlhost))) {
                    // No package is set here, so the system chooses which app handles these hosts.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    Context context = webView.getContext();
                    if (context != null)
                        context.startActivity(intent);
                    return true;
                }
            }
        } catch (ActivityNotFoundException e) {
            // When no activity can handle the intent, non-http URLs return true so the WebView
            // does not try to load a scheme it cannot handle. http and https URLs fall through to
            // the session check and may then load in the WebView.
            e.printStackTrace();
            if (!url.startsWith("http")) {
                return true;
            }
        } catch (Exception e) {
            // Any other failure, such as a malformed intent URI, is only printed, and the URL
            // continues on to the session check.
            e.printStackTrace();
        }
        try {
            // Runs for every URL not handled above, so URLs on any host that match a login pattern
            // are caught here.
            if (filterAndRefreshCookie(url,webView)) {
                return true;
            }
        } catch (Exception e) {
            LogHelper.logModule(LZDLogBase.Module.QAP,"filterUrlLoading Method Exception: ",e.getMessage());
        }
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if(url.contains("retryWithSystemCore=true")){
            AnalyticsTracker.sendEvent("H5Activity","h5_retryWithSystemCore_complete");
        }

        // Measured from the latest onPageStarted. If no start was recorded, mInitTime is 0 and the
        // result equals device uptime.
        long userTime = SystemClock.elapsedRealtime() - mInitTime;
        WebviewPage.create("PointLoadSuccessful").addParam("url", url).send();
        WebviewPage.create("WebViewFirstLoadPerformance").addParam("url", url).addParam("firstLoadTime", userTime).send();
        // Committed for every finished page; the failure callbacks below report separately.
        AppMonitor.Alarm.commitSuccess("monitor_module_load","monitor_point_load");
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        // Stored before the listener runs, so failure reports for this page carry this URL.
        mUrl = url;
        mInitTime = SystemClock.elapsedRealtime();
        if (iWebViewLoadListener != null) {
            iWebViewLoadListener.onPageStarted();
        }
        WebviewPage.create("PointStartLoad").addParam("url", url).send();
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(webView, request, error);
        // Only main-frame failures are reported here; this override ignores the page's subresource
        // errors.
        if (request.isForMainFrame()) {
            WebviewPage.create("PointLoadFailed").addParam("url", mUrl).send();
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        // Unlike the request-based error callback, this reports every HTTP error, including
        // subresources, always under the page URL in mUrl.
        WebviewPage.create("PointLoadFailed").addParam("url", mUrl).send();
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        if (AppContext2.isDebug()) {
            // 调试包忽略证书错误
            sslErrorHandler.proceed();
        } else {
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }

        // A failure report is sent whether or not the load was allowed to proceed.
        WebviewPage.create("PointLoadFailed").addParam("url", mUrl).send();
    }

    public void setIWebViewLoadListener(IWebViewLoadListener iWebViewLoadListener) {
        this.iWebViewLoadListener = iWebViewLoadListener;
    }

    private boolean isAELoginUrl(String url) {
        try {
            Matcher matcher = sLoginAEUrlPattern.matcher(url);
            return matcher.find();
        } catch (Exception e) {
            LogHelper.logModule(LZDLogBase.Module.QAP,"",e.getMessage());
        }
        return false;
    }
    /**
     * True when either login pattern is found. Exceptions from matching are logged and give false.
     */
    private boolean isTaobaoLoginUrl(String url) {
        try {
            Matcher matcher = sLoginTaobaoUrlPattern.matcher(url);

            if (matcher.find()) {
                return true;
            } else {
                return isAELoginUrl(url);
            }
        } catch (Exception e) {
            LogHelper.logModule(LZDLogBase.Module.QAP,"",e.getMessage());
        }
        return false;
    }


    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        // Called for every resource request, not only navigations. On a match the Activity is
        // finished and a script-typed response with no data stream replaces the network load.
        String url = request.getUrl().toString();
        if (checkChangePwd(url, webView)) {
            return new WebResourceResponse(
                    "text/javascript", "UTF-8", null);
        }else{
            return super.shouldInterceptRequest(webView, request);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Same interception for the older URL-only callback, so both callback forms behave alike.
        if (checkChangePwd(url,view)) {
            return new WebResourceResponse(
                    "text/javascript", "UTF-8", null);
        }

        return super.shouldInterceptRequest(view, url);
    }


    /**
     * 从url的查询参数中取出重定向地址
     */
    private String parseRedirectUri(String url) {
        try {
            Uri uri = Uri.parse(url);
            Set<String> keys = uri.getQueryParameterNames();

            if (isAELoginUrl(url)) {
                for (String key : keys) {
                    if ((StringUtils2.isEqual(key, "params"))) {
                        return uri.getQueryParameter(key);
                    }
                }
            }
            for (String key : keys) {
                if ((StringUtils2.isEqual(key, "redirect")) || (StringUtils2.isEqual(key, "url")) || (StringUtils2.isEqual(key, "redirectUrl"))) {
                    return uri.getQueryParameter(key);
                }
            }

        } catch (Exception e) {
            LogHelper.logModule(LZDLogBase.Module.QAP,"H5Controller", e.getMessage());
        }
        return null;
    }

    /**
     * Called from the login success callback. The redirect URL and cookies are computed on the
     * calling thread, and only the cookie sync and load are posted to the main thread.
     */
    private void setCookie(final String url, final WebView webView) {
        LogHelper.debug(TAB,"重新登录成功，拦截的url：" + url);
        final String redirectUrl = parseRedirectUri(url);
        LogHelper.debug(TAB,"重新登录成功，跳转url：" + redirectUrl);
        final List cookies = LocaleHelper.getCookies();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Without a redirect parameter nothing is loaded, and the WebView stays where the
                // cancelled login navigation left it.
                if (redirectUrl != null) {
                    LZCookieManager.syncCookies(cookies);
                    webView.loadUrl(redirectUrl);
                } else {
                    LogHelper.debug(TAB,"onPageStart: cookie is null ");
                }
            }
        });
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Empty or null URLs skip the filters, which would otherwise call startsWith on them.
        if (TextUtils.isEmpty(url)) {
            return super.shouldOverrideUrlLoading(webView, url);
        }

        // Returning true cancels the WebView's own load; false leaves the decision to the parent
        // client.
        if (filterUrlLoading(webView, url)) {
            return true;
        }

        return super.shouldOverrideUrlLoading(webView, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Unlike the request-based callback, this older form notifies the listener and commits the
        // failure alarm with the failing URL, error code and description. The page report still
        // uses mUrl.
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (iWebViewLoadListener != null) {
            iWebViewLoadListener.onReceivedError(errorCode, description, failingUrl);
        }

        WebviewPage.create("PointLoadFailed").addParam("url", mUrl).send();
        AppMonitor.Alarm.commitFail("monitor_module_load","monitor_point_load",failingUrl,String.valueOf(errorCode),description);
    }

}
