/*
 * Checks ImageMultipleEditActivity when it is opened with one picture path. It must show a single
 * page, a "1/1" title and an editor fragment with a view. After the activity is recreated, exactly
 * one fragment must sit in android.R.id.content, and it must be the one editFragment refers to.
 */
package com.taobao.android.pissarro.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.shop.sellercenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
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
        // Idling the main looper runs posted fragment transactions, so the editor's view exists
        // before it is checked.
        ShadowLooper.idleMainLooper();

        assertNotNull(activity.editFragment.getView());
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // One IMAGE_PATH gives one page.
        assertEquals(1, pager.getAdapter().getCount());
        // The title reads as current page over total pages.
        assertEquals("1/1", String.valueOf(activity.getSupportActionBar().getTitle()));
    }

    @Test
    public void afterARotationTheEditorShowsOnce() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageMultipleEditActivity.class);
        intent.putExtra("IMAGE_PATH", "/sdcard/DCIM/picture.jpg");
        ActivityController<ImageMultipleEditActivity> controller = Robolectric.buildActivity(ImageMultipleEditActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        // recreate() destroys and rebuilds the activity as a configuration change would, and the
        // fragment manager restores the old fragments. An activity that adds its editor again
        // would then hold two editors.
        controller.recreate();
        ShadowLooper.idleMainLooper();

        ImageMultipleEditActivity activity = controller.get();
        // Counts the fragments placed in the content container, whichever class they are.
        int editors = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == android.R.id.content) {
                editors++;
            }
        }
        assertEquals(1, editors);
        // The field must point at the restored fragment, not at a second instance.
        assertSame(activity.editFragment, activity.getSupportFragmentManager().findFragmentById(android.R.id.content));
    }
}
