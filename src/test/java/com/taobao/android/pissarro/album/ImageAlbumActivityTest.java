package com.taobao.android.pissarro.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.ListView;

import com.shop.sellercenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageAlbumActivityTest {

    @Test
    public void opensTheAlbumListAndCancelClosesWithResultOne() {
        ActivityController<ImageAlbumActivity> controller = Robolectric.buildActivity(ImageAlbumActivity.class).setup();
        ImageAlbumActivity activity = controller.get();
        ShadowLooper.idleMainLooper();

        ListView list = activity.findViewById(R.id.list);
        assertNotNull(list.getAdapter());

        activity.findViewById(R.id.cancel).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(1, shadowOf(activity).getResultCode());
    }
}
