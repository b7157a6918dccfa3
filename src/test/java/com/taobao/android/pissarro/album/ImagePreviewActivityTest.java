/*
 * Checks ImagePreviewActivity when it is opened with images serialised as fastjson JSON in the
 * intent. It must show one pager page per image and add its preview fragment. After the activity
 * is recreated, exactly one fragment must sit in android.R.id.content, and it must be the one
 * previewFragment refers to. Each test idles the main looper after creation so that posted
 * fragment work has run.
 */
package com.taobao.android.pissarro.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.shop.sellercenter.R;
import com.zalnotra.android.feedgenerator.picker2.album.entities.MediaImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImagePreviewActivityTest {

    @Test
    public void pagesThroughTheImagesTheGalleryHandsOver() {
        // Only the path is set on each image; the test checks no other field.
        MediaImage first = new MediaImage();
        first.setPath("/sdcard/DCIM/a.jpg");
        MediaImage second = new MediaImage();
        second.setPath("/sdcard/DCIM/b.jpg");
        // The gallery opens the preview with its images, the checked ones and the tapped position.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePreviewActivity.class)
                .putExtra("PREVIEW_ALL", JSON.toJSONString(Arrays.asList(first, second)))
                .putExtra("PREVIEW_CHECKED", JSON.toJSONString(Collections.singletonList(second)))
                .putExtra("PREVIEW_POSITION", 1);
        // The images travel as JSON strings, so the activity has to parse them back into
        // MediaImage lists.
        ImagePreviewActivity activity = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();
        // Lets the posted fragment and pager work finish before the asserts.
        ShadowLooper.idleMainLooper();

        ViewPager pager = activity.findViewById(R.id.viewpager);
        // The page count follows PREVIEW_ALL, two images, and not the one checked image.
        assertEquals(2, pager.getAdapter().getCount());
        // isAdded shows the preview fragment reached the fragment manager, not merely that the
        // field is set.
        assertTrue(activity.previewFragment.isAdded());
    }

    @Test
    public void afterARotationThePreviewShowsOnce() {
        MediaImage image = new MediaImage();
        image.setPath("/sdcard/DCIM/a.jpg");
        // No PREVIEW_CHECKED extra is given, so the activity must start without a checked list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePreviewActivity.class)
                .putExtra("PREVIEW_ALL", JSON.toJSONString(Collections.singletonList(image)))
                .putExtra("PREVIEW_POSITION", 0);
        ActivityController<ImagePreviewActivity> controller = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        // recreate() rebuilds the activity the way a configuration change does, with the old
        // fragments restored by the fragment manager.
        controller.recreate();
        ShadowLooper.idleMainLooper();

        ImagePreviewActivity activity = controller.get();
        int previews = 0;
        // Only fragments placed in the content container are counted.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == android.R.id.content) {
                previews++;
            }
        }
        assertEquals(1, previews);
        // The field must refer to the one fragment in the container after the rebuild.
        assertSame(activity.previewFragment, activity.getSupportFragmentManager().findFragmentById(android.R.id.content));
    }
}
