/*
 * Starts the scan activity once AppContext2 holds the application and an AppDelegate as app
 * interface, and AppConfigManager holds an MtopConfigImpl. It then taps the last child of the
 * barcode scanner view and expects the activity to finish.
 */
package com.global.seller.center.foundation.plugin.ui.activity;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import app.startup.AppDelegate;
import com.global.seller.center.middleware.net.MtopConfigImpl;

import lib.shared.app.base.foundation.plugin.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QapCaptureActivityTest {

    /**
     * The scan screen opens and resumes in the app's language with a back button over the scanner, which closes it.
     */
    @Test
    public void backButtonOverTheScannerClosesTheScreen() {
        // These singletons are filled before the activity is built, because setup runs it from
        // create through resume.
        Application app = RuntimeEnvironment.getApplication();
        AppContext2.setContext(app);
        AppContext2.setApplication(app);
        AppContext2.setAppInterface(new AppDelegate(app));
        AppConfigManager.getInstance().setMtopConfig(new MtopConfigImpl());

        QapCaptureActivity scan = Robolectric.buildActivity(QapCaptureActivity.class).setup().get();

        // The scanner id comes from the plugin library's R imported above, not the app's.
        ViewGroup scanner = scan.findViewById(R.id.zxing_barcode_scanner);
        // The back button is taken to be the scanner view's last child, which a ViewGroup draws
        // above the others.
        scanner.getChildAt(scanner.getChildCount() - 1).performClick();
        assertTrue(scan.isFinishing());
    }
}
