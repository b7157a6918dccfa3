package com.global.seller.center.print;

import com.global.seller.center.print.util.DownloadPdf;

/**
 * Receives the download of the order's PDF (off the main thread). A downloaded file is used as if
 * it had been rendered; a failed download falls back to rendering the page into a PDF. Without a
 * runnable (the download the screen starts on opening) the file is only kept.
 */
public class PdfDownloadCallback implements DownloadPdf.DownloadFinishListener {
    public final PrintPreviewActivity activity;
    public final Runnable runnable;
    public final boolean runDirect;

    public PdfDownloadCallback(PrintPreviewActivity activity, Runnable runnable, boolean runDirect) {
        this.activity = activity;
        this.runnable = runnable;
        this.runDirect = runDirect;
    }

    @Override
    public void onFinish(String path) {
        activity.runOnUiThread(() -> {
            activity.filePath = path;
            if (runnable != null) {
                activity.downloadWebView(runnable, runDirect);
            }
        });
    }

    @Override
    public void onFail() {
        if (runnable != null) {
            activity.runOnUiThread(new PrintToPdfTask(this));
        }
    }
}
