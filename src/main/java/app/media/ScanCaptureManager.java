/*
 * Extends the barcode library's CaptureManager so that each scan result, and each timeout, is
 * first sent as an app-local broadcast. The base class then handles the result as usual.
 */
package app.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class ScanCaptureManager extends CaptureManager {
    public Context context;

    public ScanCaptureManager(Activity activity, DecoratedBarcodeView barcodeView) {
        super(activity, barcodeView);
        // Keeping the application context lets broadcasts be sent without holding on to the
        // activity.
        context = activity.getApplication();
    }

    public void broadcastScanResult(String resultText) {
        Intent intent = new Intent("com.global.seller.center.SCAN_RESULT");
        // On timeout the extra is left out, so receivers find no "scan_result".
        if (resultText != null) {
            intent.putExtra("scan_result", resultText);
        }
        if (context != null){
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    @Override
    public void returnResult(BarcodeResult rawResult) {
        broadcastScanResult(rawResult.toString());
        // The broadcast goes out before the base class returns the result.
        super.returnResult(rawResult);
    }

    @Override
    public void returnResultTimeout() {
        broadcastScanResult(null);
        super.returnResultTimeout();
    }
}
