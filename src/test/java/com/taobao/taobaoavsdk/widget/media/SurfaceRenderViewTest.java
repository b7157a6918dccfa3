/*
 * Measures the video surface view with AT_MOST specs and checks the size it picks from the video
 * size, rotation and aspect-ratio mode set before each measure.
 */
package com.taobao.taobaoavsdk.widget.media;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SurfaceRenderViewTest {

    private static int atMost(int size) {
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.AT_MOST);
    }

    @Test
    public void theVideoFitsItsParentAndBadSizesAreIgnored() {
        SurfaceRenderView view = new SurfaceRenderView(RuntimeEnvironment.getApplication());
        view.setVideoSize(1920, 1080);
        // A zero width is expected to be ignored, leaving 1920x1080 in force.
        view.setVideoSize(0, 500);
        view.measure(atMost(1000), atMost(1000));
        assertEquals(1000, view.getMeasuredWidth());
        // Fitting 1920x1080 into 1000x1000 gives width 1000 and height 1000 * 1080 / 1920 = 562.5,
        // truncated to 562.
        assertEquals(562, view.getMeasuredHeight());

        view.setAspectRatio(IRenderView.AR_ASPECT_FILL_PARENT);
        view.measure(atMost(1000), atMost(1000));
        // Filling the parent keeps the 16:9 ratio on the 1000 height, so the width grows past the
        // spec to 1000 * 1920 / 1080 = 1777.7, truncated to 1777.
        assertEquals(1777, view.getMeasuredWidth());
        assertEquals(1000, view.getMeasuredHeight());
    }

    @Test
    public void aRotatedVideoKeepsItsOwnRatio() {
        SurfaceRenderView view = new SurfaceRenderView(RuntimeEnvironment.getApplication());
        view.setVideoSize(1920, 1080);
        view.setVideoRotation(90);
        view.measure(atMost(1000), atMost(2000));
        // Even with a 90-degree rotation, the expected size keeps the 1920x1080 ratio at a height
        // of 1000.
        assertEquals(1777, view.getMeasuredWidth());
        assertEquals(1000, view.getMeasuredHeight());

        view.setAspectRatio(IRenderView.AR_16_9_FIT_PARENT);
        view.measure(atMost(1000), atMost(2000));
        // In 16:9 mode the expected width is 1000 * 9 / 16 = 562.5, truncated to 562, against a
        // height of 1000.
        assertEquals(562, view.getMeasuredWidth());
        assertEquals(1000, view.getMeasuredHeight());
    }
}
