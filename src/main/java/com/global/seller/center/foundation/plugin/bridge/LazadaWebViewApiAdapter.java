/*
 * Acts as the web container's adapter for plugin web views, deciding which navigations the page
 * may load and recovering from expired sessions. Special schemes and a fixed set of hosts are
 * handed to external activities. A URL matching a login pattern stops the page, shows a shared
 * loading dialog and asks the login service or the main-process interface to log in again. On
 * success, a redirect target is read from the login URL's query, cookies are reapplied and that
 * target is loaded. An optional static delegate is consulted before this class's own logic, while
 * the dialog reference and main-thread handler are shared by every instance.
 */
package com.global.seller.center.foundation.plugin.bridge;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.taobao.windvane.webview.WVUIModel;
import android.text.TextUtils;
import android.view.View;

import com.global.seller.center.foundation.plugin.QAPInstance;
import com.global.seller.center.foundation.router.service.ServiceResultListener;
import com.global.seller.center.foundation.router.service.login.ILoginService;
import com.global.seller.center.foundation.session.IMainInterface;
import com.global.seller.center.foundation.session.IMainToPluginListener;
import com.global.seller.center.middleware.log.LZDLogBase;
import com.taobao.qianniu.qap.adapter.IQAPWebViewAdapter;
import com.taobao.qianniu.qap.container.h5.IQAPWebView;
import com.taobao.qianniu.qap.container.h5.QAPUCWebView;
import com.uc.webview.export.internal.interfaces.IRequest;

import app.seller.center.common.foundation.web.CookieUtils;
import app.seller.center.common.foundation.web.R;
import app.seller.center.common.foundation.web.ssl.SslErrorUtils;
import app.seller.center.common.foundation.web.resource.ResourceInterceptor;
import app.seller.center.common.kit.ui.utils.ContextUtils;
import com.global.seller.center.middleware.core.context.AppContextHolder;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.global.seller.center.middleware.log.AppLogger;
import service.ServiceLocator;
import app.qap.container.api.web.adapter.BaseWebViewAdapter;
import app.qap.ui.dialog.LoadingDialog;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * The type LazadaWebViewApiAdapter.
 */
public class LazadaWebViewApiAdapter extends BaseWebViewAdapter {

    private static final String TAG = "LazadaWebViewApiAdapter";

    /**
     * Optional delegate consulted first in getHybridCall, shouldOverrideUrlLoading and
     * filterUrlLoading; while it is null, only this class and its base class handle those calls.
     */
    private static IQAPWebViewAdapter webViewAdapter;

    /**
     * The Login path pattern.
     */
    private static Pattern LOGIN_PATH_PATTERN = Pattern.compile("\\/m\\/seller\\/login");

    /**
     * The ALIEXPRESS Login path pattern.
     */
    private static Pattern ALIEXPRESS_LOGIN_PATTERN = Pattern.compile("\\/login.aliexpress.com");

    /**
     * Dialog work and redirects are posted here so that they run on the main looper, whichever
     * thread the login callbacks arrive on.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Weak, so a dialog tied to a finished screen can still be collected; static, so a hide from
     * one adapter dismisses a dialog that another adapter showed.
     */
    private static WeakReference<LoadingDialog> progressDialogRef;

    /**
     * Zero means a relogin may start; handleSessionExpired raises it to 1, and only
     * loadRedirectUrl with a non-null target sets it back to 0. A failed or target-less relogin
     * therefore sends every later login hit on this adapter to the error page.
     */
    private int reloginCount = 0;

    /**
     * setWebViewAdapter.
     *
     * @param webViewAdapter webViewAdapter
     */
    public static void setWebViewAdapter(IQAPWebViewAdapter webViewAdapter) {
        LazadaWebViewApiAdapter.webViewAdapter = webViewAdapter;
    }

    /**
     * Show progress dialog.
     *
     * @param context the context
     */
    private static void showProgressDialog(final Context context) {
        // A cached dialog is reused only when it belongs to the same context as the caller; a
        // dialog from another context is dismissed and replaced, so the dialog appears over the
        // caller's screen. Exceptions are logged rather than thrown, because this runs inside a
        // posted runnable.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    LoadingDialog pd = progressDialogRef != null ? progressDialogRef.get() : null;
                    AppLogger.c(TAG, "showProgressDialog.run1, " + pd);
                    if (pd != null) {
                        if (!ContextUtils.isSameContext(pd.getContext(), context)) {
                            pd.dismiss();
                            pd = null;
                        }
                    }
                    if (pd == null) {
                        pd = new LoadingDialog(context);
                        pd.setMessage(R.string.lazada_login_loading);
                        progressDialogRef = new WeakReference<>(pd);
                    }
                    AppLogger.c(TAG, "showProgressDialog.run2, " + pd);
                    pd.show();
                    AppLogger.c(TAG, "pd.show, " + pd);
                } catch (Exception e) {
                    AppLogger.j(TAG, e);
                }
            }
        });

    }

    /**
     * Public entry to the posted dismissal, used by both login callbacks and by the redirect
     * runnable.
     */
    public static void dismissProgressDialog() {
        hideProgressDialog();
    }

    public static WeakReference getProgressDialogRef() {
        return progressDialogRef;
    }

    /**
     * Replaces the shared dialog reference, so later show and hide calls act on the given dialog;
     * returns the reference just stored.
     */
    public static WeakReference setProgressDialogRef(WeakReference progressDialogRef) {
        LazadaWebViewApiAdapter.progressDialogRef = progressDialogRef;
        return LazadaWebViewApiAdapter.progressDialogRef;
    }

    /**
     * Lets the anonymous login callbacks reach the private loadRedirectUrl of the adapter that
     * started the relogin.
     */
    public static void redirectAfterLogin(LazadaWebViewApiAdapter mApiAdapter, String url, IQAPWebView webView) {
        mApiAdapter.loadRedirectUrl(url, webView);
    }

    /**
     * Hide progress dialog.
     */
    private static void hideProgressDialog() {
        // Only dismisses the dialog; the weak reference is kept, so a later show on the same
        // context reuses the same dialog.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    LoadingDialog pd = progressDialogRef != null ? progressDialogRef.get() : null;
                    AppLogger.c(TAG, "hideProgressDialog.run, " + pd);
                    if (pd != null) {
                        AppLogger.c(TAG, "pd.dismiss" + pd);
                        pd.dismiss();
                    }
                } catch (Exception e) {
                    AppLogger.j(TAG, e);
                }
            }
        });
    }

    /**
     * find() matches anywhere in the string, so the pattern also hits when it appears inside a
     * query value. A null url throws inside matcher() and is caught, giving false.
     */
    public static boolean isAliexpressLoginUrl(String url) {
        try {
            return ALIEXPRESS_LOGIN_PATTERN.matcher(url).find();
        } catch (Exception e) {
            AppLogger.e(LZDLogBase.Module.QAP, "", e.getMessage());
        }
        return false;
    }

    /**
     * Check login url boolean.
     *
     * @param url the url
     * @return the boolean
     */
    public static boolean isLoginUrl(String url) {
        // The seller login path is checked first, then the second pattern, and either match
        // counts. For example, a URL containing /m/seller/login returns true without running the
        // second check.
        try {
            if (LOGIN_PATH_PATTERN.matcher(url).find()) {
                return true;
            }
            return isAliexpressLoginUrl(url);
        } catch (Exception e) {
            AppLogger.e(LZDLogBase.Module.QAP, "", e.getMessage());
        }
        return false;
    }

    @Override
    public boolean SSLErrorProcess(String sslErrorUrl) {
        // Below API 21, URLs that SslErrorUtils recognises return true here without calling the
        // base class; every other URL, and every URL on newer devices, goes to the base class.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (SslErrorUtils.isSslErrorUrl(sslErrorUrl)) {
                return true;
            }
        }
        return super.SSLErrorProcess(sslErrorUrl);
    }

    @Override
    public IQAPWebViewAdapter.a getHybridCall(IQAPWebView webView, String hybridMethod) {
        // The delegate wins only when it returns a non-null call; otherwise the base class
        // resolves the hybrid method.
        if (webViewAdapter != null) {
            IQAPWebViewAdapter.a adapterListener = webViewAdapter.getHybridCall(webView, hybridMethod);
            if (adapterListener != null) {
                return adapterListener;
            }
        }
        return super.getHybridCall(webView, hybridMethod);
    }

    /**
     * Handle session expired boolean.
     *
     * @param webView the web view
     * @param url     the url
     * @return the boolean
     */
    public boolean handleSessionExpired(final IQAPWebView webView, final String url) {
        // For any login URL with a non-null webView, the method returns true whether it starts a
        // relogin or shows the error page, so the caller treats the navigation as handled. It
        // returns false for other URLs or when an exception is thrown.
        try {
            if (webView != null && isLoginUrl(url)) {
                // First login hit: stop the page, show the dialog and start a single relogin. The
                // intercepted url is captured by the callbacks so that the redirect target can be
                // extracted after success.
                if (reloginCount == 0) {
                    showProgressDialog(webView.getRealContext());
                    webView.stopLoading();
                    reloginCount++;
                    AppLogger.c(TAG, "session 过期，重新登录");

                    // In the logged-in state, the in-process login service's auto login is used;
                    // otherwise the request goes through the main interface, whose callback is a
                    // Binder stub.
                    if (AppContextHolder.isLoggedIn()) {
                        ILoginService loginService = ServiceLocator.getInstance().getService(ILoginService.class);
                        if (loginService != null) {
                            loginService.autoLogin(new ServiceResultListener() {
                                @Override
                                public void onSuccess(Object data) {
                                    AppLogger.c(TAG, "session 过期，重新登录成功");
                                    redirectAfterLogin(LazadaWebViewApiAdapter.this, url, webView);
                                }

                                @Override
                                public void onError(String action, String message) {
                                    AppLogger.g(TAG, "session 过期，重新登录失败");
                                    // Failure only dismisses the dialog; reloginCount stays at 1,
                                    // so the next login URL goes to the error page instead of
                                    // retrying.
                                    dismissProgressDialog();
                                }
                            });
                        }
                    } else {
                        IMainInterface iMainInterface = QAPInstance.getInstance().getMainInterface();
                        if (iMainInterface != null) {
                            try {
                                // The callbacks mirror the service branch: success redirects
                                // through the same adapter, and error only dismisses the dialog.
                                iMainInterface.doAutoLogin(new IMainToPluginListener.Stub() {
                                    @Override
                                    public void onSuccess() throws RemoteException {
                                        AppLogger.c(TAG, "session 过期，重新登录成功");
                                        redirectAfterLogin(LazadaWebViewApiAdapter.this, url, webView);

                                    }

                                    @Override
                                    public void onError(String errCode, String errMessage) {
                                        AppLogger.g(TAG, "session 过期，重新登录失败");
                                        dismissProgressDialog();
                                    }
                                });
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    // Second and later login hits skip relogin, hide the dialog and load the
                    // container's error page. Only a QAPUCWebView gets that error page; other web
                    // views just stop the navigation.
                    AppLogger.c(TAG, "session 过期，重新登录次数：" + reloginCount);
                    hideProgressDialog();
                    try {
                        if (webView instanceof QAPUCWebView) {
                            WVUIModel wvuiModel = ((QAPUCWebView) webView).getWvUIModel();
                            wvuiModel.loadErrorPage();
                        }
                    } catch (Exception e) {
                        AppLogger.j(TAG, e);
                    }
                }
                return true;
            }
        } catch (Exception e) {
            AppLogger.j(TAG, e);
        }
        return false;
    }

    private String extractRedirectUrl(String url) {
        try {
            Uri uri = Uri.parse(url);
            Set<String> paramKeys = uri.getQueryParameterNames();
            if (isAliexpressLoginUrl(url)) {
                for (String key : paramKeys) {
                    if (StringUtils2.isEqual(key, "params")) {
                        return uri.getQueryParameter(key);
                    }
                }
            }
            for (String key : paramKeys) {
                if (StringUtils2.isEqual(key, "redirect") || StringUtils2.isEqual(key, "url") || StringUtils2.isEqual(key, "redirectUrl")) {
                    return uri.getQueryParameter(key);
                }
            }
        } catch (Exception e) {
            AppLogger.e(LZDLogBase.Module.QAP, "H5Controller", e.getMessage());
        }
        return null;
    }

    /**
     * The target is extracted and the cookie list is snapshotted on the calling thread. Then, on
     * the main thread, the dialog is dismissed and, if a target exists, reloginCount is reset, the
     * snapshot is reapplied and the target is loaded. A null target leaves the page stopped and
     * reloginCount at 1.
     */
    private void loadRedirectUrl(String url, final IQAPWebView webView) {
        AppLogger.c(TAG, "重新登录成功，拦截的url：" + url);
        final String redirectUrl = extractRedirectUrl(url);
        AppLogger.c(TAG, "重新登录成功，跳转url：" + redirectUrl);
        final List cookies = CookieUtils.getCookies();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                if (null != redirectUrl) {
                    reloginCount = 0;
                    LZCookieManager.setCookies(cookies);
                    webView.loadUrl(redirectUrl);
                } else {
                    AppLogger.c(TAG, "onPageStart: cookie is null ");
                }
            }
        });
    }

    /**
     * Order: delegate override, then this class's filter, then the base class; the first true ends
     * the chain.
     */
    @Override
    public boolean shouldOverrideUrlLoading(IQAPWebView webView, String url) {
        if (null != webViewAdapter) {
            if (webViewAdapter.shouldOverrideUrlLoading(webView, url)) return true;
        }
        if (filterUrlLoading(webView, url)) return true;
        return super.shouldOverrideUrlLoading(webView, url);
    }

    /**
     * External schemes and the listed hosts are handed to activities and reported as handled. Any
     * other URL passes on to the delegate filter, then the login check, then the base class.
     */
    @Override
    public boolean filterUrlLoading(final IQAPWebView webView, final String url) {
        try {
            // Targets one fixed app package; FLAG_ACTIVITY_NEW_TASK is needed because the
            // application context used here is not an activity.
            if (url.startsWith("kbank.kplus")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                intent.setPackage("com.kasikorn.retail.mbanking.wap");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContextHolder.getContext().startActivity(intent);
                return true;
            } else if (url.startsWith("shopapp://")) {
                Intent intent = new Intent();
                intent.setAction(android.content.Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                AppContextHolder.getContext().startActivity(intent);
                return true;
            } else if (url.startsWith("intent://")) {
                Context context = webView.getContext();
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                if (intent != null) {
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    PackageManager pm = context.getPackageManager();
                    ResolveInfo info = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    if (info != null) {
                        context.startActivity(intent);
                    }
                }
                return true;
            } else {
                // Exact string comparison against the six hosts, so a subdomain or a differently
                // cased host does not match.
                String host = Uri.parse(url).getHost();
                if (!TextUtils.isEmpty(host)) {
                    if ("c.shop-sg.example".equals(host)
                            || "c.shop-id.example".equals(host)
                            || "c.shop-my.example".equals(host)
                            || "c.shop-ph.example".equals(host)
                            || "c.shop-th.example".equals(host)
                            || "c.shop-vn.example".equals(host)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        Context context = webView.getContext();
                        if (null != context) {
                            context.startActivity(intent);
                        }
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // After a failure, non-http(s) URLs are reported as handled so the web view does not
            // try to load an unknown scheme; http(s) URLs continue to the remaining checks.
            e.printStackTrace();
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                return true;
            }
        }
        if (webViewAdapter != null) {
            if (webViewAdapter.filterUrlLoading(webView, url)) return true;
        }
        try {
            // Login URLs are intercepted only after the delegate filter has declined them.
            if (handleSessionExpired(webView, url)) {
                return true;
            }
        } catch (Exception e) {
            AppLogger.e(LZDLogBase.Module.QAP, "filterUrlLoading Method Exception: ", e.getMessage());
        }
        return super.filterUrlLoading(webView, url);
    }

    @Override
    public boolean onRequestResource(IRequest iRequest) {
        // Every resource request goes to the shared interceptor, and its answer alone decides the
        // result.
        return ResourceInterceptor.getInstance().handleRequest(iRequest);
    }

    @Override
    public WVUIModel getWVUIModel(Context mContext, View mCustomView) {
        // Each call returns a new model for the given context and custom view.
        return new LazadaWVUIModel(mContext, mCustomView);
    }
}
