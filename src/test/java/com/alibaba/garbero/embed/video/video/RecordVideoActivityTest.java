/*
 * Robolectric tests that start RecordVideoActivity from an Intent and check the fields it reads
 * from the extras, and its state after a click on the record control. Each test builds the
 * activity with buildActivity(...).setup(), which runs it through create, start and resume, so the
 * fields are checked after the lifecycle has run.
 */
package com.alibaba.garbero.embed.video.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.shop.sellercenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecordVideoActivityTest {

    @Test
    public void opensTheRecorderWithTheRequestedLimitAndCamera() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordVideoActivity.class)
                .putExtra("maxDuration", 15)
                .putExtra("VIDEO_SEQ_ID", "video_record_3")
                .putExtra("camera_type", "front");
        RecordVideoActivity activity = Robolectric.buildActivity(RecordVideoActivity.class, intent).setup().get();
        assertNotNull(activity.findViewById(R.id.trv_tiv_close));
        // The extras keys must match the keys the activity reads; the int 15 given as maxDuration
        // comes back unchanged, and so do the two strings.
        assertEquals(15, activity.maxDuration);
        assertEquals("front", activity.cameraType);
        assertEquals("video_record_3", activity.videoSeqId);
    }

    @Test
    public void recordingWithoutTheRequestedCameraStaysIdle() {
        // External storage is reported as mounted before the activity is built, so the idle state
        // asserted below can be tied to the camera rather than to storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordVideoActivity.class)
                .putExtra("camera_type", "front");
        RecordVideoActivity activity = Robolectric.buildActivity(RecordVideoActivity.class, intent).setup().get();

        // the device has no front camera
        activity.findViewById(R.id.trv_record_control).performClick();
        // A recordState of 0 after the click on trv_record_control means the click did not move
        // the activity into another recording state.
        assertEquals(0, activity.recordState);
    }
}
