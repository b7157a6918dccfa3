/*
 * Receives the result of rendering PrintPreviewActivity's WebView to a PDF. Either outcome clears
 * the activity's printing flag so printPdf can start again. On success the path is stored in
 * filePath, then the caller's runnable is posted to the UI thread when runDirect is set, or else
 * the PDF is handed to PrintUtil.pdfToUris with a PdfUriConvertCallback.
 */
package com.global.seller.center.print;

import android.print.PdfPrint;

import com.global.seller.center.print.print.PrintUtil;

import logging.Logger2;

import java.io.File;

public class PdfPrintCallback implements PdfPrint.CallbackPrint {

    public final PrintPreviewActivity activity;
    public final boolean runDirect;
    public final Runnable runnable;

    public PdfPrintCallback(PrintPreviewActivity activity, boolean runDirect, Runnable runnable) {
        this.activity = activity;
        this.runDirect = runDirect;
        this.runnable = runnable;
    }

    @Override
    public void success(String path) {
        activity.printing = false;
        Logger2.log("AbsBaseActivity", "page finished success " + path);
        float webViewScale = activity.webView.getScale();
        if (webViewScale > 1) {
            // The integer cast truncates, so a scale of 2.0 gives an initial scale of 50 and 1.5
            // gives 66.
            activity.webView.setInitialScale((int) (100 / webViewScale));
        }
        activity.filePath = path;
        if (runDirect) {
            activity.runOnUiThread(runnable);
            return;
        }
        PrintUtil.pdfToUris(activity, new File(path), new PdfUriConvertCallback(this));
    }

    @Override
    public void onFailure() {
        activity.printing = false;
    }
}
