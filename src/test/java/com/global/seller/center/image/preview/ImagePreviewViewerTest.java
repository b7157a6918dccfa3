/*
 * Calls ImagePreview.preview on a FragmentActivity host with fastjson objects and records the
 * callback's outcome in the success and failure fields. For URIs in the web attachment form, the
 * viewer intent shows up only after real time passes. The tests therefore poll, idling the main
 * looper each round, then build the viewer from the recorded intent and check its pager. Plain
 * addresses and an empty object must fail with the no-data string and start nothing.
 */
package com.global.seller.center.image.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.foundation.plugin.widget.GalleryViewPager;
import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.image.api.IImageCallBack;
import com.shop.sellercenter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import app.context.AppContext2;

/** The image service's preview opens the attachment viewer on the web pictures it is handed, at the index asked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImagePreviewViewerTest {

    private FragmentActivity host;
    /**
     * Holds the message given to fail; it stays null when fail is never called, which the success
     * cases assert.
     */
    private String failure;
    private String success;

    /**
     * Records the outcome instead of acting on it, so each test reads it back from the two fields.
     */
    private final IImageCallBack callback = new IImageCallBack() {
        @Override
        public void success(String data) {
            success = data;
        }

        @Override
        public void fail(int code, String message) {
            failure = message;
        }
    };

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setMainHandler(new Handler(Looper.getMainLooper()));
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        // A new host per test keeps one test's started intents out of the next test's
        // getNextStartedActivity.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void webPicturesOpenInTheViewerAtTheIndex() throws Exception {
        // The index arrives as the string "1"; the viewer is expected to open on the second of the
        // two pictures.
        new ImagePreview(host).preview(JSON.parseObject(
                "{\"uris\":[\"web://url=https%3A%2F%2Fimg.test%2Fa.jpg\",\"web://url=https%3A%2F%2Fimg.test%2Fb.jpg\"],\"index\":\"1\"}"), callback);
        Intent next = null;
        // Polls up to 50 rounds of 50 ms (about 2.5 seconds), idling the main looper each time,
        // until an intent has been started.
        for (int i = 0; i < 50 && next == null; i++) {
            TimeUnit.MILLISECONDS.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(host).getNextStartedActivity();
        }
        assertNotNull(next);
        assertNull(failure);
        assertNotNull(success);
        // Resolving the intent shows the manifest declares the viewer it targets.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0));
        QTaskAttachmentDetailActivity viewer = Robolectric.buildActivity(QTaskAttachmentDetailActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GalleryViewPager pager = viewer.findViewById(R.id.viewpager);
        // Two URIs give two pages, and index "1" selects page 1.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void withoutAnIndexTheWebPicturesOpenAtTheFirst() throws Exception {
        // Same two URIs with no index key, so the viewer falls back to the first page.
        new ImagePreview(host).preview(JSON.parseObject(
                "{\"uris\":[\"web://url=https%3A%2F%2Fimg.test%2Fa.jpg\",\"web://url=https%3A%2F%2Fimg.test%2Fb.jpg\"]}"), callback);
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            TimeUnit.MILLISECONDS.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(host).getNextStartedActivity();
        }
        assertNotNull(next);
        assertNull(failure);
        QTaskAttachmentDetailActivity viewer = Robolectric.buildActivity(QTaskAttachmentDetailActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GalleryViewPager pager = viewer.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
    }

    /** Plain addresses, in no attachment form, are no data to show (not an endless parse). */
    @Test
    public void plainAddressesFailWithTheNoDataMessage() {
        new ImagePreview(host).preview(JSON.parseObject("{\"uris\":[\"https://img.test/a.jpg\"],\"index\":\"0\"}"), callback);
        shadowOf(Looper.getMainLooper()).idle();
        // The failure message has to be exactly the no-data string, and no viewer may be started.
        assertEquals(host.getString(R.string.attachment_view_data_is_null), failure);
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void nothingToShowFailsWithTheNoDataMessage() {
        // With no uris at all, the failure is checked with no idling, so fail runs before preview
        // returns.
        new ImagePreview(host).preview(JSON.parseObject("{}"), callback);
        assertEquals(host.getString(R.string.attachment_view_data_is_null), failure);
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
