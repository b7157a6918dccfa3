package com.global.seller.center.order.v2.action.print;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.context.AppContext2;

/** The print preview's page HTML. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrintAction2Test {

    /** A page whose image source is single-quoted has no value to complete and is printed as it is. */
    @Test
    public void aSingleQuotedImageSourceIsLeftAsItIs() throws Exception {
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        String page = "<img src='/assets/img/a.png'>";
        PrintAction2 action = new PrintAction2.PrintActionBuilder(null).build();
        String[] printed = new String[1];
        // Run aside, as the preview does, so a page that never finishes fails the test instead of hanging it.
        Thread worker = new Thread(() -> printed[0] = action.prefixImageUrls(page));
        worker.setDaemon(true);
        worker.start();
        worker.join(10_000);
        assertEquals(page, printed[0]);
    }
}
