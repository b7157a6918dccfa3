/*
 * Prints HTML, or an already loaded WebView, through the Android print service on behalf of the
 * wrapped activity. HTML from printFromJson or printHtml is posted to the main thread and loaded
 * into a fresh off-screen WebView set up by configureWebView. When the page finishes loading,
 * printLoadedPage passes it to printWebView, which starts the print job. The IImageCallBack gets
 * success once the job is handed to PrintManager. It gets fail with a code and message when the
 * API level is too low, the main-frame load errors or print throws, while several early returns
 * end without calling it.
 */
package com.global.seller.center.image.print;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;
import androidx.annotation.UiThread;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.image.api.IImageCallBack;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;

import app.media.BaseActivityHelper;

public class ModuleCommonPrint extends BaseActivityHelper {

    /**
     * Main-looper handler that moves WebView creation onto the UI thread, so printHtml can be
     * called from other threads.
     */
    public Handler mainHandler;

    public ModuleCommonPrint(Activity activity) {

        super(activity);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public final void printWebView(WebView webView, IImageCallBack callback) {
        // Returns without notifying the callback when there is no activity, no print service, or
        // the activity is finishing.
        if (this.activity == null) {
            return;
        }
        PrintManager manger = null;
        // For an AbsBaseActivity the print service is taken from its primary base activity rather
        // than from the activity itself.
        if (this.activity instanceof AbsBaseActivity) {
            manger = (PrintManager) ((AbsBaseActivity) activity).getPrimaryBaseActivity().getSystemService(Context.PRINT_SERVICE);
        } else {
            manger = (PrintManager) this.activity.getSystemService(Context.PRINT_SERVICE);
        }
        if (manger != null) {
            PrintDocumentAdapter adapter = webView.createPrintDocumentAdapter();
            if (!activity.isFinishing()) {
                try {
                    manger.print(" Document", adapter, new PrintAttributes.Builder().build());
                    // Success here means the job was submitted to PrintManager, not that anything
                    // was printed.
                    if (callback != null) {
                        callback.success("");
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        // Any exception from print is reported as code 1 with the exception text
                        // appended.
                        callback.fail(1, "print job error" + e);
                    }
                }
            }
        }
    }

    public void printFromJson(JSONObject biz, final IImageCallBack callBack) {
        if (biz == null) {
            return;
        }
        // The HTML is read from the "data" key; a missing key gives null, which printHtml then
        // ignores.
        final String html = biz.getString("data");
        printHtml(html, callBack);
    }

    public void printHtml(final String html, final IImageCallBack callback) {
        if (html == null) {
            return;
        }
        // WebView print adapters need KitKat, so older devices fail at once with code 1. Newer
        // ones defer the load to the main thread, where the WebView must be created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mainHandler.post(() -> runLoadHtml(html, callback));
        } else if (callback != null) {
            callback.fail(1, "api not support");
        }
    }

    private void runLoadHtml(String html, IImageCallBack callback) {
        loadHtmlAndPrint(html, callback);
    }

    @UiThread
    public final void loadHtmlAndPrint(String html, final IImageCallBack callback) {
        if (activity == null) {
            return;
        }
        WebView webView = new WebView(activity);
        configureWebView(webView, activity);

        webView.setWebViewClient(new WebViewClient() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onPageFinished(WebView view, String url) {
                LogHelper.warn("ModuleCommonPrint", "page finished loading " + url);
                printLoadedPage(ModuleCommonPrint.this, view, callback);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Errors for sub-resources such as images are ignored; only a failed main
                // document, or a null request, reaches the callback.
                if (request != null && !request.isForMainFrame()) {
                    return;
                }
                if (callback != null) {
                    // The error code and description are read only on API 23 and later; below that
                    // a generic code 1 is reported.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        callback.fail(error.getErrorCode(), (String) error.getDescription());
                    } else {
                        callback.fail(1, "api not support");
                    }
                }
            }

        });
        // No base URL is given, so relative links in the HTML have nothing to resolve against.
        webView.loadDataWithBaseURL(null, html, "text/HTML", "UTF-8", null);
    }

    /**
     * Static bridge the anonymous WebViewClient uses to reach this instance's printWebView.
     */
    public static void printLoadedPage(ModuleCommonPrint modulePrinter, WebView webView, IImageCallBack callback) {
        modulePrinter.printWebView(webView, callback);
    }

    public final void configureWebView(final WebView webView, Context context) {
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings settings = webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setLoadsImagesAutomatically(true);
        try {
            settings.setJavaScriptEnabled(true);
        } catch (NullPointerException e) {
        }
        settings.setSavePassword(false);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);

        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        // Even with file access allowed, pages loaded from file URLs may not read other files or
        // other origins on API 16 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }

        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDatabaseEnabled(true);
        // One private app directory serves as both the web database path and the geolocation
        // database path.
        String dir = context.getDir("database", Context.MODE_PRIVATE).getPath();
        settings.setDatabasePath(dir);

        settings.setAllowContentAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        settings.setTextZoom(100);
        settings.setGeolocationEnabled(true);
        settings.setGeolocationDatabasePath(dir);
        // This later call overrides the always-allow mode set above, so compatibility mode is what
        // applies on API 21 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // On API 11 to 16 these built-in JavaScript interfaces are removed; any failure is only
        // logged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                webView.removeJavascriptInterface("searchBoxJavaBridge_");
                webView.removeJavascriptInterface("accessibility");
                webView.removeJavascriptInterface("accessibilityTraversal");
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // On API 21 and later third-party cookies are enabled per WebView; the global setting
        // above does not cover them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int eventCode = event.getAction();
                // Taps on down or up request focus so inputs in the page can receive it; returning
                // false lets the WebView still handle the event.
                if (eventCode == MotionEvent.ACTION_DOWN || eventCode == MotionEvent.ACTION_UP) {
                    if (!v.hasFocus()) {
                        v.requestFocus();
                    }
                }
                return false;
            }
        });
    }
}
