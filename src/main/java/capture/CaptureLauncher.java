package capture;

import android.app.Activity;

import com.google.zxing.integration.android.IntentIntegrator;

/**
 * Opens a barcode scan page for a result: the page answers the launching activity with
 * {@link #REQUEST_CODE_SCAN} and the text under "SCAN_RESULT".
 */
public class CaptureLauncher {
    public static final int REQUEST_CODE_SCAN = IntentIntegrator.REQUEST_CODE;

    public final IntentIntegrator integrator;

    public CaptureLauncher(Activity activity) {
        integrator = new IntentIntegrator(activity);
    }

    public CaptureLauncher setTargetActivity(Class<?> captureActivity) {
        integrator.setCaptureActivity(captureActivity);
        return this;
    }

    public void launch() {
        integrator.initiateScan();
    }
}
