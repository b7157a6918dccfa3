/*
 * Opens the performance reward screen with storage permissions granted and presses its share
 * button. It then follows the chooser to the send intent and the content Uri it carries. The Uri
 * is queried through a ShareFileProvider registered with Robolectric, to check the file behind it
 * by its display name and size. Last, the close button must leave the activity finishing. setUp
 * and tearDown both call FileProviderRoots.forget, so no state held there passes between tests.
 */
package com.global.seller.center.home.widgets.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.robolectric.RuntimeEnvironment;

import com.shop.sellercenter.FileProviderRoots;
import com.shop.sellercenter.R;
import com.taobao.message.kit.ConfigManager;
import com.zalnotra.android.share.api.ShareFileProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The performance reward screen: with storage granted, its button shares a screenshot of the
 * reward as an image through the share file provider, with a read grant; the close button ends
 * the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DashBoardPerformanceRewardActivityTest {

    @Before
    public void setUp() throws Exception {
        FileProviderRoots.forget();
    }

    @After
    public void tearDown() throws Exception {
        // The screen's base activity sets up the message kit's login, which stays in static state
        // shared with the tests that run after this one.
        ConfigManager.getInstance().setLoginAdapter(null);
        FileProviderRoots.forget();
    }

    @Test
    public void theButtonSharesTheRewardAsAnImageAndCloseEndsTheScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        DashBoardPerformanceRewardActivity activity = Robolectric.buildActivity(DashBoardPerformanceRewardActivity.class,
                new Intent(app, DashBoardPerformanceRewardActivity.class)).setup().get();

        activity.findViewById(R.id.btn_dashboard_campaign_detail_set_target).performClick();

        // A chooser wraps the real send intent, which is read from its EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", image.getScheme());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Registering the provider gives Robolectric's content resolver something to answer the
        // query for the Uri's authority.
        Robolectric.setupContentProvider(ShareFileProvider.class);
        // try-with-resources closes the cursor even when an assertion inside fails.
        try (Cursor cursor = app.getContentResolver().query(image, null, null, null, null)) {
            // moveToFirst returns false if the provider gave no row for the Uri.
            assertTrue(cursor.moveToFirst());
            assertEquals("app_share.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // A size above zero shows a screenshot was written, not only named.
            assertTrue(cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)) > 0);
        }

        activity.findViewById(R.id.btn_titlebar_close).performClick();
        // isFinishing is true once finish has been called, even though Robolectric does not
        // destroy the activity.
        assertTrue(activity.isFinishing());
    }
}
