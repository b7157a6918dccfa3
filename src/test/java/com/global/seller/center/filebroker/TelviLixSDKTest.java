/*
 * Initializes the upload SDK with the application and a default config. It then uploads two paths
 * that do not exist under one biz code with a 5000 ms value. The callback collects each failure's
 * file name and throwable. The test polls until both failures arrive or 100 rounds pass, then
 * checks that the first is a FileBrokerException reading "file not exist".
 */
package com.global.seller.center.filebroker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.global.seller.center.filebroker.exception.FileBrokerException;
import com.global.seller.center.telvilix.entity.TelviLixUploadResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.context.AppContext2;
import telvilix.TelviLixConfig;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TelviLixSDKTest {

    /**
     * The start's file-broker init readies the upload SDK; an upload of a file that is not there ends in the
     * callback's onFail (on the main thread) and the other files still go on.
     */
    @Test
    public void missingFileIsReportedAsFailedAfterTheStartsInit() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        AppContext2.setContext(app);
        TelviLixSDK.initialize(app, new TelviLixConfig());

        // Only onFail fills these lists; a success or timeout for either file would leave fewer
        // than two entries and fail the count check.
        final List<String> failed = new ArrayList<>();
        final List<Throwable> errors = new ArrayList<>();
        TelviLixSDK.uploadFilesByBizCode("biz", null, 5000L, new TelviLixSDK.Callback() {
            @Override
            public void onSuccess(String fileName, TelviLixUploadResult result) {
            }

            @Override
            public void onFail(String fileName, Throwable throwable) {
                failed.add(fileName);
                errors.add(throwable);
            }

            @Override
            public void onTimeout(String fileName, Throwable throwable) {
            }
        }, "/no/such/a.jpg", "/no/such/b.jpg");

        // At most 100 rounds of 20 ms, so about two seconds of real time. The sleep gives
        // background work time, idling delivers callbacks posted to the main looper, and the loop
        // stops as soon as both failures are in.
        for (int i = 0; i < 100 && failed.size() < 2; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, failed.size());
        // Only the first entry is checked in detail, and it must be the first path passed, a.jpg.
        assertEquals("/no/such/a.jpg", failed.get(0));
        assertTrue(errors.get(0) instanceof FileBrokerException);
        assertEquals("file not exist", errors.get(0).getMessage());
    }
}
