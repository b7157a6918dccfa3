/*
 * Checks SelectVideoActivity: that its grid shows the activity's adapter, that it reads a seq id
 * from the intent, that its close button finishes it, and how a grid item shows a missing
 * duration. Robolectric's buildActivity(...).setup() runs each activity through create, start and
 * resume.
 */
package com.taobao.android.minivideo.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.shop.sellercenter.R;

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
        // The seq id extra is expected to come back unchanged in the activity's seqId.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectVideoActivity.class)
                .putExtra("VIDEO_SELECT_SEQ_ID", "mini_select_1");
        SelectVideoActivity activity = Robolectric.buildActivity(SelectVideoActivity.class, intent).setup().get();
        GridView grid = activity.findViewById(R.id.gridview);
        // The grid must hold the very same adapter object the activity keeps.
        assertEquals(activity.adapter, grid.getAdapter());
        assertEquals("mini_select_1", activity.seqId);

        // performClick runs the listener synchronously, so isFinishing can be checked straight
        // away.
        activity.closeView.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aVideoWithoutADurationShowsZeroInTheGrid() {
        SelectVideoActivity activity = Robolectric.buildActivity(SelectVideoActivity.class).setup().get();
        // The item is added after setup, and getView(0) still sees it, which shows the adapter
        // reads from videoInfos.
        activity.videoInfos.add(new VideoInfo("/sdcard/DCIM/clip.mp4", null, null));

        View item = activity.adapter.getView(0, null, activity.findViewById(R.id.gridview));
        // A null duration is shown as " 0:00", with a leading space.
        assertEquals(" 0:00", ((GridViewAdapter.ViewHolder) item.getTag()).textView.getText().toString());
    }
}
