/*
 * Runs BatchImageLoaderProcessor on a request whose media list mixes one image with one web entry.
 * It checks that the step's end callback fires once, reporting failure, after the image that
 * cannot be fetched has been handled. Loading runs on other threads, so the test alternates
 * main-looper idling and short sleeps until the callback arrives or 10 seconds pass.
 * ShareInitializer gets the application before each test and has it cleared after.
 */
package com.zalnotra.android.share.core.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.zalnotra.android.share.api.ShareInitializer;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.media.MediaImage;
import com.zalnotra.android.share.api.media.MediaWeb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BatchImageLoaderProcessorTest {

    @Before
    public void setUp() {
        ShareInitializer.getInstance().setApplication(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        ShareInitializer.getInstance().setApplication(null);
    }

    /** A media list holding an image and a web entry ends its step once the image is done with, here one that
     * can't be fetched. */
    @Test
    public void aMediaListWithImagesAndOtherEntriesEndsOnceTheImagesAreDoneWith() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The file is never created, so the image load fails.
        File gone = new File(app.getCacheDir(), "item.png");
        List<AbsMedia> media = Arrays.asList(new MediaImage("file://" + gone.getPath()),
                new MediaWeb("https://shop.example/item/1"));
        // Both entries go in through withMediaList; the web entry is the one that isn't an image.
        ShareRequest request = ShareRequest.build(app).withWeb("https://shop.example/item/1").withMediaList(media);

        List<String> ended = new ArrayList<>();
        // Each end is recorded as the step's task id and success flag, so a single string
        // comparison checks both along with the call count.
        new BatchImageLoaderProcessor().process(request,
                (step, success) -> ended.add("ended " + step.getTaskId() + " " + success));
        // If nothing ends within 10 seconds the loop exits, and the assertion then reports an
        // empty list.
        long end = System.currentTimeMillis() + 10_000;
        while (ended.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // The result is false: the failed image makes the whole step report failure, even though
        // the web entry is in the list too.
        assertEquals("[ended 122 false]", ended.toString());
    }
}
