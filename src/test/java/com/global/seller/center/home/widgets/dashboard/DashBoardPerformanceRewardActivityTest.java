package com.global.seller.center.home.widgets.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import com.shop.sellercenter.R;
import com.taobao.message.kit.ConfigManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The performance reward screen: with storage granted, its button shares a screenshot of the
 * reward as an image file; the close button ends the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DashBoardPerformanceRewardActivityTest {

    @After
    public void tearDown() {
        // The screen's base activity sets up the message kit's login, which stays in static state
        // shared with the tests that run after this one.
        ConfigManager.getInstance().setLoginAdapter(null);
    }

    @Test
    public void theButtonSharesTheRewardAsAnImageAndCloseEndsTheScreen() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        DashBoardPerformanceRewardActivity activity = Robolectric.buildActivity(DashBoardPerformanceRewardActivity.class,
                new Intent(app, DashBoardPerformanceRewardActivity.class)).setup().get();

        activity.findViewById(R.id.btn_dashboard_campaign_detail_set_target).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(new File(image.getPath()).isFile());

        activity.findViewById(R.id.btn_titlebar_close).performClick();
        assertTrue(activity.isFinishing());
    }
}
