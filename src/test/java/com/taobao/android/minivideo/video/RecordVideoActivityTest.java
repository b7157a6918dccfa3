/*
 * Checks that RecordVideoActivity reads its duration limit and seq id from the intent, starts in
 * the idle state, and finishes when its close button is clicked.
 */
package com.taobao.android.minivideo.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecordVideoActivityTest {

    @Test
    public void opensTheRecorderWithItsLimitAndClosesFromItsCloseButton() {
        // maxDuration is put in as an int extra, and the seq id goes under VIDEO_SEQ_ID.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordVideoActivity.class)
                .putExtra("maxDuration", 20)
                .putExtra("VIDEO_SEQ_ID", "mini_record_1");
        RecordVideoActivity activity = Robolectric.buildActivity(RecordVideoActivity.class, intent).setup().get();
        assertEquals(20, activity.maxDuration);
        assertEquals("mini_record_1", activity.seqId);
        // Going through setup alone must not start a recording.
        assertEquals(RecordVideoActivity.STATE_IDLE, activity.recordState);

        // The click runs synchronously, so the finish can be checked on the next line.
        activity.closeButton.performClick();
        assertTrue(activity.isFinishing());
    }
}
