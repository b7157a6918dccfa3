/*
 * Drives VideoPlayerActivity under Robolectric. startIntent lets the page's own static start()
 * build the launching intent from a throwaway caller activity, so the page is opened exactly as
 * its callers open it. The first test checks that the video starts muted, that the mute button
 * turns sound on, and that the select button finishes the page with the video id as a result
 * extra. The second builds a bare intent with only a cover URL and expects the page to close
 * itself during setup.
 */
package com.zalnotra.android.videoproduction.biz.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;


import com.zalnotra.android.videoproduction.R;
import com.zalnotra.android.videosdk.widget.LazVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The video preview page, opened the way its start() opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoPlayerActivityTest {

    private Intent startIntent(String videoId) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The video id passed here is a local file path, which the first test reads back unchanged
        // from the result intent.
        VideoPlayerActivity.start(caller, videoId, "https://img.example.com/cover.jpg", VideoPlayerActivity.SOURCE_CONTENT_PLATFORM);
        // start() only records the launch on the caller's shadow, and getNextStartedActivity
        // returns that intent so it can be handed to buildActivity.
        return shadowOf(caller).getNextStartedActivity();
    }

    @Test
    public void theVideoPlaysMutedAndCanBeChosen() {
        ActivityController<VideoPlayerActivity> controller =
                Robolectric.buildActivity(VideoPlayerActivity.class, startIntent("/sdcard/DCIM/clip.mp4")).setup();
        VideoPlayerActivity activity = controller.get();

        assertFalse(activity.isFinishing());
        LazVideoView video = activity.findViewById(R.id.videoView);
        assertTrue(video.isMute());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.select_btn).getVisibility());

        activity.findViewById(R.id.ivMute).performClick();
        assertFalse(video.isMute());

        activity.findViewById(R.id.select_btn).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("/sdcard/DCIM/clip.mp4", shadowOf(activity).getResultIntent().getStringExtra("videoId"));
        // Running the controller through pause, stop and destroy makes the page's teardown
        // callbacks run as well.
        controller.pause().stop().destroy();
    }

    @Test
    public void withoutAVideoThePageCloses() {
        // The query carries a coverUrl but no videoId, and that is the case in which the page must
        // refuse to open.
        Intent intent = new Intent().setData(new Uri.Builder().appendQueryParameter("coverUrl", "c.jpg").build());
        VideoPlayerActivity activity =
                Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
    }
}
