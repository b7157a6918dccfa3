/*
 * Drives the photo picker through its public entry point. pickerIntent starts it from a blank
 * activity and captures the recorded intent. Each test then builds the picker itself from that
 * intent, once with the album permission granted and once with it denied. setUp installs the
 * application, context, main-thread handler and login interface into AppContext2 before any screen
 * exists. tearDown clears the login adapter on the ConfigManager singleton, so the next test does
 * not inherit it.
 */
package com.global.seller.center.image.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.image.api.PhotoPicker;
import com.global.seller.center.image.crop.CropImageActivity;
import com.shop.sellercenter.R;
import com.taobao.message.kit.ConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.context.AppContext2;
import permission.PermissionRequest2;

/** The photo picker opens through its route once the album may be read, and without that permission it closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoPickerScreenTest {

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setMainHandler(new Handler(Looper.getMainLooper()));
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
    }

    @After
    public void tearDown() {
        ConfigManager.getInstance().setLoginAdapter(null);
    }

    /**
     * Robolectric records the intent that startForResult (request code 7) would launch instead of
     * opening it. This helper returns that intent after checking its target.
     */
    private static Intent pickerIntent() {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoPicker.from().startForResult(launcher, 7);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(PhotoPickerActivity.class.getName(), started.getComponent().getClassName());
        // A non-null resolve shows the manifest declares PhotoPickerActivity, so building the
        // activity from this intent matches what the device would do.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(started, 0));
        return started;
    }

    @Test
    public void thePickerShowsTheAlbumAndCropsAPhoto() {
        // Granted before the picker is built, so any permission check made while the activity
        // starts sees the grant.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pickerIntent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(picker.isFinishing());
        assertNotNull(picker.findViewById(R.id.title_bar));

        // The path need not exist on disk; only the crop intent that startCrop launches is
        // examined.
        picker.startCrop("/data/local/tmp/photo.jpg");
        Intent crop = shadowOf(picker).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        // Building the cropper from the picker's own intent checks that it accepts what the picker
        // sends, rather than finishing at once.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        assertFalse(cropper.isFinishing());
    }

    @Test
    public void withoutAlbumPermissionThePickerCloses() {
        // Denied before the picker starts, so it has to ask; the dispatched result below then
        // plays the user's refusal.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pickerIntent()).setup().get();
        // The permission screen answers: denied.
        PermissionRequest2.dispatchResult(0, new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                new int[]{PackageManager.PERMISSION_DENIED});
        // Lets the main looper handle the denial before the picker is expected to be finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(picker.isFinishing());
    }
}
