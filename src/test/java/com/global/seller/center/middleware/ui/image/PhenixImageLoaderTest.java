/*
 * Runs one image load under Robolectric and checks how it ends. The app context is filled, and the
 * loader gets a fresh view and options that carry a load-type config and a callback. The callback
 * stores the code it is handed and releases a latch. The test waits on that latch, then checks the
 * code and that the view still has no drawable.
 */
package com.global.seller.center.middleware.ui.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.ImageView;

import com.alibaba.mobileim.fundamental.widget.image.load.IImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.context.AppContext2;
import loadtype.LoadTypeConfig;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhenixImageLoaderTest {

    /** A disk-cache-only load (type 4) of an image that is not cached reports failure -1 and leaves the view alone. */
    @Test
    public void diskCacheOnlyLoadReportsAMissAsFailure() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The shared context is set before the loader is constructed and called below, so it is in
        // place for them.
        AppContext2.setContext(app);
        ImageView view = new ImageView(app);
        LoadTypeConfig diskOnly = new LoadTypeConfig();
        diskOnly.loadType = 4;
        IImageLoader.a_2 options = new IImageLoader.a_2();
        options.j = diskOnly;
        // The latch and the atomic let the callback, which may run on another thread, hand back
        // its code. The await below waits up to five seconds and returns false if the callback
        // never fires, which fails the assertTrue.
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicInteger code = new AtomicInteger();
        options.g = (v, url, errorCode) -> {
            code.set(errorCode);
            done.countDown();
        };

        new PhenixImageLoader().load(view, "https://localhost/a.png", options);

        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(-1, code.get());
        assertNull(view.getDrawable());
    }
}
