/*
 * Tests DefaultCacheStorage and DefaultDownloadableContentCache against real files in the app's
 * cache directory. The first test creates by hand the file that the storage resolves for one piece
 * of content. It checks that the cache then finds that file and that addFileToCache returns it
 * without downloading. The second test sets up two storages on one directory with different second
 * arguments. It checks that the current storage's maintenance job deletes the temporary file made
 * by the other storage, while keeping its own temporary file and the finished content.
 */
package com.zalnotra.android.videoproduction.tixel.dlc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/** The editor's content cache: where content goes, and content already there is not fetched again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DefaultDownloadableContentCacheTest {

    @Test
    public void contentAlreadyInTheCacheIsReturnedWithoutDownloading() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dlc");
        DefaultCacheStorage storage = new DefaultCacheStorage(new File[] {dir}, 42);
        DefaultDownloadableContentCache cache = new DefaultDownloadableContentCache(storage);

        // The storage takes the category as a string and the cache takes it as an int, and both
        // address the same file for 1 and sticker-7.
        File target = storage.resolveContentPath("1", "sticker-7", "https://cdn.example/s7.png");
        assertNull(cache.getCachedPath(1, "sticker-7", "https://cdn.example/s7.png"));
        // The parent directories are made first because createNewFile throws when they are
        // missing.
        target.getParentFile().mkdirs();
        target.createNewFile();

        assertEquals(target, cache.getCachedPath(1, "sticker-7", "https://cdn.example/s7.png"));
        // Even with null as the fourth argument, the file already on disk is returned as the
        // result.
        assertEquals(target, cache.addFileToCache(1, "sticker-7", "https://cdn.example/s7.png", null).blockingGet());
        // Other content lands elsewhere.
        assertNotEquals(target, storage.resolveContentPath("1", "sticker-7", "https://cdn.example/s8.png"));
    }

    @Test
    public void maintenanceRemovesDownloadsLeftByAnEarlierSession() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dlc-sweep");
        DefaultCacheStorage earlier = new DefaultCacheStorage(new File[] {dir}, 7);
        DefaultCacheStorage current = new DefaultCacheStorage(new File[] {dir}, 42);
        File target = current.resolveContentPath("1", "sticker-7", "https://cdn.example/s7.png");
        target.getParentFile().mkdirs();
        target.createNewFile();
        // Both temporary names come from the same target and the same tag, so only the number each
        // storage was built with tells them apart.
        File stale = earlier.getTemporaryContentPath(target, "download");
        File live = current.getTemporaryContentPath(target, "download");
        stale.createNewFile();
        live.createNewFile();

        // blockingAwait waits for the maintenance job to finish before the file checks run.
        current.createMaintenanceJob().blockingAwait();

        assertFalse(stale.exists());
        assertTrue(live.exists());
        assertTrue(target.exists());
    }
}
