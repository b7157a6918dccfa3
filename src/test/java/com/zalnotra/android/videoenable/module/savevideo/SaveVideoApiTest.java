package com.zalnotra.android.videoenable.module.savevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Saving a video: the file is uploaded first, and only an uploaded file's id is sent on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SaveVideoApiTest {

    @Test
    public void aFailedUploadEndsTheSaveWithOneFailureAndSendsNothing() throws Exception {
        final List<String> calls = new ArrayList<>();
        SaveVideoModel model = SaveVideoModel.newBuilder().videoLocalPath("/sdcard/DCIM/clip.mp4").build();

        SaveVideoApi.saveVideo(model, new SaveVideoCallback() {
            @Override
            public void onFailure(Throwable throwable) {
                calls.add("failure");
            }

            @Override
            public void onProgress(int progress) {
                calls.add("progress " + progress);
            }

            @Override
            public void onSuccess(SaveVideoResponseModel result) {
                calls.add("success");
            }
        });
        // The upload runs off the main thread and the outcome is delivered on it.
        for (int i = 0; i < 50 && !calls.contains("failure"); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        // No cover is uploaded, so its tenth of the progress is reported done at once.
        assertEquals("progress 10", calls.get(0));
        assertEquals("failure", calls.get(calls.size() - 1));
        assertTrue(calls.toString(), !calls.contains("success"));
        assertNull(model.videoFileId);
    }
}
