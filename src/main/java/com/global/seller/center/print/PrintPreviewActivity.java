/*
 * Shows a printable HTML document in a WebView and offers three outputs: share it, print it over
 * Bluetooth, or print it through CommonPrint over Wi-Fi. The HTML is read from printFileName on a
 * worker thread and then previewed on the UI thread. Share and Bluetooth both go through
 * downloadWebView, which reuses cached URIs or a cached PDF path, downloads the PDF named in
 * preferences, or renders the WebView to a PDF. The printing flag, filePath and pdfUris are shared
 * with PdfPrintCallback and the conversion callbacks, which fill them in asynchronously before
 * running the caller's runnable.
 */
package com.global.seller.center.print;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.print.PdfPrint;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.alibaba.analytics.utils.MD5Utils;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.globalui.titlebar.TitleBar;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.global.seller.center.print.print.PrintUtil;
import com.global.seller.center.print.util.DownloadPdf;
import com.global.seller.center.print.wifi.CommonPrint;
import com.shop.sellercenter.R;

import app.titlebar.TitleBarImageItem;
import app.toast.ToastUtils2;
import app.task3.TaskExecutor2;
import prefs.UserPreferences;
import order.print.PrintConstants;
import tracking.AnalyticsTracker;
import permission.PermissionRequest2;
import html.HtmlFileLoader;

import java.io.File;
import java.util.ArrayList;

@Route(path = "print/preview")
public class PrintPreviewActivity extends AbsBaseActivity {

    public WebView webView;
    public String printType;
    public ArrayList<Uri> pdfUris;
    /**
     * Set while a WebView-to-PDF render is running so a second printPdf call returns at once;
     * cleared by PdfPrintCallback or by a failed print call.
     */
    public boolean printing;

    public String title;
    public String filePath;
    public String htmlContent;
    public String pdfUrl;
    public String printFileName;
    public String showToast;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_preview_layout);
        setStatusBarTranslucent();
        printType = getIntent().getStringExtra("printType");
        title = getIntent().getStringExtra("title");
        // The PDF URL comes from user preferences, not from the intent. When one is present, the
        // download starts right away with no runnable and runDirect set.
        pdfUrl = UserPreferences.getInstance().getString("order_print_pdf_url", "");
        printFileName = getIntent().getStringExtra("printFileName");
        showToast = getIntent().getStringExtra("showToast");
        if (!TextUtils.isEmpty(pdfUrl)) {
            downloadPdf(null, true);
        }
        // The worker posts printWebView back to the main thread, and that runs only after onCreate
        // returns, so initView has assigned webView by then.
        loadHtmlContent();
        setupTitleBar(title);
        initView();

        if (!TextUtils.isEmpty(showToast)) {
            ToastUtils2.showLongSuccessToast(this, showToast);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PrintUtil.clearScreenshots(getApplicationContext());
    }

    @Override
    public String getUTSpm() {
        return PrintConstants.printPreviewAction;
    }

    @Override
    public String getUTPageName() {
        return "Page_print_preview";
    }

    /**
     * Picks the cheapest way to get output, in this order: cached URIs, a cached PDF file, a
     * download from pdfUrl, and finally rendering the WebView. runDirect is true for sharing,
     * which can use the PDF file, and false for Bluetooth, which needs image URIs.
     */
    public void downloadWebView(Runnable runnable, boolean runDirect) {
        // With URIs already cached, the runnable runs synchronously on the calling thread rather
        // than being posted.
        if (pdfUris != null) {
            runnable.run();
            return;
        }
        if (filePath != null) {
            if (runDirect) {
                runnable.run();
                return;
            }
            // Converts the cached PDF into URIs once, caches them in pdfUris and posts the
            // runnable to the UI thread.
            PrintUtil.pdfToUris(this, new File(filePath), new PrintUtil.OnWebviewConvertToUri() {
                @Override
                public void onConvert(ArrayList<Uri> uris) {
                    pdfUris = uris;
                    runOnUiThread(runnable);
                }
            });
            return;
        }
        if (!TextUtils.isEmpty(pdfUrl)) {
            downloadPdf(runnable, runDirect);
            return;
        }
        printPdf(runnable, runDirect);
    }

    /**
     * Renders the WebView into a PDF under the cache directory's "screenshot" folder, and the
     * result goes to PdfPrintCallback. It does nothing below Lollipop or while a render is already
     * running; in both cases the runnable passed in is never run.
     */
    public final void printPdf(final Runnable runnable, final boolean runDirect) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        if (printing) {
            return;
        }
        printing = true;

        PrintAttributes.Builder builder = new PrintAttributes.Builder();
        // AWB print types render on ISO B6 and all others on A4, at 600×600 dpi with no margins.
        if (isAwbPrintType()) {
            builder.setMediaSize(PrintAttributes.MediaSize.ISO_B6);
        } else {
            builder.setMediaSize(PrintAttributes.MediaSize.ISO_A4);
        }
        builder.setResolution(new PrintAttributes.Resolution("pdf", "pdf", 600, 600)).setMinMargins(PrintAttributes.Margins.NO_MARGINS);
        PrintAttributes printAttributes = builder.build();

        PdfPrint pdfPrint = new PdfPrint(printAttributes);

        File dir = new File(getCacheDir(), "screenshot");
        if (!dir.exists()) {
            dir.mkdir();
        }

        // The name is the MD5 hex of "seller_" plus the current milliseconds, so each render
        // writes a new file unless two start within the same millisecond.
        String fileName = MD5Utils.toHexString(("seller_" + System.currentTimeMillis()).getBytes()) + ".pdf";

        PrintDocumentAdapter printAdapter = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            printAdapter = webView.createPrintDocumentAdapter("print");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            printAdapter = webView.createPrintDocumentAdapter();
        }

        // If print throws, the flag is reset here because no callback will arrive to clear it.
        try {
            pdfPrint.print(printAdapter, dir, fileName, new PdfPrintCallback(this, runDirect, runnable));
        } catch (Exception e) {
            e.printStackTrace();
            printing = false;
        }
    }

    /**
     * 下载pdf文件并处理
     */
    public final void downloadPdf(final Runnable runnable, final boolean runDirect) {
        // PdfDownloadCallback carries the runnable and runDirect; PrintToPdfTask reads those same
        // fields to fall back to printPdf.
        DownloadPdf.download(this, pdfUrl, new PdfDownloadCallback(this, runnable, runDirect));
    }

    public final void loadHtmlContent() {
        TaskExecutor2.getInstance().submitNamedRunnable(new Runnable() {
            @Override
            public void run() {
                // The file read runs off the main thread, and htmlContent stays null until it
                // finishes. The Wi-Fi button checks for that.
                htmlContent = new HtmlFileLoader().getHtmlStrFromFile(printFileName);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        printWebView();
                    }
                });
            }
        }, "", false);
    }

    public final void setupTitleBar(String title) {
        TitleBar bar = (TitleBar) findViewById(R.id.title_bar);
        // With an empty title the generic print string is shown.
        bar.setTitle(StringUtils2.isEmpty(title) ? getString(R.string.lzd_seller_print_print) : title);
        TitleBarImageItem shareItem = new TitleBarImageItem(R.drawable.ic_download);
        shareItem.clickListener = (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.sendEvent("Page_order_print", "Page_print_preview_click_download");
                // The loading indicator is hidden only inside the runnable, so it stays up if
                // printPdf returns early without running it.
                showLazLoading();
                downloadWebView(new Runnable() {
                    @Override
                    public void run() {
                        hideLazLoading();
                        // Reaching this with neither a URI list nor a PDF path means every way to
                        // produce output failed.
                        if (pdfUris == null && filePath == null) {
                            ToastUtils2.showLongToastText(PrintPreviewActivity.this, getString(R.string.lzd_seller_print_unavailable_download));
                            return;
                        }
                        if (filePath != null) {
                            Intent intent = new Intent();
                            intent.setType("application/*");
                            intent.setAction(Intent.ACTION_SEND);
                            intent.putExtra(Intent.EXTRA_STREAM, PrintUtil.getFileUri(PrintPreviewActivity.this, new File(filePath)));
                            startActivity(Intent.createChooser(intent, "share"));
                        } else {
                            Intent intent = new Intent();
                            intent.setType("image/*");
                            // pdfUris is not null here. A single image uses ACTION_SEND, and any
                            // other count uses ACTION_SEND_MULTIPLE with the whole list.
                            if (pdfUris != null && pdfUris.size() == 1) {
                                intent.setAction(Intent.ACTION_SEND);
                                intent.putExtra(Intent.EXTRA_STREAM, pdfUris.get(0));
                            } else {
                                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, pdfUris);
                            }
                            startActivity(Intent.createChooser(intent, "share"));
                        }
                    }
                }, true);
            }
        });
        bar.addRightAction(shareItem);
    }

    public final boolean isAwbPrintType() {
        // printType is either a JSON array whose first entry holds "value", or a plain type name
        try {
            JSONArray jsonArray = JSON.parseArray(printType);
            if (jsonArray != null && !jsonArray.isEmpty()) {
                JSONObject json = jsonArray.getJSONObject(0);
                String value = json.getString("value");
                return TextUtils.equals(value, "awb") || TextUtils.equals(value, "awbFullItemList");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return TextUtils.equals(printType, "awb") || TextUtils.equals(printType, "awbFullItemList");
    }

    public final void printWebView() {
        CommonPrint printer = new CommonPrint(this);
        printer.previewContent(printType, htmlContent, webView);
    }

    /**
     * The permissions asked for depend on the SDK: connect and scan from Android 12, coarse and
     * fine location from Marshmallow, and none below that, where the dialog opens at once. A
     * denial does nothing, and a grant that arrives after the activity has started finishing opens
     * no dialog.
     */
    public final void checkBluetoothPermissionsAndShow() {
        String[] permissions = new String[]{};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissions = new String[]{Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN};
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        }
        if (permissions.length == 0) {
            new PrintOptionDialog(PrintPreviewActivity.this).setUris(pdfUris).show();
            return;
        }
        PermissionRequest2.create(PrintPreviewActivity.this, permissions)
                .onGranted(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            new PrintOptionDialog(PrintPreviewActivity.this).setUris(pdfUris).show();
                        }
                    }
                })
                .onDenied(new Runnable() {
                    @Override
                    public void run() {

                    }
                })
                .request();
    }


    public final void initView() {
        webView = (WebView) findViewById(R.id.btn_print_webview);
        // The WebView starts at 100% scale; PdfPrintCallback scales it back down after a render if
        // the user has zoomed in.
        webView.setInitialScale(100);
        findViewById(R.id.btn_print_bluetooth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.sendEvent("Page_order_print", "Page_print_preview_click_bluetooth");
                showLazLoading();
                // runDirect is false because the Bluetooth dialog prints image URIs, so a PDF is
                // always converted first.
                downloadWebView(new Runnable() {
                    @Override
                    public void run() {
                        hideLazLoading();
                        if (pdfUris == null) {
                            ToastUtils2.showLongToastText(PrintPreviewActivity.this, getString(R.string.lzd_seller_print_unavailable_print));
                            return;
                        }
                        checkBluetoothPermissionsAndShow();
                    }
                }, false);
            }
        });
        findViewById(R.id.btn_print_wifi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.sendEvent("Page_order_print", "Page_print_preview_click_wifi");
                // Clicks are ignored until the background load has filled htmlContent.
                if (htmlContent == null) {
                    return;
                }
                CommonPrint print = new CommonPrint(PrintPreviewActivity.this);
                print.setCallback(new CommonPrint.PrintCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFail(String error) {
                    }

                    @Override
                    public void pageFinish() {
                        // The activity closes as soon as CommonPrint reports the page finished;
                        // success and failure are not handled here.
                        finish();
                    }
                });
                print.startPrint(printType, htmlContent);
            }
        });
    }
}
