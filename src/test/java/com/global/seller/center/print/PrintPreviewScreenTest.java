/*
 * Checks that HTML saved by PrintServiceImpl reaches PrintPreviewActivity through the print
 * preview deep link. The test confirms the link resolves, starts the preview with the saved file
 * name and a title as extras, then polls the main looper until the activity's content equals the
 * saved HTML.
 */
package com.global.seller.center.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.context.AppContext2;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrintPreviewScreenTest {

    /**
     * AppContext2 holds static state, so the application and a main-looper handler are installed
     * before each test for the service and activity to use.
     */
    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setMainHandler(new Handler(Looper.getMainLooper()));
    }

    @Test
    public void thePreviewLinkShowsThePrintPagesSavedByThePrintService() throws Exception {
        String html = "<div>AWB 123</div>";
        String file = new PrintServiceImpl().saveHtmlStr2File(html);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("shopseller://com.shop.sellercenter/print/preview"));
        // Fails if no manifest entry handles the preview URI; setClass afterwards pins the
        // activity so the test doesn't depend on which one resolved.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        intent.setClass(RuntimeEnvironment.getApplication(), PrintPreviewActivity.class);
        intent.putExtra("title", "Print AWB");
        intent.putExtra("printFileName", file);

        PrintPreviewActivity activity = Robolectric.buildActivity(PrintPreviewActivity.class, intent).setup().get();
        // The pages are read on a worker thread and handed back to the main thread.
        long end = System.currentTimeMillis() + 10_000;
        // Polls for up to ten seconds. Each pass sleeps so the worker can progress, then idles the
        // main looper so the posted result runs. On timeout the assertion below sees null and
        // fails.
        while (activity.htmlContent == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle runs anything posted in the same pass that set the content.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(html, activity.htmlContent);
    }
}
