/*
 * Decides what the container web view does with each navigation, and reports page load timing and
 * failures. shouldOverrideUrlLoading first tries interceptCustomUrl. That method hands app
 * schemes, intent URIs, change-password links and a set of listed hosts to other screens or apps,
 * then checks for an expired-session login redirect. Help-center URLs also open the help center
 * screen. On a login redirect the client auto-logs in once, then loads the target from the
 * redirect parameter on the main thread after saving login data. onPageStarted stores the URL and
 * start time that the finish and error callbacks later report.
 */
package com.global.seller.center.container.h5;

import android.app.Activity;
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
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.text.TextUtils;
import android.util.Log;

import com.global.seller.center.foundation.router.service.ServiceResultListener;
import com.global.seller.center.foundation.router.service.login.ILoginService;
import com.global.seller.center.foundation.router.service.login.ISessionService;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.log.LZDLogBase;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebResourceError;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

import service.ServiceLocator;
import shared.seller.common.base.support.EventTracker;
import shared.seller.common.base.support.HelpCenterNavigator;
import shared.seller.common.base.network.cookie.CookieHelper;
import com.global.seller.center.middleware.core.context.AppContextHolder;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.global.seller.center.middleware.log.AppLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContainerWVUCWebViewClient extends WVUCWebViewClient {

    private static final String TAG = "ContainerWVUCWebViewClient";
    /**
     * Any URL containing /m/seller/login counts as a login page; the host pattern below is checked
     * only when this one misses.
     */
    private static Pattern loginPathPattern = Pattern.compile("\\/m\\/seller\\/login");
    private static Pattern loginHostPattern = Pattern.compile("\\/login.aliexpress.com");

    /**
     * Shared by all instances. It posts auto-login results back to the main thread, where the web
     * view is driven.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    private long pageStartTime;
    private String mUrl;
    /**
     * Counts auto-login attempts for this client. Only the first login redirect triggers one;
     * later redirects fall through to normal loading.
     */
    private int reloginCount = 0;// 重新登录的次数

    public ContainerWVUCWebViewClient(Context context) {
        super(context);
    }

    /**
     * Static entry point used by the auto-login success callback to reach this instance's cookie
     * refresh and redirect.
     */
    public static void redirectAfterRelogin(ContainerWVUCWebViewClient client, String url, WVUCWebView webView) {
        client.refreshCookieAndRedirect(url, webView);
    }
    private void handleHelpCenterUrl(String url){
        // Runs alongside the normal loading decision: it opens the help center screen but does not
        // itself stop the web view from loading the URL.
        if(!TextUtils.isEmpty(url) && isHelpCenterUrl(url)){
            Context context = mContext.get();
            if(context instanceof Activity){
                HelpCenterNavigator.open((Activity)context);
            }
        }
    }

    private boolean handleChangePasswordUrl(String url, WebView webView) {
        // Matches any URL containing settings_change_passwd while the hosting Activity is not
        // finishing; the web view's context is cast to Activity here.
        if (url != null && url.contains("settings_change_passwd") && !((Activity)webView.getContext()).isFinishing() ) {
            int passwordStatus = LoginModule.getInstance().getAccount().passwordStatus;
            String path;
            // A passwordStatus of 1 routes to the change-password screen; any other value routes
            // to the forgot-password screen.
            if (passwordStatus == 1) {
                path = "/login/settings_change_passwd";
            } else {
                path = "/login/forget_passwd";
            }
            Dragon.navigation(webView.getContext(),
                    NavUri.get()
                            .path(path)
                            .scheme(AppContextHolder.scheme())
                            .host(AppContextHolder.host()))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .start();
            ((Activity)webView.getContext()).finish();
            return true;
        }
        return false;
    }

    private boolean handleSessionExpired(final String url, final WVUCWebView webView) {
        try {
            if (isLoginUrl(url)) {
                // Example: the first login redirect sees reloginCount 0, sets it to 1 and starts
                // auto-login. A second redirect sees 1, only logs, and returns false, so the login
                // page loads normally. The count rises even when no login service is found.
                if(reloginCount == 0){
                    reloginCount++;
                    AppLogger.info(TAG, "session 过期，重新登录");
                    ILoginService service = ServiceLocator.getInstance().getService(ILoginService.class);
                    if(null != service){
                        service.autoLogin(new ServiceResultListener() {
                            @Override
                            public void onError(String errorCode, String errorMsg) {
                                AppLogger.error(TAG, "session 过期，重新登录失败");
                                // On failure the intercepted login URL is loaded after all, on the
                                // main thread, so the user reaches the login page.
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        webView.loadUrl(url);
                                    }
                                });
                            }

                            @Override
                            public void onSuccess(Object data) {
                                AppLogger.info(TAG, "session 过期，重新登录成功");
                                redirectAfterRelogin(ContainerWVUCWebViewClient.this, url, webView);
                            }
                        });
                        // This is the only path that returns true: the original navigation is
                        // dropped while auto-login runs.
                        return true;
                    }
                }else{
                    AppLogger.info(TAG, "session 过期，重新登录次数：" + reloginCount);
                    return false;
                }
            }
        } catch (Exception e) {
            AppLogger.exception(TAG, e);
        }
        return false;
    }

    private boolean interceptCustomUrl(WebView view, String url) {
        try {
            // This scheme is opened in a fixed package, with NEW_TASK because the application
            // context used to start it is not an Activity.
            if (url.startsWith("kbank.kplus")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setPackage("com.kasikorn.retail.mbanking.wap");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContextHolder.getContext().startActivity(intent);
                return true;
            } else if (url.startsWith("lazada://")) {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContextHolder.getContext().startActivity(intent);
                return true;
            } else if (url.startsWith("lazadaseller://")) {
                //在这里进行url拦截，非debug模式下 默认不需要处理
                if (AppContextHolder.isDebugMode()) {
                    // In debug builds the package name inside the URL is rewritten to the debug
                    // package before routing.
                    url = url.replace("com.sc.lazada", "com.sc.lazada.dev");
                }

                Dragon.navigation(AppContextHolder.getContext(), url)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .start();
                return true;
            }
            else if (url.startsWith("intent://")) {
                Context context = view.getContext();
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                if (intent != null) {
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    PackageManager packageManager = context.getPackageManager();
                    ResolveInfo resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    if (resolveInfo != null) {
                        context.startActivity(intent);
                    }
                }
                return true;
            }else if(handleChangePasswordUrl(url, view)){
                return true;
            }
            else {
                //把某些跳转交给系统处理，用外部浏览器打开 c.lazada.xx
                String host = Uri.parse(url).getHost();
                if (!TextUtils.isEmpty(host)) {
                    if ("c.lazada.sg".equals(host) || "c.lazada.co.id".equals(host)
                            || "c.zalnotra.com.my".equals(host) || "c.zalnotra.com.ph".equals(host)
                            || "c.lazada.co.th".equals(host) || "c.lazada.vn".equals(host)) {

                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                        Context context = view.getContext();
                        if (null != context) {
                            context.startActivity(intent);
                        }

                        return true;
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
            // After a failure, non-http(s) URLs are consumed so the web view does not try to load
            // a scheme it cannot handle; http and https URLs go on to the session check.
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                return true;
            }
        }
        try {
            // Reached for every URL that none of the branches above consumed.
            if (this.handleSessionExpired(url, (WVUCWebView)view)) {
                return true;
            }
        } catch (Exception e) {
            AppLogger.log(LZDLogBase.Module.QAP, "filterUrlLoading Method Exception: ", e.getMessage());
        }
        return false;
    }

    private boolean isHelpCenterUrl(String mFinalUrl){
        // These are substring matches, so any URL containing one of the fragments counts; for
        // example, a path with seller/helpcenter matches the first.
        List<String> helpCenterList = new ArrayList<>();
        helpCenterList.add("seller/helpcenter");
        helpCenterList.add("psc-alimebot.daraz.pk/intl/index");
        helpCenterList.add("psc-alimebot.daraz");
        for(int i = 0; i < helpCenterList.size(); i++){
            if(mFinalUrl.contains(helpCenterList.get(i))){
                return true;
            }
        }
        return false;
    }

    private boolean isLoginHostUrl(String url) {
        try {
            // find() searches anywhere in the URL, so the pattern matches at the slash just before
            // the host, after the scheme.
            Matcher matcher = loginHostPattern.matcher(url);
            return matcher.find();
        } catch (Exception e) {
            AppLogger.log(LZDLogBase.Module.QAP, "", e.getMessage());
            return false;
        }
    }

    private boolean isLoginUrl(String url) {
        try {
            Matcher matcher = loginPathPattern.matcher(url);
            if (matcher.find()) {
                return true;
            } else {
                return isLoginHostUrl(url);
            }

        } catch (Exception e) {
            AppLogger.log(LZDLogBase.Module.QAP, "", e.getMessage());

        }
        return false;
    }

    private String extractRedirectUrl(String url) {
        try {
            Uri uri = Uri.parse(url);
            Set<String> params = uri.getQueryParameterNames();
            // For login-host URLs the parameter named params wins. Otherwise, or when params is
            // absent, the first of redirect, url or redirectUrl met while iterating the parameter
            // names wins; for example, ?redirect=A&url=B returns A.
            if (isLoginHostUrl(url)) {
                for (String item : params) {
                    if (StringUtils2.isSame(item, "params")) {
                        return uri.getQueryParameter(item);
                    }
                }
            }

            for (String item : params) {
                if (StringUtils2.isSame(item, "redirect") ||
                        StringUtils2.isSame(item, "url") ||
                        StringUtils2.isSame(item, "redirectUrl")) {
                    return uri.getQueryParameter(item);
                }
            }

        } catch (Exception e) {
            AppLogger.log(LZDLogBase.Module.QAP, "H5Controller", e.getMessage());
        }

        // Returns null when parsing fails or none of these parameters is present; the caller then
        // skips the redirect.
        return null;
    }

    /**
     * 重新登录成功后保存登录数据，并在主线程加载被拦截的跳转地址
     */
    private void refreshCookieAndRedirect(final String url, final WVUCWebView webView) {
        AppLogger.info(TAG, "重新登录成功，拦截的url：" + url);
        final String redirectUrl = extractRedirectUrl(url);
        AppLogger.info(TAG, "重新登录成功，跳转url：" + redirectUrl);
        // Cookies are read on the calling thread before the post, right after auto-login
        // succeeded.
        final List cookies = CookieHelper.getCookies();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (redirectUrl != null) {
                    ISessionService sessionService = ServiceLocator.getInstance().getService(ISessionService.class);
                    if(null != sessionService){
                        // Login data is saved before the redirect is loaded; without a session
                        // service the redirect still loads.
                        sessionService.saveLoginData(sessionService.getSessionId(), cookies);
                    }
                    webView.loadUrl(redirectUrl);
                    Log.d("teswtRefresh", "run: refresh cookie done,redirect:" + redirectUrl);
                } else {
                    AppLogger.info(TAG, "onPageStart: cookie is null ");
                }
            }
        });
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        long pageFinishTime = SystemClock.elapsedRealtime();
        // This is the elapsed time since the last onPageStarted, for example a start at 1000 ms
        // and a finish at 3500 ms gives firstLoadTime 2500. elapsedRealtime is unaffected by
        // wall-clock changes.
        long time = pageFinishTime - pageStartTime;
        EventTracker.create("PointLoadSuccessful").put("url", url).send();
        EventTracker.create("WebViewFirstLoadPerformance").put("url", url).put("firstLoadTime", time).send();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // mUrl is the URL that every later failure event reports, even when the failing request
        // was a sub-resource with a different URL.
        mUrl = url;
        pageStartTime = SystemClock.elapsedRealtime();
        EventTracker.create("PointStartLoad").put("url", url).send();
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        EventTracker.create("PointLoadFailed").put("url", mUrl).send();
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        EventTracker.create("PointLoadFailed").put("url", mUrl).send();
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
        // The SSL decision is left to the superclass; this override only adds the failure event.
        EventTracker.create("PointLoadFailed").put("url", mUrl).send();
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        // A change-password request gets a body-less script response instead of being fetched,
        // once handleChangePasswordUrl has navigated away.
        if (handleChangePasswordUrl(webResourceRequest.getUrl().toString(), webView)) {
            return new WebResourceResponse("text/javascript", "UTF-8", null);
        }
        return super.shouldInterceptRequest(webView, webResourceRequest);

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Empty URLs skip all interception and go straight to the superclass.
        if (TextUtils.isEmpty(url)) {
            return super.shouldOverrideUrlLoading(view, url);
        }
        if (this.interceptCustomUrl(view, url)) {
            // The help center check runs on both paths, so an intercepted help-center URL is
            // handled by its interception and also opens the help center screen.
            handleHelpCenterUrl(url);
            return true;
        }

        handleHelpCenterUrl(url);
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        EventTracker.create("PointLoadFailed").put("url", mUrl).send();
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

        // Same handling as the request-based overload, for the string form of this callback.
        if (handleChangePasswordUrl(url, view)) {
            return new WebResourceResponse("text/javascript", "UTF-8", null);
        }
        return super.shouldInterceptRequest(view, url);

    }
}
