package com.global.seller.center.print;

import android.net.Uri;

import com.global.seller.center.print.print.PrintUtil;

import java.util.ArrayList;

/**
 * Keeps the page images of a rendered PDF, then runs what the render was for on the main thread.
 */
public class PdfUriConvertCallback implements PrintUtil.OnWebviewConvertToUri {
    public final PdfPrintCallback owner;

    public PdfUriConvertCallback(PdfPrintCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onConvert(ArrayList<Uri> uris) {
        owner.activity.pdfUris = uris;
        owner.activity.runOnUiThread(owner.runnable);
    }
}
