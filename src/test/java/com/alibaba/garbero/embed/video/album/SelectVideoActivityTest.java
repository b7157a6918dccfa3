/*
 * Starts the video selection activity and checks its grid and its sequence id from
 * VIDEO_SELECT_SEQ_ID. It also checks that the close button finishes it, and that tapping a video
 * whose duration can't be read finishes it without sending a broadcast.
 */
package com.alibaba.garbero.embed.video.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.GridView;

import com.shop.sellercenter.R;
import com.taobao.android.minivideo.album.VideoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelectVideoActivityTest {

    @Test
    public void showsTheVideoGridAndClosesFromItsCloseButton() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectVideoActivity.class)
                .putExtra("VIDEO_SELECT_SEQ_ID", "video_select_2");
        SelectVideoActivity activity = Robolectric.buildActivity(SelectVideoActivity.class, intent).setup().get();
        GridView grid = activity.findViewById(R.id.trv_gridview);
        // The grid must use the activity's own adapter, which is what the click in the second test
        // goes through.
        assertEquals(activity.adapter, grid.getAdapter());
        assertEquals("video_select_2", activity.seqId);

        activity.closeButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappingAVideoWhoseMetadataCantBeReadClosesWithoutAnswer() {
        SelectVideoActivity activity = Robolectric.buildActivity(SelectVideoActivity.class).setup().get();
        // The entry is added after setup and becomes position 0 of the grid.
        activity.videoInfos.add(new VideoInfo("/sdcard/DCIM/broken.mp4", null, null));
        GridView grid = activity.findViewById(R.id.trv_gridview);

        // the retriever knows no duration for the file
        grid.performItemClick(null, 0, 0);
        assertTrue(activity.isFinishing());
        // Finishing without any broadcast is the expected result for an unreadable video.
        assertTrue(shadowOf(activity.getApplication()).getBroadcastIntents().isEmpty());
    }
}
