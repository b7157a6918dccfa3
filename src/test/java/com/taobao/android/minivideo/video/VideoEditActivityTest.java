/*
 * Checks VideoEditActivity in two cases. When the video file is missing, the activity finishes and
 * shows a toast. When the file exists, a touch on its RangeBar moves the selection start and
 * updates the duration text. Both activities are built from intents through Robolectric.
 */
package com.taobao.android.minivideo.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoEditActivityTest {

    @Test
    public void closesWhenTheVideoFileIsMissing() {
        // The path points to a file that does not exist, so the activity must close during setup.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoEditActivity.class)
                .putExtra("path", "/no/such/clip.mp4")
                .putExtra("maxDuration", 10);
        VideoEditActivity activity = Robolectric.buildActivity(VideoEditActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
        // The toast text checked here is the one the activity shows for a missing file.
        assertEquals("视频文件不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void draggingTheLeftThumbMovesTheSelectionStart() throws Exception {
        // A small temporary file exists on disk, which is enough to pass the check above; the
        // duration is supplied by the extra, not read from the file.
        File clip = File.createTempFile("clip", ".mp4");
        Files.write(clip.toPath(), new byte[] {0, 0, 0, 24});
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoEditActivity.class)
                .putExtra("path", clip.getAbsolutePath())
                .putExtra("maxDuration", 10)
                .putExtra("duration", 12L);
        VideoEditActivity activity = Robolectric.buildActivity(VideoEditActivity.class, intent).setup().get();
        // The text shows selected and total seconds: a selection of 0 to 10 out of 12 reads
        // "10s/12s".
        assertEquals("10s/12s", activity.durationText.getText().toString());

        RangeBar bar = activity.rangeBar;
        // Measuring and laying the bar out gives it a width of 1500 px, which its touch handling
        // maps to steps.
        bar.measure(View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 1500, 100);
        long now = SystemClock.uptimeMillis();
        // 400 px of 1500 is step 4 of 15.
        bar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 400, 50, 0));

        // The bar starts at steps 0 to 10 (maxDuration); step 4 is nearer the left thumb.
        assertEquals(4, activity.selectStart);
        assertEquals(10, activity.selectEnd);
        // 10 - 4 = 6 seconds are now selected out of 12.
        assertEquals("6s/12s", activity.durationText.getText().toString());
    }
}
