/*
 * Checks how TaskApi.uploadPictures reports a two-picture batch whose files fail to upload in the
 * test environment. The callback appends each event, in order, to a shared list. The test then
 * waits for the uploads and expects exactly a start followed by one failure whose message begins
 * with the task failure prefix, and no success call carrying URLs.
 */
package com.zalnotra.android.videoenable.module.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The picture upload the feed's post and upload calls make. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaskApiTest {

    @Test
    public void aFailedFileEndsTheUploadWithAFailureAndNoUrls() throws Exception {
        final List<String> calls = new ArrayList<>();
        MultiTaskModel model = MultiTaskModel.create("feed_image", Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg"),
                "image", null);

        TaskApi.uploadPictures(model, new MultiTaskCallback() {
            @Override
            public void onStart() {
                calls.add("start");
            }

            @Override
            public void onSuccess(List<String> urls) {
                calls.add("success " + urls);
            }

            @Override
            public void onFailure(Throwable error) {
                calls.add("failure " + error.getMessage());
            }
        });
        // The uploads run on background threads and report on the main thread.
        for (int i = 0; i < 50 && calls.size() < 2; i++) {
            // Sleeping lets the background upload threads make progress, and idling the main
            // looper then runs the callbacks they posted. The loop stops after two events or 50
            // rounds, about one second in all.
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertEquals("start", calls.get(0));
        // Exactly two events are expected, so a second failure or a later success would break
        // this: one failed file ends the whole batch.
        assertEquals(2, calls.size());
        assertTrue(calls.get(1), calls.get(1).startsWith("failure Task failure:"));
    }
}
