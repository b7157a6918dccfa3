/*
 * Covers two share-core pieces. ShareAdapterUtility.ShareActivity finishes right away when nothing
 * is waiting to be shared, and LocalFileLoaderTask turns a local file into a content Uri that
 * ShareFileProvider answers queries for. The application is set on ShareInitializer before each
 * test and cleared after, so one test does not see another's context.
 */
package com.zalnotra.android.share.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.zalnotra.android.share.api.ShareFileProvider;
import com.zalnotra.android.share.api.ShareInitializer;
import com.zalnotra.android.share.api.media.MediaImage;
import com.zalnotra.android.share.core.loader.LocalFileLoaderTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareActivityAndFileProviderTest {

    private final List<String> outcomes = new ArrayList<>();

    @Before
    public void setUp() {
        ShareInitializer.getInstance().setApplication(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        ShareInitializer.getInstance().setApplication(null);
    }

    /** Opened with no platform waiting (its page-share caller is not in the build), the share page closes. */
    @Test
    public void theSharePageClosesWithoutAWaitingPlatform() {
        // Clears what ShareAdapterUtility holds, so the activity starts with nothing pending even
        // if an earlier test left something behind.
        ShareAdapterUtility.release();
        Application app = RuntimeEnvironment.getApplication();
        // setup() drives create, start and resume, and isFinishing is checked only after all
        // three.
        ShareAdapterUtility.ShareActivity page = Robolectric.buildActivity(ShareAdapterUtility.ShareActivity.class,
                new Intent(app, ShareAdapterUtility.ShareActivity.class)).setup().get();
        assertTrue(page.isFinishing());
    }

    /** A local image is handed to other apps as a content address the share provider answers for. */
    @Test
    public void aLocalImageIsServedByTheFileProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registers the provider with Robolectric so the content resolver can send the Uri below
        // to it.
        Robolectric.setupContentProvider(ShareFileProvider.class);
        File file = new File(app.getCacheDir(), "share/item.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Three bytes give a known length to compare with the SIZE column.
            out.write(new byte[]{7, 8, 9});
        }
        MediaImage image = new MediaImage(file);
        // The assertion follows with no looper idling, so the load reports its result before load
        // returns.
        new LocalFileLoaderTask().load(image, result -> outcomes.add("loaded " + result));
        assertEquals("[loaded true]", outcomes.toString());

        Uri uri = image.getLocalImageUri();
        assertEquals("content", uri.getScheme());
        // A null projection asks for the provider's default columns, which here include display
        // name and size; try-with-resources closes the cursor.
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("item.png", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(3, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
    }
}
