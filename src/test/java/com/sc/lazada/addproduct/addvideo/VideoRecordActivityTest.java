/*
 * Starts VideoRecordActivity on a simulated device that reports a camera feature and one
 * back-facing camera. It checks that the preview's CameraPreview holds an opened camera and that
 * the RECORDING preferences store 480p as the quality. tearDown clears ShadowCamera's camera info,
 * which is static and would otherwise carry over to later tests.
 */
package com.sc.lazada.addproduct.addvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.view.ViewGroup;

import app.context.AppContext2;

import com.shop.sellercenter.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoRecordActivityTest {

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        ShadowCamera.clearCameraInfo();
    }

    /** On a phone with a back camera the recorder opens it in the preview and keeps the 480p default. */
    @Test
    public void backCameraIsOpenedInThePreview() {
        Application app = RuntimeEnvironment.getApplication();
        // The package manager is told that the device has a camera.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera id 0 is registered as back-facing, so it is the only camera the activity can
        // find.
        ShadowCamera.addCameraInfo(0, back);

        VideoRecordActivity activity = Robolectric.buildActivity(VideoRecordActivity.class).setup().get();
        ViewGroup preview = activity.findViewById(R.id.camera_preview);
        // CameraPreview is the first child of camera_preview. A non-null camera field means a
        // camera was opened.
        assertNotNull(((CameraPreview) preview.getChildAt(0)).camera);
        // The default of -1 tells a missing QUALITY key apart from any stored quality.
        assertEquals(CamcorderProfile.QUALITY_480P,
                activity.getSharedPreferences("RECORDING", Context.MODE_PRIVATE).getInt("QUALITY", -1));
    }
}
