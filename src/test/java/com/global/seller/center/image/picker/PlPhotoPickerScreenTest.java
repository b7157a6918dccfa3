package com.global.seller.center.image.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.image.api.PlPhotoPicker;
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

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.context.AppContext2;

/** The revamped picker opens through its route (as the product listing calls it) and shows the albums it is given. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlPhotoPickerScreenTest {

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

    @Test
    public void thePickerOpensAndMergesTheAlbumsIntoAllPhotos() {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        PlPhotoPicker.from().pickMode(1).needCamera(false).maxCount(2).startForResult(launcher, 7);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(PlPhotoPickerActivity.class.getName(), started.getComponent().getClassName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        PlPhotoPickerActivity picker = Robolectric.buildActivity(PlPhotoPickerActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(picker.isFinishing());

        Map<String, List<String>> albums = new LinkedHashMap<>();
        albums.put("Camera", Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg"));
        albums.put("Downloads", Arrays.asList("/sdcard/c.jpg"));
        picker.showPhotoList(true, albums);

        String all = picker.getString(R.string.lazada_photo_picker_album_all);
        assertEquals(all, ((TextView) picker.findViewById(R.id.title_album_name)).getText().toString());
        assertEquals("(3)", ((TextView) picker.findViewById(R.id.title_album_num)).getText().toString());
        assertTrue(((TextView) picker.findViewById(R.id.tv_confirm)).getText().toString().endsWith("(0/2)"));
    }
}
