/*
 * Forwards barcode scan results from ScanCaptureController to a PNPCaptureCallback. Each result is
 * turned into its string form and passed through handleResult, which drops empty text and does
 * nothing when no callback is set.
 */
package com.global.seller.center.rssseller.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import scanner.ScanCaptureController;

public class PNPCaptureManager extends ScanCaptureController {
    public PNPCaptureCallback callback;
    public Context context;

    public PNPCaptureManager(Activity activity, DecoratedBarcodeView barcodeView, PNPCaptureManager.PNPCaptureCallback callback) {
        super(activity, barcodeView);
        // Keeps the application context, not the activity that was passed in.
        context = activity.getApplication();
        this.callback = callback;
    }

    @Override
    public void onBarcodeResult(final BarcodeResult rawResult) {
        // The string form of the BarcodeResult is what reaches the callback.
        handleResult(rawResult.toString());
    }

    public void handleResult(final String result) {
        // Null or empty results and a missing callback are dropped without any signal.
        if (!TextUtils.isEmpty(result) && callback != null) {
            callback.onResult(result);
        }
    }

    /**
     * 二维码扫描回调
     */
    public interface PNPCaptureCallback {

        void onResult(String result);
    }
}
