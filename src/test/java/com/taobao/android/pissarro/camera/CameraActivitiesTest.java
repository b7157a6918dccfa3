/*
 * Robolectric checks for the camera activities. The camera screen must stay open after setup(),
 * and pressing the retake button on the preview screen must close it with RESULT_CANCELED.
 */
package com.taobao.android.pissarro.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.shop.sellercenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CameraActivitiesTest {

    @Test
    public void cameraScreenOpens() {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void previewRetakeClosesWithoutAResult() {
        CameraPreviewActivity activity = Robolectric.buildActivity(CameraPreviewActivity.class).setup().get();
        // performClick runs the anew view's click listener synchronously, so its effect is visible
        // to the checks below.
        activity.findViewById(R.id.anew).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
