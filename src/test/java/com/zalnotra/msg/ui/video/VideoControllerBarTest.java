/*
 * Builds a VideoControllerBar on the application context and checks that, with a duration of 0, a
 * position of 1200 leaves the pb_progress seek bar at 0 and does not compute a share of an unknown
 * length.
 */
package com.zalnotra.msg.ui.video;

import static org.junit.Assert.assertEquals;

import android.widget.SeekBar;

import com.shop.sellercenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoControllerBarTest {

    /** A video whose player reports no length yet shows an empty progress bar. */
    @Test
    public void aVideoOfNoKnownLengthShowsNoProgress() {
        VideoControllerBar bar = new VideoControllerBar(RuntimeEnvironment.getApplication());
        bar.setDuration(0);
        bar.setPosition(1200);
        assertEquals(0, ((SeekBar) bar.findViewById(R.id.pb_progress)).getProgress());
    }
}
