/*
 * Checks how StickerMappingLoader handles a cached mapping file that is marked fresh but cannot be
 * parsed. A stub Downloader installed on the ImageLoader singleton returns a temporary file as the
 * cache for every request and fails every download. A preference timestamp of the current time
 * marks the cache as fresh, and the test then polls for the loader's callback. The expected
 * outcome is a failure message and the bad cache file removed from disk.
 */
package com.taobao.android.pissarro.album;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.preference.PreferenceManager;

import com.taobao.android.pissarro.ImageLoader;
import com.taobao.android.pissarro.adaptive.download.DownloadListener;
import com.taobao.android.pissarro.adaptive.download.Downloader;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import app.shared.core.pissarro.adaptive.download.DownloadRequest;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StickerMappingLoaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * ImageLoader is a process-wide singleton, so the stub downloader is cleared after each test
     * to keep it out of later tests.
     */
    @After
    public void resetDownloader() {
        ImageLoader.getInstance().setDownloader(null);
    }

    @Test
    public void aFreshCachedMappingThatDoesNotParseEndsInFailure() throws Exception {
        final File cached = folder.newFile("mapping.js");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // Writes only the opening of a JSON object, cut off just after an array starts, so
            // parsing the cached file fails.
            out.write("{\"mapping\":[".getBytes(StandardCharsets.UTF_8));
        }
        ImageLoader.getInstance().setDownloader(new Downloader() {
            @Override
            public File getCacheFile(DownloadRequest request) {
                return cached;
            }

            @Override
            public void download(DownloadRequest request, DownloadListener callback) {
                // Any download attempt fails at once. The deleted-file assertion below is what
                // ties the failure to the cached file.
                callback.onDownloadError(request.getUrl(), "not used");
            }
        });
        // Storing the current time under TIMESTAMP_KEY makes the cached mapping count as fresh.
        // commit() writes synchronously, so the loader sees the value.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putLong(StickerMappingLoader.TIMESTAMP_KEY, System.currentTimeMillis()).commit();

        // A one-element array lets the anonymous callback set a value that the test method can
        // read afterwards.
        final String[] failure = new String[1];
        new StickerMappingLoader(RuntimeEnvironment.getApplication()).loadMapping(new StickerMappingLoader.OnMappingCallback() {
            @Override
            public void onMappingSuccess(StickerMappingLoader.Mapping mapping) {
            }

            @Override
            public void onMappingFailed(String message) {
                failure[0] = message;
            }
        });
        // Polls at most 50 times with 20 ms sleeps, about one second in all. It idles the main
        // looper each round so that callbacks posted there are delivered, and stops early once a
        // failure arrives.
        for (int i = 0; i < 50 && failure[0] == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertNotNull(failure[0]);
        // The loader is expected to delete a cache file it could not parse.
        assertFalse(cached.exists());
    }
}
