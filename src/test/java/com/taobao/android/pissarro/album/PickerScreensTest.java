/*
 * Drives the album picker's activities through Robolectric. These are the gallery, the mixed
 * camera-and-gallery screen, the clip screen and the image effects screen. Each test grants the
 * runtime permissions a screen needs through the application shadow and builds the activity with
 * setup() to reach the resumed state. It then idles the main looper so that work posted during
 * startup, such as fragment commits, has run before anything is checked. The rotation tests call
 * recreate() and assert that exactly one fragment of each kind is attached afterwards. A fragment
 * restored by the FragmentManager and a freshly added one must not both be present.
 */
package com.taobao.android.pissarro.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.fragment.app.Fragment;

import com.shop.sellercenter.R;
import com.taobao.android.pissarro.PissarroResources;
import com.taobao.android.pissarro.album.fragment.CameraFragment;
import com.taobao.android.pissarro.album.fragment.ImageEffectsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import bitmap.BitmapHolder;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PickerScreensTest {

    @Test
    public void galleryAddsItsGridOnceMediaAccessIsGranted() {
        // Grants both media read permissions up front, so the gallery has no permission request to
        // wait on when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        ImageGalleryActivity activity = Robolectric.buildActivity(ImageGalleryActivity.class).setup().get();
        // Fragment transactions and other posted startup work run only once the main looper is
        // idled. Without this step the grid may not have been added yet.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.galleryFragment.isAdded());
    }

    @Test
    public void galleryShowsOneGridAfterARotation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        ActivityController<ImageGalleryActivity> controller = Robolectric.buildActivity(ImageGalleryActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // recreate() destroys the activity and builds a new instance from its saved state, as a
        // configuration change such as rotation would.
        controller.recreate();
        ShadowLooper.idleMainLooper();

        ImageGalleryActivity activity = controller.get();
        // Counts the fragments whose container is the root content view, whatever their class. A
        // grid restored from saved state plus one added again would make the count 2.
        int grids = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == android.R.id.content) {
                grids++;
            }
        }
        assertEquals(1, grids);
        // The activity's galleryFragment field must point at the fragment that is actually in the
        // container after recreation.
        assertSame(activity.galleryFragment, activity.getSupportFragmentManager().findFragmentById(android.R.id.content));
    }

    @Test
    public void mixtureScreenOpensWithItsSlidingPanel() {
        // The mixture screen is given camera access as well as image reading, so CAMERA is granted
        // alongside READ_MEDIA_IMAGES.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        ImageMixtureActivity activity = Robolectric.buildActivity(ImageMixtureActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // A non-null behavior shows that the sliding panel was set up during startup.
        // isFinishing() being false shows that the screen did not close itself.
        assertNotNull(activity.behavior);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void mixtureScreenRunsOneCameraAfterARotation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        ActivityController<ImageMixtureActivity> controller = Robolectric.buildActivity(ImageMixtureActivity.class).setup();
        ShadowLooper.idleMainLooper();
        controller.recreate();
        ShadowLooper.idleMainLooper();

        ImageMixtureActivity activity = controller.get();
        int cameras = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Counts by class rather than by container, so a CameraFragment in any container is
            // counted.
            if (fragment instanceof CameraFragment) {
                cameras++;
            }
        }
        assertEquals(1, cameras);
        // cameraFragment must be the same instance that the FragmentManager holds in the
        // camera_fragment container after recreation.
        assertSame(activity.cameraFragment, activity.getSupportFragmentManager().findFragmentById(PissarroResources.Id.camera_fragment));
    }

    @Test
    public void clipAndEffectsCloseWithoutAnImage() {
        // Neither intent carries an image, and both screens are expected to have finished by the
        // end of setup().
        Intent clip = new Intent(RuntimeEnvironment.getApplication(), ImageClipActivity.class);
        assertTrue(Robolectric.buildActivity(ImageClipActivity.class, clip).setup().get().isFinishing());
        Intent effects = new Intent(RuntimeEnvironment.getApplication(), ImageEffectsActivity.class);
        assertTrue(Robolectric.buildActivity(ImageEffectsActivity.class, effects).setup().get().isFinishing());
    }

    @Test
    public void effectsOpenTheirEditorUnderItsTitle() {
        // Before the activity is built, a 30x20 ARGB_8888 bitmap is put in BitmapHolder and the
        // RUNTIME_BITMAP extra is set below, so the effects screen has an image to open.
        BitmapHolder.setFirstBitmap(Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888));
        Intent effects = new Intent(RuntimeEnvironment.getApplication(), ImageEffectsActivity.class);
        effects.putExtra("RUNTIME_BITMAP", true);
        ImageEffectsActivity activity = Robolectric.buildActivity(ImageEffectsActivity.class, effects).setup().get();
        ShadowLooper.idleMainLooper();
        // Compares against the resolved pissarro_edit_photo string, so the check does not depend
        // on the text of any one locale.
        assertEquals(activity.getString(R.string.pissarro_edit_photo), activity.getSupportActionBar().getTitle());
    }

    @Test
    public void effectsShowOneEditorAfterARotation() {
        BitmapHolder.setFirstBitmap(Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888));
        Intent effects = new Intent(RuntimeEnvironment.getApplication(), ImageEffectsActivity.class);
        effects.putExtra("RUNTIME_BITMAP", true);
        ActivityController<ImageEffectsActivity> controller = Robolectric.buildActivity(ImageEffectsActivity.class, effects).setup();
        ShadowLooper.idleMainLooper();
        // As in the other rotation tests, exactly one editor fragment must remain after
        // recreation.
        controller.recreate();
        ShadowLooper.idleMainLooper();

        int editors = 0;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ImageEffectsFragment) {
                editors++;
            }
        }
        assertEquals(1, editors);
    }
}
