/*
 * Exercises TallaVexImageProvider.fetchImage for local resource images under Robolectric. Each
 * test passes the shared response, whose callback appends each finished image, or null, to the
 * finished list. The list size therefore counts how many times the provider answered, and its
 * entries show what it answered with. A local lookup is asked for by passing the extra local_file
 * set to YES, and in every case the call returns null.
 */
package image.tallavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.taobao.android.fcanvas.integration.image.ExternalAdapterImageProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import filemanager.AliyunOssFileManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TallaVexImageProviderTest {

    /**
     * New for each test because JUnit builds a new instance per test method, so counts start at
     * zero.
     */
    private final List<ExternalAdapterImageProvider.Image> finished = new ArrayList<>();
    private final ExternalAdapterImageProvider.Response response = finished::add;

    @Test
    public void localResourceImageIsReadFromTheNamedFile() throws Exception {
        // Writes a real 3x2 PNG into the app cache so there is a file to decode; the width of 3 is
        // checked after the fetch.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "canvas.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The URL is built from the name the file manager gives this path, placed between the host
        // path and the .png suffix.
        String name = AliyunOssFileManager.getInstance().getResourceName(file.getAbsolutePath());
        TallaVexImageProvider provider = new TallaVexImageProvider(null, "app1");

        // A local hit finishes the response with the image and returns no request to cancel.
        assertNull(provider.fetchImage("https://resource/" + name + ".png", 3, 2, null,
                Collections.singletonMap("local_file", "YES"), response));
        // One answer only, holding a decoded bitmap as wide as the written file.
        assertEquals(1, finished.size());
        assertNotNull(finished.get(0));
        assertEquals(3, finished.get(0).getBitmap().getWidth());
    }

    @Test
    public void missingLocalFileAnswersOnceWithoutNetworkFetch() {
        TallaVexImageProvider provider = new TallaVexImageProvider(null, "app1");
        assertNull(provider.fetchImage("https://resource/missing.png", 1, 1, null,
                Collections.singletonMap("local_file", "YES"), response));
        // Exactly one answer, and it is null: a missing local file is reported as no image rather
        // than left unanswered.
        assertEquals(1, finished.size());
        assertNull(finished.get(0));
    }

    @Test
    public void emptyUrlFailsWithoutAnswer() {
        TallaVexImageProvider provider = new TallaVexImageProvider(null, "app1");
        // An empty URL also returns null, but unlike a missing file the response is never called.
        assertNull(provider.fetchImage("", 1, 1, null, null, response));
        assertEquals(0, finished.size());
    }
}
