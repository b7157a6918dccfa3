/*
 * A WebView client base that injects an i18n JSON object into the first page it sees, reports load
 * and SSL errors, and routes URL loads. shouldOverrideUrlLoading runs a chain of checks in order:
 * a subclass hook first, then blocking unparsable or opaque URLs, opening one kind of link in the
 * browser and, for hosts that pass the domain check, handing eligible URLs to onNavigation instead
 * of loading them. Subclasses supply onErrorView and may override onNavigation and
 * onInterceptShouldOverrideUrlLoading, which both default to false and so leave loading to the
 * WebView.
 */
package com.zalnotra.android.weex;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.taobao.windvane.monitor.WVMonitorService;
import android.taobao.windvane.service.WVEventService;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;

import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.weex.config.ConfigHelper;
import com.zalnotra.android.weex.constant.Constant;
import com.zalnotra.android.weex.constant.NavUtil;
import com.zalnotra.android.weex.constant.UrlUtil;
import com.zalnotra.android.weex.utils.SSLUtils;
import com.zalnotra.core.Config;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebView;

public abstract class AbstractLazadaWVUCWebViewClient extends WVUCWebViewClient {
    private static final String TAG = "lzd.h5";

    private Context mContext;
    /**
     * Set to false after the first onPageStarted whether or not the injection worked, so later
     * navigations with this client get no injection.
     */
    private boolean ifNeedLoadI18N = true;

    /**
     * Receives the code string "402", a localized network error message and the failing URL when
     * the main page fails with a network error.
     */
    public abstract void onErrorView(String s, String s1, String s2);

    public AbstractLazadaWVUCWebViewClient(Context context) {
        super(context);
        this.mContext = context;

    }

    /**
     * Formats the i18n JSON into Constant.JS_FORMAT under the name _i18n_ and runs it, using
     * evaluateJavascript from KitKat on and loadUrl on older versions. Any failure is logged and
     * swallowed so the page load continues, and the step is skipped when Config.TEST_ENTRY is set.
     */
    private final void loadI18NScriptFile(WebView view) {
        try {
            if (Config.TEST_ENTRY) return;
            if (view != null) {
                I18NMgt i18nMgt = I18NMgt.getInstance(mContext);
                String i18nJSON =
                        i18nMgt.getI18nJSONStr();
                String svaNativeI18NsCode =
                        String.format(Constant.JS_FORMAT, "_i18n_", i18nJSON);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    view.evaluateJavascript(svaNativeI18NsCode, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {

                        }
                    });
                } else {
                    view.loadUrl(svaNativeI18NsCode);
                }
                if (i18nMgt.isSelected()) {
                    Log.d(TAG, "loadI18NScriptFile successfully [" + svaNativeI18NsCode + "]");
                } else {
                    Log.d(TAG, "loadI18NScriptFile successfully default_value [" + svaNativeI18NsCode + "]");
                }
            }
        } catch (Throwable th) {
            Log.e(TAG, "loadI18NScriptFile", th);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Log.i(TAG, "onPageFinished[" + url + "]");
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (ifNeedLoadI18N) {
            loadI18NScriptFile(view);
            ifNeedLoadI18N = false;
        }

        Log.i(TAG, "onPageStarted[" + url + "]：");
    }

    public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        Log.e(TAG, "Receive error, code: " + errorCode + "; desc: " + description + "; url: " + failingUrl);
        // If an IWVWebView's event service reports success for event 1005, the error counts as
        // handled and nothing else runs. Otherwise the error goes to the error monitor under the
        // page's current URL, or under failingUrl when that is null.
        if (!(webView instanceof IWVWebView) || !WVEventService.getInstance().onEvent(1005, (IWVWebView) webView, failingUrl, new Object[]{errorCode, description, failingUrl}).isSuccess) {
            String url = webView.getUrl();
            if (WVMonitorService.getErrorMonitor() != null) {
                if (url == null) {
                    url = failingUrl;
                }
                WVMonitorService.getErrorMonitor().didOccurNativeError(url, errorCode, description);
            }
            // Only codes from -15 to -1, plus -80 and -50, on a WVUCWebView show the error view.
            // They do so only when the failing URL is the page itself or the page URL is unknown,
            // so a failed subresource does not replace the page.
            if (((errorCode > -16 && errorCode < 0) || errorCode == -80 || errorCode == -50) && (webView instanceof WVUCWebView)) {
                if (url == null || url.equals(failingUrl)) {
                    onErrorView("402", this.mContext.getString(R.string.system_network_error_description), failingUrl);
                }
            }
        }
    }

    public final void onReceivedSslError(final WebView view, final SslErrorHandler sslerrorhandler, final SslError sslerror) {

        // Without a handler there is nothing to proceed with or cancel, so the error is ignored.
        if (sslerrorhandler == null) {
            return;
        }

        try {
            Log.e(TAG, "onReceivedSslError[" + sslerrorhandler.toString() + "][" + sslerror.toString() + "]");
            // With the dialog switched off, every SSL error cancels the load.
            if (!SSLUtils.openSSLErrorDialog()) {
                sslerrorhandler.cancel();
                return;
            }

            SSLUtils.showSSLErrorDialog(view.getUrl(), sslerror, this.mContext, new SSLUtils.OnSSLErrorListener() {
                @Override
                public void onContinue() {
                    sslerrorhandler.proceed();
                }

                @Override
                public void onCancel() {
                    // Cancelling falls back to the superclass's own SSL error handling instead of
                    // calling cancel directly.
                    AbstractLazadaWVUCWebViewClient.super.onReceivedSslError(view, sslerrorhandler, sslerror);
                }
            });

        } catch (Throwable th) {
            Log.e(TAG, "onReceivedSslError", th);
            // A failure while logging or showing the dialog ends in cancel rather than proceed.
            sslerrorhandler.cancel();
        }

    }

    /**
     * Returning true stops the WebView from loading url, and false lets it load. Any exception
     * falls through to the superclass decision at the end.
     */
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {

        try {
            if (onInterceptShouldOverrideUrlLoading(webView, url)) {
                return true;
            }
            Uri uri = Uri.parse(url);
            if (uri == null) {
                return true;
            }
            // mailto and tel are checked before the hierarchy test because such URIs are opaque
            // and would otherwise be blocked below.
            if (url.startsWith("mailto:") || url.startsWith("tel:")) {
                try {
                    return super.shouldOverrideUrlLoading(webView, url);
                } catch (Exception e) {
                    Log.e(TAG, "override error, url=" + url, e);
                    return true;
                }
            } else if (!uri.isHierarchical()) {
                return true;
            } else {
                // With external redirects allowed, any URL containing that fixed substring opens
                // in the browser and is kept out of the WebView.
                if (ConfigHelper.allowExternalRedirect() && uri.toString().contains("appurl.io")) {
                    NavUtil.openBrowser(this.mContext, url);
                    return true;
                }

                String scheme = uri.getScheme();
                String host = uri.getHost();
                if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(host)) {
                    return true;
                }
                if (UrlUtil.getDomainName(host).contains("lazada.")) {
                    String originalUrl = webView.getOriginalUrl();
                    boolean fReload = uri.getBooleanQueryParameter("fReload", false);
                    // A link to the URL the current page was first loaded from is ignored unless
                    // fReload=true forces it.
                    if (!TextUtils.isEmpty(originalUrl) && TextUtils.equals(originalUrl, url) && !fReload) {
                        return true;
                    }
                    boolean hybrid = uri.getBooleanQueryParameter("hybrid", false);
                    boolean rewrite = uri.getBooleanQueryParameter("__rewrite__", false);
                    boolean whWeex = uri.getBooleanQueryParameter("wh_weex", false);

                    // Example: a lazada URL with wh_weex=true gets "&_p_f_=wv" appended to its query
                    // and goes to onNavigation. Appending with "&" is correct because wh_weex was read from
                    // an existing query. The hybrid, __rewrite__ and fReload parameters force
                    // loading inside the WebView.
                    if (whWeex || !UrlUtil.forceH5(host)) {
                        if (!hybrid && !rewrite && !fReload) {
                            if (whWeex) {
                                int hashIndex = url.indexOf('#');
                                url = hashIndex < 0 ? url + "&_p_f_=wv"
                                        : url.substring(0, hashIndex) + "&_p_f_=wv" + url.substring(hashIndex);
                            }

                            // The subclass decides; the default false lets the WebView load the
                            // link itself.
                            return onNavigation(webView, url);
                        }
                    }
                    return super.shouldOverrideUrlLoading(webView, url);
                }
                return super.shouldOverrideUrlLoading(webView, url);
            }
        } catch (Throwable th) {
            Log.e(TAG, "shouldOverrideUrlLoading", th);
        }


        return super.shouldOverrideUrlLoading(webView, url);
    }

    public boolean onNavigation(WebView webView, String url) {
        return false;
    }

    public boolean onInterceptShouldOverrideUrlLoading(WebView webView, String url) {
        return false;
    }
}
