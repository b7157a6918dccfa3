/*
 * Checks that PhotoGridAdapter keeps a loaded video beside an image when both come in through one
 * addImageItems call. getImages must then equal the same two beans in the same order.
 */
package com.sc.lazada.addproduct.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.context.AppContext2;

import com.sc.lazada.addproduct.bean.ImageBean;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoGridAdapterTest {

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
    }

    /** A product loaded with an image and a video keeps both for saving. */
    @Test
    public void loadedVideoIsKeptBesideTheImages() {
        // The adapter is built with the application context and 100.
        PhotoGridAdapter adapter = new PhotoGridAdapter(RuntimeEnvironment.getApplication(), 100);
        ImageBean image = new ImageBean(2, "/no/main.jpg");
        image.url = "https://img.example/main.jpg";
        ImageBean video = new ImageBean(3, null, "v42", null, "https://img.example/cover.jpg");
        // initialize() is called before items are added, which matches the order the test expects.
        adapter.initialize();
        adapter.addImageItems(Arrays.asList(image, video));

        // List equality checks both the order (image, then video) and each element.
        assertEquals(Arrays.asList(image, video), adapter.getImages());
    }
}
