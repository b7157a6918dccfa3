/*
 * Opens VideoCoverTrimActivity with an empty intent through a full Robolectric setup. It then
 * checks that creating the page set both the keep-screen-on flag and the full-screen flag on its
 * window.
 */
package com.zalnotra.android.videoproduction.features.clip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The cover page opens full screen with the screen kept on, on a session of the stand-in engine. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoCoverTrimActivityTest {

    @Test
    public void opensFullScreenKeepingTheScreenOn() {
        ActivityController<VideoCoverTrimActivity> controller = Robolectric.buildActivity(VideoCoverTrimActivity.class,
                new Intent()).setup();
        VideoCoverTrimActivity activity = controller.get();

        assertFalse(activity.isFinishing());
        int flags = activity.getWindow().getAttributes().flags;
        int wanted = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // Only the two wanted bits are masked out of the window flags, so any other flags added by
        // the page or the framework do not affect the comparison.
        assertEquals(wanted, flags & wanted);
        controller.pause().stop().destroy();
    }
}
