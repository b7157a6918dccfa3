/*
 * Prints order content by loading a bundled HTML template into a WebView and exposing the type and
 * content to the page's JavaScript under the name print. Once the page finishes loading, it hands
 * the rendered page to the Android PrintManager. startPrint posts the work to the main thread.
 * loadTemplate configures the WebView and installs a client whose onPageFinished calls
 * printWebView, unless the load is a preview or the main frame failed. The print adapter is
 * wrapped to log write and finish events, and the failure paths here go through reportFailure to
 * the optional PrintCallback. printType and startTime are shared across these steps for analytics.
 */
package com.global.seller.center.print.wifi;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;
import androidx.annotation.UiThread;

import com.global.seller.center.globalui.base.AbsBaseActivity;

import java.util.HashMap;
import java.util.Map;

import logging.Logger2;
import tracking.AnalyticsTracker;

public class CommonPrint {

    /***
     * H5 打印模板
     */
    private String TEMPLATE_PATH = "file:///android_asset/order-print/template.html";

    public Context context;

    /**
     * The handler is bound to the main looper so that startPrint can move to the UI thread, which
     * WebView creation and printContent need.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public PrintCallback callback;

    /**
     * printType is set by startPrint or previewContent. printWebView reads it to choose B6 paper
     * for "awb", and every analytics event also reads it.
     */
    public String printType;

    /**
     * startTime is reset by startPrint. printWebView reports the milliseconds elapsed since then
     * as opt_time.
     */
    public long startTime;

    public CommonPrint(Context context) {
        this.context = context;
        startTime = SystemClock.elapsedRealtime();
    }

    /**
     * Records the type and start time and logs a start event. On KITKAT and later it posts
     * printContent to the main thread. On older versions it reports a failure with an empty
     * message and prints nothing.
     */
    public void startPrint(final String type, final String content) {
        printType = type;
        startTime = SystemClock.elapsedRealtime();
        Map<String, String> extendParams = new HashMap<>();
        extendParams.put("printType", printType);
        AnalyticsTracker.sendErrorEventWithProperties("Page_order_print", "Page_order_print", extendParams);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    printContent(type, content);
                }
            });
        } else {
            reportFailure("");
        }
    }

    public void setCallback(PrintCallback callback) {
        this.callback = callback;
    }

    /***
     * 打印内容
     */
    @UiThread
    public final void printContent(String type, String content) {
        // A null WebView makes loadTemplate create an off-screen one, and false means
        // onPageFinished will send the page to the printer.
        loadTemplate(type, content, null, false);
    }

    /***
     *  初始化模板webview
     */
    @UiThread
    public final void loadTemplate(final String type, final String content, WebView webView, final boolean isShowPrint) {
        // A WebView supplied by the caller, as in preview, is reused. Otherwise a new one is
        // created from context.
        if (webView == null) {
            webView = new WebView(context);
        }
        configureWebView(webView, context);
        webView.setWebViewClient(new WebViewClient() {
            // A main-frame error sets receivedError. This stops onPageFinished, which WebView
            // still calls after a failed load, from printing an error page.
            private boolean receivedError;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load each navigation itself.
                return false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // On LOLLIPOP and later, errors from subresources are ignored, and only main-frame
                // failures mark the load as failed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !request.isForMainFrame()) {
                    return;
                }
                receivedError = true;
                // The error code and description are read only on M and later. Older versions
                // report a fixed message instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Logger2.log("CommonPrintUtils", "onReceivedError " + error.getDescription());
                    reportFailure(error.getErrorCode() + ": " + error.getDescription());
                } else {
                    Logger2.log("CommonPrintUtils", "api not support");
                    reportFailure("api not support");
                }

            }

            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onPageFinished(WebView view, String url) {
                Logger2.log("CommonPrintUtils", "page finished loading " + url);
                // Preview loads (isShowPrint true) only render the page. Print loads send the page
                // to the printer unless an error was flagged.
                if (!isShowPrint && !receivedError) {
                    printWebView(view);
                }
            }
        });
        // The bridge must be registered before loadUrl so that the template's script can call
        // print.getType() and print.getContent() when the page runs.
        webView.addJavascriptInterface(new PrintJsBridge(type, content), "print");
        webView.loadUrl(TEMPLATE_PATH);
    }

    /***
     * WebView 的配置
     */
    public void configureWebView(WebView webView, Context context) {
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings settings = webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setLoadsImagesAutomatically(true);

        try {
            // A NullPointerException from enabling JavaScript is caught, so the rest of the
            // configuration still runs.
            settings.setJavaScriptEnabled(true);
        } catch (NullPointerException e) {
        }

        // Disable password saving
        settings.setSavePassword(false);

        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // 数据库
        settings.setDatabaseEnabled(true);
        final String databaseDirectory = context.getDir("database", Context.MODE_PRIVATE).getPath();
        settings.setDatabasePath(databaseDirectory);

        settings.setAllowContentAccess(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        settings.setTextZoom(100);
        settings.setGeolocationEnabled(true);
        settings.setGeolocationDatabasePath(databaseDirectory);

        // This runs after the ALWAYS_ALLOW call above, so on LOLLIPOP and later compatibility mode
        // is the setting that stays in force.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Remove the bridges that older WebViews expose by default
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // This runs only on API 11 through 16. Any Throwable from the removal is caught and
            // printed, so the rest of the configuration continues.
            try {
                webView.removeJavascriptInterface("searchBoxJavaBridge_");
                webView.removeJavascriptInterface("accessibility");
                webView.removeJavascriptInterface("accessibilityTraversal");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // CookieManager is shared across the whole process, so accepting cookies here applies to
        // every WebView in the app. Third-party cookies are enabled only for this view.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }

        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);

        // Focus is requested on touch down and up so the page can take input. Returning false
        // leaves the event to the WebView's own handling.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                }
                return false;
            }
        });
    }

    /***
     * 打印WebView Document 内容
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public final void printWebView(final WebView view) {
        // PrintManager.print needs an Activity context, so a missing, non-Activity or finishing
        // context is reported as a failure before any print work starts.
        if (context == null || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            Logger2.log("CommonPrintUtils", "activity is null or finishing");
            reportFailure("activity is null or finishing");
            return;
        }
        try {
            // An AbsBaseActivity supplies getPrimaryBaseActivity() as the Activity for the print
            // service. Any other Activity is used directly.
            Activity activity = context instanceof AbsBaseActivity ? (Activity) ((AbsBaseActivity) context).getPrimaryBaseActivity() : (Activity) context;
            PrintManager printManager = (PrintManager) activity.getSystemService(Context.PRINT_SERVICE);
            final PrintDocumentAdapter printAdapter = view.createPrintDocumentAdapter();
            String jobName = " Document";
            PrintAttributes.Builder printAttributesBuilder;

            // Only the "awb" type preselects ISO B6 paper. Other types leave the media size to the
            // print dialog's defaults.
            if ("awb".equals(printType)) {
                printAttributesBuilder = new PrintAttributes.Builder()
                        .setMediaSize(PrintAttributes.MediaSize.ISO_B6);
            } else {
                printAttributesBuilder = new PrintAttributes.Builder();
            }

            // The WebView's adapter is wrapped so that write and finish events are logged. A null
            // job is reported as a failure. A non-null job counts as success, with the event and
            // onSuccess sent only when a callback is set. For example, opt_time is 1500 when this
            // runs 1.5 s after startPrint.
            PrintJob printJob = printManager.print(jobName, new PrintAdapterWrapper(printAdapter), printAttributesBuilder.build());
            if (printJob == null) {
                reportFailure("print job is null");
            } else if (callback != null) {
                Map<String, String> extendParams = new HashMap<>();
                extendParams.put("opt_time", String.valueOf(SystemClock.elapsedRealtime() - startTime));
                extendParams.put("printType", printType);
                AnalyticsTracker.sendErrorEventWithProperties("Page_order_print", "Page_order_print_succ", extendParams);
                callback.onSuccess();
            }
        } catch (Exception e) {
            // Any exception while getting the service, building the adapter or submitting the job
            // becomes a failure, and its message includes the exception text.
            Logger2.log("CommonPrintUtils", "print job error" + e);
            reportFailure("print job error" + e);
        }
    }

    /**
     * Forwards onLayout, onWrite and onFinish to the WebView's adapter and adds logging and
     * analytics. onStart goes only to the base class, not to the delegate.
     */
    public class PrintAdapterWrapper extends PrintDocumentAdapter {

        /**
         * lastWriteTime holds the wall-clock milliseconds of the latest onWrite. A value of 0
         * means no write has happened yet. onFinish compares against it.
         */
        public long lastWriteTime = 0L;

        public final PrintDocumentAdapter delegate;

        public PrintAdapterWrapper(PrintDocumentAdapter delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback) {
            // The delegate may finish the write later through the callback, so the printOrDownload
            // event below records that a write was requested, not that it succeeded.
            delegate.onWrite(pages, destination, cancellationSignal, callback);
            Logger2.log("CommonPrintUtils", "PrintDocumentAdapterWrapper: onWrite");

            if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
                Map<String, String> extendParams = new HashMap<>();
                extendParams.put("printType", printType);
                AnalyticsTracker.sendErrorEventWithProperties("Page_order_print", "printOrDownload", extendParams);
            }
            lastWriteTime = System.currentTimeMillis();

        }

        @Override
        public void onStart() {
            super.onStart();
            Logger2.log("CommonPrintUtils", "PrintDocumentAdapterWrapper: onStart");
        }

        @Override
        public void onLayout(PrintAttributes oldAttributes,
                             PrintAttributes newAttributes,
                             CancellationSignal cancellationSignal,
                             LayoutResultCallback callback, Bundle metadata) {

            delegate.onLayout(oldAttributes, newAttributes, cancellationSignal, callback, metadata);
        }

        @Override
        public void onFinish() {
            delegate.onFinish();
            Logger2.log("CommonPrintUtils", "PrintDocumentAdapterWrapper: onFinish");
            if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
                // printSucc is sent only if onWrite ran less than 1000 ms before finish. For
                // example, a write at t and a finish at t+400 counts. A finish with no write
                // compares against 0 and never counts.
                if (System.currentTimeMillis() - lastWriteTime < 1000) {
                    Map<String, String> extendParams = new HashMap<>();
                    extendParams.put("printType", printType);
                    AnalyticsTracker.sendErrorEventWithProperties("Page_order_print", "printSucc", extendParams);
                }
            }

            // pageFinish is called on every finish, whether or not a write happened and even when
            // the activity is finishing.
            if (callback != null) {
                callback.pageFinish();
            }
        }
    }

    public static class PrintJsBridge {

        public String content;

        public String type;

        public PrintJsBridge(String type, String content) {
            this.type = type;
            this.content = content;
        }

        @JavascriptInterface
        public String getContent() {
            return content;
        }

        @JavascriptInterface
        public String getType() {
            return type;
        }

    }

    /**
     * Logs a fail event with retMsg, then passes the same message to the callback if one is set.
     * Copying the field into a local variable keeps the null check and the call on the same
     * reference.
     */
    public final void reportFailure(String msg) {
        Map<String, String> extendParams = new HashMap<>();
        extendParams.put("retMsg", msg);
        AnalyticsTracker.sendErrorEventWithProperties("Page_order_print", "Page_order_print_fail", extendParams);
        PrintCallback callback = this.callback;
        if (callback != null) {
            callback.onFail(msg);
        }
    }

    /**
     * Renders the template into the caller's WebView without printing, because isShowPrint is
     * true. printType is set here because startPrint is not involved, and startTime keeps its
     * earlier value.
     */
    public void previewContent(String type, String content, WebView webView) {
        printType = type;
        loadTemplate(type, content, webView, true);
    }

    /**
     * onSuccess runs after a print job is created, onFail receives the reason given to
     * reportFailure, and pageFinish runs when the wrapped print adapter finishes.
     */
    public interface PrintCallback {

        void onSuccess();

        void onFail(String msg);

        void pageFinish();
    }

}
