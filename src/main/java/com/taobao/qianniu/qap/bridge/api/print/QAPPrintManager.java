/*
 * Sends HTML, images and PDFs to the Android print framework for a bridge call, and reports each
 * outcome to a CallbackContext as a BridgeResult coded QAP_SUCCESS or QAP_FAILURE. The public
 * entry points printHtml, printImage and printPdf dispatch on a type string. HTML strings, local
 * HTML files and URLs are loaded into an off-screen WebView prepared by configureWebView and
 * printed once the page finishes. Images go through PrintHelper, and PDFs are streamed from a file
 * by the inner FileDocumentAdapter. Remote images and PDFs are first downloaded into a cache
 * folder, and the download callback continues down the local-path route.
 */
package com.taobao.qianniu.qap.bridge.api.print;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintJobInfo;
import android.print.PrintManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;
import androidx.annotation.UiThread;
import androidx.print.PrintHelper;

import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qianniu.qap.plugin.download.QAPDownloader;
import com.taobao.qianniu.qap.plugin.download.UpdateCallback;

import qap.shared.runtime.core.result.BridgeResult;
import d.w.r.a.l.FileUtils;
import com.global.seller.center.middleware.kit.utils.FileUriHelper;
import d.w.r.a.l.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * @desc: 1.支持html，图片，pdf的打印功能
 */
public class QAPPrintManager {
    /**
     * Last job started by printWebView, which is its only writer. printWebView checks it to refuse
     * a second web print while this one is still pending; PDF prints keep their own local job and
     * never touch it.
     */
    private PrintJob printJob;
    /**
     * Used for the print service, the WebViews, PrintHelper and the private cache and database
     * directories. Several methods take a CallbackContext parameter also named context, which
     * shadows this field inside them.
     */
    private Context context;
    private static final String TAG = "QAPPrintManager";
    /**
     * Bound to the main looper, so image and PDF prints posted through it run on the UI thread,
     * whichever thread the caller or the download callback uses.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The given context is held for this object's lifetime and used later by posted runnables,
     * page-load callbacks and the print adapter.
     */
    public QAPPrintManager(Context context) {
        this.context = context;
    }


    /**
     * Starts a system print job for a WebView whose page has finished loading. A job counts as
     * pending while it is created, blocked, queued or started; in those states the call fails with
     * "already has a print job" and nothing is printed. Completed, failed or cancelled jobs let a
     * new one through. Success is reported as soon as PrintManager returns a job, before the user
     * has picked a printer or anything is printed.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void printWebView(WebView printable, final CallbackContext context) {
        if (printJob != null && (printJob.getInfo().getState() == PrintJobInfo.STATE_CREATED || printJob.isBlocked() || printJob.isQueued() || printJob.isStarted())) {
            if (context != null) {
                BridgeResult callbackResult = new BridgeResult();
                callbackResult.setMessage("already has a print job ");
                callbackResult.setCode("QAP_FAILURE");
                context.fail(callbackResult);
            }
            return;
        }

        PrintManager printManager = (PrintManager) this.context.getSystemService(Context.PRINT_SERVICE);
        // The adapter comes from the WebView itself, so it prints what the page rendered. The
        // empty attributes builder leaves paper and orientation to the print dialog.
        PrintDocumentAdapter adapter = printable.createPrintDocumentAdapter();
        PrintAttributes.Builder builder = new PrintAttributes.Builder();
        printJob = printManager.print(" Document", adapter, builder.build());
        if (printJob != null) {
            if (context != null) {
                BridgeResult callbackResult = new BridgeResult();
                callbackResult.setCode("QAP_SUCCESS");
                context.success(callbackResult);
            }

        } else {
            if (context != null) {
                BridgeResult callbackResult = new BridgeResult();
                callbackResult.setMessage("print job is null");
                callbackResult.setCode("QAP_FAILURE");
                context.fail(callbackResult);
            }
        }

    }

    /**
     * Loads HTML into a new WebView that is never attached to a window, and prints it from
     * onPageFinished. The method returns at once and the callback fires later. It must run on the
     * UI thread, as WebView requires.
     */
    @UiThread
    private void printHtmlString(String html, final CallbackContext callbackContext) {
        WebView webView = new WebView(context);
        configureWebView(webView, context);
        webView.setWebViewClient(new WebViewClient() {
            // Set by onReceivedError so that onPageFinished skips printing once a failure has
            // already been reported for this load.
            private boolean receivedError;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps any navigation inside this WebView instead of handing it
                // to another app.
                return false;
            }

            @RequiresApi(Build.VERSION_CODES.KITKAT)
            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtils.t(TAG, "page finished loading " + url);
                if (receivedError) {
                    return;
                }
                printWebView(view, callbackContext);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                receivedError = true;
                if (callbackContext != null) {
                    BridgeResult callbackResult = new BridgeResult();
                    callbackResult.setMessage(description);
                    callbackResult.setCode("QAP_FAILURE");
                    callbackContext.fail(callbackResult);
                }
            }
        });
        // With a null base URL, relative links in the markup have no page location to resolve
        // against. Images and styles therefore need absolute URLs or inline data.
        webView.loadDataWithBaseURL(null, html, "text/HTML", "UTF-8", null);

    }

    /**
     * Same flow as printHtmlString, but the WebView fetches the page from the URL itself, so
     * printing waits for the load. A load error fails the callback with the WebView's description.
     */
    @UiThread
    private void printUrl(String url, final CallbackContext callbackContext) {
        WebView webView = new WebView(context);
        configureWebView(webView, context);
        webView.setWebViewClient(new WebViewClient() {
            private boolean receivedError;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @RequiresApi(Build.VERSION_CODES.KITKAT)
            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtils.t(TAG, "page finished loading " + url);
                if (receivedError) {
                    return;
                }
                printWebView(view, callbackContext);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                receivedError = true;
                if (callbackContext != null) {
                    BridgeResult callbackResult = new BridgeResult();
                    callbackResult.setMessage(description);
                    callbackResult.setCode("QAP_FAILURE");
                    callbackContext.fail(callbackResult);
                }
            }
        });
        webView.loadUrl(url);
    }


    /**
     * Decodes the file and prints it on the main thread through PrintHelper, scaled to fit the
     * page with its aspect ratio kept. An unreadable or non-image file makes decodeFile return
     * null, which is reported as "decode image failed". The whole image is decoded at full size
     * into memory.
     */
    private void printImageDocument(String filePath, final CallbackContext callback) {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                PrintHelper photoPrinter = new PrintHelper(context);
                photoPrinter.setScaleMode(PrintHelper.SCALE_MODE_FIT);
                Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                if (bitmap == null) {
                    if (callback != null) {
                        BridgeResult callbackResult = new BridgeResult();
                        callbackResult.setMessage("decode image failed");
                        callbackResult.setCode("QAP_FAILURE");
                        callback.fail(callbackResult);
                    }
                    return;
                }
                // printBitmap returns after handing the bitmap to the print framework. Success
                // here therefore means the print flow was started, not that a page came out.
                photoPrinter.printBitmap("image_print", bitmap);
                if (callback != null) {
                    BridgeResult callbackResult = new BridgeResult();
                    callbackResult.setCode("QAP_SUCCESS");
                    callback.success(callbackResult);
                }


            }
        });


    }

    /**
     * Streams the PDF at filePath to the print framework through a FileDocumentAdapter, posted to
     * the main thread. The file is not opened here; it is read only when the framework calls
     * onWrite. A missing file therefore surfaces as a write failure in the print UI, after the
     * callback has already reported success.
     */
    private void printPdfDocument(String filePath, final CallbackContext callback) {
        mainHandler.post(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void run() {
                PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
                PrintDocumentAdapter adapter = new FileDocumentAdapter();
                ((FileDocumentAdapter) adapter).setPath(filePath);
                // Null attributes leave all settings to the print dialog. The job is kept in a
                // local variable, so the pending-job check in printWebView does not see PDF jobs.
                PrintJob printJob = printManager.print(" Document", adapter, null);
                if (printJob != null) {
                    if (callback != null) {
                        BridgeResult callbackResult = new BridgeResult();
                        callbackResult.setCode("QAP_SUCCESS");
                        callback.success(callbackResult);
                    }
                } else {
                    if (callback != null) {
                        BridgeResult callbackResult = new BridgeResult();
                        callbackResult.setMessage("print job is null");
                        callbackResult.setCode("QAP_FAILURE");
                        callback.fail(callbackResult);
                    }
                }
            }
        });

    }

    /**
     * Applies the settings used by the off-screen print WebViews: JavaScript, DOM storage, a
     * database and app cache in the app's private directories, file and content access, zoom and
     * cookies. It also changes the process-wide CookieManager, so calling it affects cookie
     * handling for every WebView in the app.
     */
    public void configureWebView(WebView appView, Context activity) {
        appView.setVerticalScrollBarEnabled(false);
        appView.setHorizontalScrollBarEnabled(false);
        appView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings settings = appView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setLoadsImagesAutomatically(true);
        try {

            // A NullPointerException from this call is swallowed. The page then loads with
            // JavaScript left at whatever state the settings already had.
            settings.setJavaScriptEnabled(true);
        } catch (NullPointerException e) {
            // ignored
        }
        settings.setSavePassword(false);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);

        // The app cache and, below, the database and geolocation stores live in private getDir
        // folders, which getDir creates if missing.
        String databasePath = activity.getDir("cache", Context.MODE_PRIVATE).getPath();
        settings.setAppCachePath(databasePath);
        // 8 * 1024 * 1024 = 8,388,608 bytes.
        settings.setAppCacheMaxSize(8 * 1024 * 1024); //8m
        settings.setAllowFileAccess(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDatabaseEnabled(true);
        // databasePath is reassigned here, and the same database folder is then also used for
        // geolocation permissions.
        databasePath = activity.getDir("database", Context.MODE_PRIVATE).getPath();
        settings.setDatabasePath(databasePath);
        settings.setAllowContentAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // This value is overwritten a few lines below, so on Lollipop and later the mode that
            // takes effect is MIXED_CONTENT_COMPATIBILITY_MODE.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // A fixed 100 percent text zoom keeps the rendered text size independent of the user's
        // system font scale.
        settings.setTextZoom(100);
        settings.setGeolocationEnabled(true);
        settings.setGeolocationDatabasePath(databasePath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Runs only on API levels 12 through 16, and removes the platform's built-in JavaScript
        // interfaces so page scripts cannot call into them. Any error while removing them is
        // printed and ignored.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                appView.removeJavascriptInterface("searchBoxJavaBridge_");
                appView.removeJavascriptInterface("accessibility");
                appView.removeJavascriptInterface("accessibilityTraversal");
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        }
        // Enable cookies
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= 21) {
            // Third-party cookie acceptance is a per-WebView setting from API 21, unlike
            // setAcceptCookie, which applies to the whole process.
            cookieManager.setAcceptThirdPartyCookies(appView, true);
        }
        // Enable focus for user interaction
        appView.setFocusable(true);
        appView.setFocusableInTouchMode(true);
        // Set up touch listener
        appView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Requests focus on touch down and up so the page's input fields can take the
                // keyboard. Returning false lets the WebView still handle the event itself.
                switch (event.getAction()) {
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

    /**
     * Entry point for HTML. Type "string" prints data as markup, "url" loads it, and "localpath"
     * first reads the file into a string. Below KITKAT, or for any other type, it fails at once.
     * context must not be null on these failure paths, because it is used there without a check.
     */
    public void printHtml(String type, String data, CallbackContext context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            BridgeResult callbackResult = new BridgeResult();
            callbackResult.setMessage("api not support");
            callbackResult.setCode("QAP_FAILURE");
            context.fail(callbackResult);
            return;
        }
        if (TextUtils.equals("string", type)) {
            printHtmlString(data, context);
        } else if (TextUtils.equals("url", type)) {
            printUrl(data, context);
        } else if (TextUtils.equals("localpath", type)) {
            File htmlFile = new File(data);
            try {
                // The file is read whole into memory. Since printHtmlString uses no base URL,
                // resources the page names relative to its own folder will not load.
                String htmlString = FileUtils.readFile(htmlFile);
                printHtmlString(htmlString, context);
            } catch (IOException e) {
                e.printStackTrace();
                BridgeResult callbackResult = new BridgeResult();
                callbackResult.setMessage(e.getMessage());
                callbackResult.setCode("QAP_FAILURE");
                context.fail(callbackResult);
            }
        } else {
            BridgeResult callbackResult = new BridgeResult();
            callbackResult.setMessage("unknown data type while print html");
            callbackResult.setCode("QAP_FAILURE");
            context.fail(callbackResult);
        }

    }


    /**
     * Entry point for images. "base64" decodes data and prints it right away on the calling
     * thread. "localpath" and "url" go through printImageDocument, which posts to the main thread.
     * A "url" is first downloaded by QAPDownloader into the cache's qap folder under a file name
     * derived from the URL, and only a successful download reaches the print step.
     */
    public void printImage(String appKey, String type, String data, final CallbackContext callback) {
        if (TextUtils.equals(type, "base64")) {
            byte[] binaryData;
            try {
                // Malformed Base64 throws IllegalArgumentException. Mapping it to null folds it
                // into the same "decode image failed" result as bytes that are not an image.
                binaryData = Base64.decode(data, Base64.DEFAULT);
            } catch (IllegalArgumentException e) {
                binaryData = null;
            }
            Bitmap bitmap = binaryData == null ? null : BitmapFactory.decodeByteArray(binaryData, 0, binaryData.length);
            if (bitmap == null) {
                if (callback != null) {
                    BridgeResult callbackResult = new BridgeResult();
                    callbackResult.setMessage("decode image failed");
                    callbackResult.setCode("QAP_FAILURE");
                    callback.fail(callbackResult);
                }
                return;
            }
            PrintHelper photoPrinter = new PrintHelper(context);
            photoPrinter.setScaleMode(PrintHelper.SCALE_MODE_FIT);
            photoPrinter.printBitmap("image_print", bitmap);
            if (callback != null) {
                BridgeResult callbackResult = new BridgeResult();
                callbackResult.setCode("QAP_SUCCESS");
                callback.success(callbackResult);
            }
        } else if (TextUtils.equals(type, "localpath")) {
            printImageDocument(data, callback);
        } else if (TextUtils.equals(type, "url")) {
            // appKey is passed through to the downloader. The success callback continues down the
            // local-path route, so decoding and printing still happen on the main thread.
            QAPDownloader.getInstane().download(context, appKey, data, "", FileUtils.getCacheDir().getAbsolutePath() + File.separator + "qap", FileUriHelper.getFileName(data), new UpdateCallback() {


                @Override
                public void onDownloadSuccess(File file) {
                    printImageDocument(file.getAbsolutePath(), callback);
                }

                // Unzip and start events need no action here; only download success and download
                // failure end the request.
                @Override
                public void onUnzipSuccess(File file) {

                }

                @Override
                public void onUnzipFail(String path, String message) {

                }

                @Override
                public void onDownloadFail(String message, String path) {
                    if (callback != null) {
                        BridgeResult callbackResult = new BridgeResult();
                        callbackResult.setMessage("printImage: file downloadPackage failed:" + message);
                        callbackResult.setCode("QAP_FAILURE");
                        callback.fail(callbackResult);
                    }
                    Log.d(TAG, "printImage: file downloadPackage failed");

                }

                @Override
                public void onDownloadStart() {

                }
            });

        } else {
            if (callback != null) {
                BridgeResult callbackResult = new BridgeResult();
                callbackResult.setMessage("unknown data type while print image.");
                callbackResult.setCode("QAP_FAILURE");
                callback.fail(callbackResult);
            }

        }
    }

    /**
     * Entry point for PDFs. The argument order is data before type, the reverse of printImage.
     * "localpath" needs API 19; "url" downloads into the same qap cache folder and then prints the
     * downloaded path; any other type fails.
     */
    public void printPdf(String appKey, String data, String type, final CallbackContext callback) {
        if (TextUtils.equals(type, "localpath")) {
            //pdf need api 19
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ) {
                printPdfDocument(data, callback);
            } else {
                if (callback != null) {
                    BridgeResult callbackResult = new BridgeResult();
                    callbackResult.setMessage("api not support");
                    callbackResult.setCode("QAP_FAILURE");
                    callback.fail(callbackResult);
                }
            }
        } else if (TextUtils.equals(type, "url")) {
            QAPDownloader.getInstane().download(context, appKey, data, "", FileUtils.getCacheDir().getAbsolutePath() + File.separator + "qap", FileUriHelper.getFileName(data), new UpdateCallback() {


                @Override
                public void onDownloadSuccess(File file) {
                    // The downloaded copy stays in the cache folder, and printPdfDocument reads it
                    // later, during onWrite.
                    printPdfDocument(file.getAbsolutePath(), callback);
                }

                @Override
                public void onUnzipSuccess(File file) {

                }

                @Override
                public void onUnzipFail(String path, String message) {

                }

                @Override
                public void onDownloadFail(String message, String path) {
                    if (callback != null) {
                        BridgeResult callbackResult = new BridgeResult();
                        callbackResult.setMessage("printIpdf: file downloadPackage failed:" + message);
                        callbackResult.setCode("QAP_FAILURE");
                        callback.fail(callbackResult);
                    }

                }

                @Override
                public void onDownloadStart() {

                }
            });

        } else {
            if (callback != null) {
                BridgeResult callbackResult = new BridgeResult();
                callbackResult.setMessage("unknown data type while print pdf");
                callbackResult.setCode("QAP_FAILURE");
                callback.fail(callbackResult);
            }

        }

    }


    /**
     * Hands an existing file to the print framework unchanged: onLayout reports a document with no
     * page count and onWrite copies the file's bytes to the destination. As a non-static inner
     * class, each instance keeps a reference to its QAPPrintManager.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public class FileDocumentAdapter extends PrintDocumentAdapter {
        /**
         * Path of the file to print. It is set through setPath before the job starts and read in
         * onWrite.
         */
        private String path;

        /**
         * Uses 4 per page for portrait paper and 6 otherwise, then divides getPageCount() by that
         * number. The division is between ints, so it truncates before Math.ceil runs: with
         * getPageCount() of 1, portrait gives 1 / 4 = 0 and ceil(0) = 0. onLayout calls this
         * method but discards the result.
         */
        @TargetApi(Build.VERSION_CODES.KITKAT)
        private int calculatePageCount(PrintAttributes printAttributes) {

            //Get the size of the paper and its orientation.

            int pageSize;
            //getMediaSize Added in API level 19
            if (printAttributes.getMediaSize().isPortrait()) {
                pageSize = 4;
            } else {
                pageSize = 6;
            }

            //Estimate of the number of pages.
            return (int) Math.ceil(getPageCount() / pageSize);

        }

        public void setPath(String path) {
            this.path = path;
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal,
                             LayoutResultCallback callback, Bundle metadata) {

            // A cancelled layout is answered with onLayoutCancelled, and the rest of the layout is
            // skipped.
            if (cancellationSignal.isCanceled()) {
                if (Build.VERSION.SDK_INT >= 19) {
                    callback.onLayoutCancelled();
                }
                return;
            }

            calculatePageCount(newAttributes);

            PrintDocumentInfo printDocumentInfo = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // No page count is set, so the print preview learns the number of pages only from
                // the PDF written in onWrite. The document name given to the print service is the
                // fixed string here.
                printDocumentInfo = new PrintDocumentInfo.Builder("Name of file")
                        .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                        .build();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // true marks the content as changed, so the framework follows with onWrite to
                // fetch fresh data.
                callback.onLayoutFinished(printDocumentInfo, true);
            }
        }


        /**
         * Copies the whole file in 1024-byte chunks, ignoring both the requested pages and the
         * cancellation signal, and reports ALL_PAGES once the copy succeeds. read returns -1 at
         * end of file, which ends the loop. Any exception, such as one for a missing file, is
         * passed to onWriteFailed with its message.
         */
        @Override
        public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal,
                            WriteResultCallback callback) {
            // Copy the file into the print destination
            File file = new File(path);
            InputStream in = null;
            OutputStream out = null;
            try {
                in = new FileInputStream(file);
                out = new FileOutputStream(destination.getFileDescriptor());
                byte[] buf = new byte[1024];
                int bytesRead; // read into byte-buffer
                while ((bytesRead = in.read(buf)) > 0) {
                    out.write(buf, 0, bytesRead);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    callback.onWriteFailed(e.getMessage());
                }
            } finally {
                // Both streams are closed whether the copy succeeded or failed; each is null only
                // if it was never opened.
                try {
                    if (in != null) in.close();
                    if (out != null) out.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }

        // Page count is fixed at one
        private int getPageCount() {
            // Fixed at 1 and read only by calculatePageCount.
            return 1;
        }
    }

}
