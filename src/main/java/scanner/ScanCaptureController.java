package scanner;

import android.app.Activity;

import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * A scan page's camera and decoding, as the library's capture manager runs them, with each decoded
 * barcode handed to {@link #onBarcodeResult}: by default the page returns it as its result.
 */
public class ScanCaptureController extends CaptureManager {

    public ScanCaptureController(Activity activity, DecoratedBarcodeView barcodeView) {
        super(activity, barcodeView);
    }

    public void onBarcodeResult(BarcodeResult rawResult) {
        super.returnResult(rawResult);
    }

    @Override
    protected void returnResult(BarcodeResult rawResult) {
        onBarcodeResult(rawResult);
    }
}
