package com.taobao.android.pissarro.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.shop.sellercenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageMultipleEditActivityTest {

    @Test
    public void opensOnePageForTheGivenPicture() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageMultipleEditActivity.class);
        intent.putExtra("IMAGE_PATH", "/sdcard/DCIM/picture.jpg");
        ImageMultipleEditActivity activity = Robolectric.buildActivity(ImageMultipleEditActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        assertNotNull(activity.editFragment.getView());
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("1/1", String.valueOf(activity.getSupportActionBar().getTitle()));
    }
}
