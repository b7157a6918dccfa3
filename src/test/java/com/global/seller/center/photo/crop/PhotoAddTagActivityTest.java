/*
 * Builds each of the two tagging activities through open(), which passes an image path array and a
 * core image index of 0, then compares each image container's layout height with the display
 * width.
 */
package com.global.seller.center.photo.crop;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.context.AppContext2;

/** Both photo-tagging pages show the image area as a square as wide as the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoAddTagActivityTest {

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
    }

    /**
     * Generic, so either activity class can be built with the same extras; setup() drives the
     * activity to its resumed state.
     */
    private static <T extends Activity> T open(Class<T> page, String[] paths) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), page)
                .putExtra("imgList", paths).putExtra("coreImgIndex", 0);
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    @Test
    public void theImageAreaIsASquareAsWideAsTheScreen() {
        // Three slots with only the first holding a path; no file is created at that path, and the
        // layout check does not need one.
        String[] cropped = {RuntimeEnvironment.getApplication().getCacheDir() + "/0.jpg", null, null};
        // The expected height is the display's width in pixels.
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;

        // The two activities take their container id from different R classes, so each lookup
        // names its own module's id.
        View area = open(PhotoAddTagActivity.class, cropped).findViewById(shared.lib.app.core.module.res.R.id.img_container);
        assertEquals(width, area.getLayoutParams().height);
        View lookbookArea = open(com.global.seller.center.business.feed.lookbook.PhotoAddTagActivity.class, cropped)
                .findViewById(com.global.seller.center.business.feed.R.id.img_container);
        assertEquals(width, lookbookArea.getLayoutParams().height);
    }
}
