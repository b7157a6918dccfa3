/*
 * Checks that ImageAlbumActivity fills its album list and that its cancel button finishes it with
 * result code 1. The album query runs on a loader thread, so the test waits for the result on the
 * main looper before checking the list.
 */
package com.taobao.android.pissarro.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.CursorAdapter;
import android.widget.ListView;

import com.shop.sellercenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageAlbumActivityTest {

    @Test
    public void opensTheAlbumListAndCancelClosesWithResultOne() throws InterruptedException {
        // setup() takes the activity through resume, which also starts the album query.
        ActivityController<ImageAlbumActivity> controller = Robolectric.buildActivity(ImageAlbumActivity.class).setup();
        ImageAlbumActivity activity = controller.get();

        // The albums are queried on the loader's thread; the list gets them once that query is delivered (and no query
        // is left running into the next test).
        ListView list = activity.findViewById(R.id.list);
        CursorAdapter albums = (CursorAdapter) list.getAdapter();
        // The wait is capped at ten seconds. Each pass idles the main looper so that a delivered
        // result can be posted to the adapter, then sleeps so the loader thread can run.
        long end = System.currentTimeMillis() + 10_000;
        while (albums.getCursor() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // Fails if the cursor did not arrive within the ten-second cap.
        assertNotNull(albums.getCursor());

        activity.findViewById(R.id.cancel).performClick();
        assertTrue(activity.isFinishing());
        // Cancel must set result code 1 before it finishes.
        assertEquals(1, shadowOf(activity).getResultCode());
    }
}
