/*
 * Starts the system album activity with a sequence id and checks that it asks the system to pick a
 * video from external media. It then returns a cancelled result and expects the activity to finish
 * with no broadcast sent.
 */
package com.alibaba.garbero.embed.video.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SystemVideoAlbumActivityTest {

    @Test
    public void asksTheSystemAlbumForAVideoAndClosesWhenThePickIsCancelled() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SystemVideoAlbumActivity.class)
                .putExtra("VIDEO_SELECT_SEQ_ID", "video_select_1");
        SystemVideoAlbumActivity activity = Robolectric.buildActivity(SystemVideoAlbumActivity.class, intent).setup().get();
        assertEquals("video_select_1", activity.seqId);

        // The pick is read from the shadow's record of started activities, so the activity must
        // start it during setup.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("video/*", pick.intent.getType());
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());

        // Returns RESULT_CANCELED with no data for the same intent, as the system picker does when
        // the user backs out.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
    }
}
