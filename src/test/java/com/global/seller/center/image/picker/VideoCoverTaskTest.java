/*
 * Calls VideoCoverTask.doInBackground directly on the test thread with a three-byte file and an
 * empty output folder. It checks that the returned path is a file with the same name inside that
 * folder. The temporary folder rule creates and removes both.
 */
package com.global.seller.center.image.picker;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

/** A picked video goes through the compress service into the picker's video folder before its cover is taken. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoCoverTaskTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void thePickedVideoIsHandedOnInTheOutputFolder() throws Exception {
        File video = folder.newFile("clip.mp4");
        Files.write(video.toPath(), new byte[]{1, 2, 3});
        // The output folder starts empty, so the returned path can only point to a file the task
        // placed there.
        File outDir = folder.newFolder("videos");

        String path = new VideoCoverTask(RuntimeEnvironment.getApplication(), null)
                .doInBackground(video.getPath(), outDir.getPath());

        // The result keeps the input's name "clip.mp4" but sits under outDir.
        assertEquals(new File(outDir, "clip.mp4").getPath(), path);
    }
}
