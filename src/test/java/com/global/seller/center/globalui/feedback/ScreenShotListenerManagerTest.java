/*
 * Checks that ScreenShotListenerManager passes a screenshot to its listener once, even when the
 * same file is reported twice. The test sets the manager's context and listener fields directly
 * and feeds it the same file Uri in a loop.
 */
package com.global.seller.center.globalui.feedback;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;

import com.global.seller.center.middleware.kit.pool.Coordinator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ScreenShotListenerManagerTest {

    /** The media store reports one screenshot several times; its copy is previewed once. */
    @Test
    public void oneScreenshotReportedTwiceIsShownOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File shot = new File(app.getFilesDir(), "Screenshot_1.jpg");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            out.write(new byte[]{1, 2, 3});
        }
        List<String> shown = new ArrayList<>();
        ScreenShotListenerManager manager = new ScreenShotListenerManager();
        manager.appContext = app;
        manager.shotListener = shown::add;

        for (int i = 0; i < 2; i++) {
            manager.copyToCacheAndNotify(Uri.fromFile(shot));
            // The countdown is queued on the serial executor behind the work the report started,
            // so waiting on it lets that work end before the second report. A false result from
            // await on timeout is not checked.
            CountDownLatch done = new CountDownLatch(1);
            Coordinator.executeSerial(done::countDown);
            done.await(10, TimeUnit.SECONDS);
            Thread.sleep(5);
        }

        assertEquals(1, shown.size());
    }
}
