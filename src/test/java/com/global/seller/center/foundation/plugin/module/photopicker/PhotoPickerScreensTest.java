/*
 * Exercises the photo picker's activities one screen at a time, building each from the intent its
 * caller would send. A plain activity created before each test acts as the launcher. After each
 * test the login adapter on ConfigManager is reset to null so no state carries over. The preview
 * test checks the result that delete hands back, and the picker test grants storage permissions
 * before launching. The two crop tests feed a real PNG file and a payload that is no image through
 * CropImageParams.
 */
package com.global.seller.center.foundation.plugin.module.photopicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.global.seller.center.foundation.plugin.ui.activity.cropimage.CropImageActivity;
import com.global.seller.center.image.api.CropImageParams;
import com.shop.sellercenter.R;
import com.taobao.message.kit.ConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The photo picker's screens as the feedback and profile screens use them: the preview (with its
 * delete action), the album picker behind its permission, and the crop step.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerScreensTest {

    private Activity host;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // ConfigManager.getInstance returns one shared object, so an adapter left there by a
        // screen would otherwise reach the next test.
        ConfigManager.getInstance().setLoginAdapter(null);
    }

    @Test
    public void previewShowsThePhotoAndDeleteHandsItsPathBack() {
        Intent intent = PhotoPreviewActivity.createSingleIntent(host, "/sdcard/feedback/1.jpg", true, false, false);
        PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = preview.findViewById(R.id.pager);
        // A single path gives a pager of exactly one page.
        assertEquals(1, pager.getAdapter().getCount());

        ViewGroup actions = preview.findViewById(R.id.right_panel);
        // The first child of the right panel is taken to be the delete action.
        actions.getChildAt(0).performClick();
        assertTrue(preview.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        // Finishing with RESULT_OK plus the removed path in k_unselected_path is how the caller
        // learns which photo was deleted.
        assertEquals("/sdcard/feedback/1.jpg", shadowOf(preview).getResultIntent().getStringExtra("k_unselected_path"));
    }

    @Test
    public void pickerOpensOnceTheAlbumPermissionIsHeld() {
        Application app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted up front, so the picker does not stop at a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // 3 is the request code; the launch goes through host, so the intent is read from host's
        // shadow.
        PhotoPicker.from(host).pickMode(PhotoPicker.MODE_PICTURE).startForResult(3);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(PhotoPickerActivity.class.getName(), intent.getComponent().getClassName());

        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Still running after the looper idles means setup did not close the screen.
        assertFalse(picker.isFinishing());
    }

    @Test
    public void cropOpensOnTheFileAndCancelCloses() throws IOException {
        File photo = new File(host.getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 400 by 300 PNG is written so the crop screen has a decodable file, larger in
            // both dimensions than the 200 by 200 clip.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CropImageParams params = new CropImageParams();
        params.needClip = true;
        // fileurl goes with a file path in data; the failure test below pairs dataurl with inline
        // data instead.
        params.type = "fileurl";
        params.data = photo.getAbsolutePath();
        params.clipWidth = 200;
        params.clipHeight = 200;
        Bundle extras = new Bundle();
        // The params travel as one Serializable under this extras key, the key the crop screen is
        // built to read.
        extras.putSerializable("com.taobao.qianniu.biz.protocol.ProtocolManager.ser", params);
        Intent intent = new Intent(host, CropImageActivity.class).putExtras(extras);

        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(crop.isFinishing());
        // A cancel tap alone must finish the screen; no result code is checked.
        crop.findViewById(R.id.btn_cancle).performClick();
        assertTrue(crop.isFinishing());
    }

    /**
     * Native graphics mode runs real image decoding, so a payload that is no image actually fails
     * to decode.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cropOfDataThatIsNoImageClosesWithAFailure() {
        CropImageParams params = new CropImageParams();
        params.needClip = true;
        params.type = "dataurl";
        params.data = "bm90IGFuIGltYWdl";
        Bundle extras = new Bundle();
        extras.putSerializable("com.taobao.qianniu.biz.protocol.ProtocolManager.ser", params);
        Intent intent = new Intent(host, CropImageActivity.class).putExtras(extras);

        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
        // Setup does not deliver window focus, so it is signalled by hand to let the screen reach
        // its failure path.
        crop.onWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        // Finishing without any tap shows a bad payload closes the screen on its own.
        assertTrue(crop.isFinishing());
    }
}
