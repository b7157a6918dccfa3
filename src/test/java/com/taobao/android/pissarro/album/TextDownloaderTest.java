/*
 * Tests the two paths of TextDownloader: reading text from a cache file that already exists, and
 * falling back to the Downloader when the file does not exist. The download helper installs a stub
 * Downloader on the ImageLoader singleton. The stub returns a given cache file and reports a given
 * error for any download. The helper then starts a download and polls until the listener reports
 * either text or a failure.
 */
package com.taobao.android.pissarro.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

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
public class TextDownloaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Slots written by the listener: 0 holds the URL passed to onFinish, 1 the text, and 2 the
     * failure message. All slots stay null until a callback runs.
     */
    private final String[] result = new String[3];

    /**
     * The Downloader lives on the ImageLoader singleton, so it is reset to keep each test's stub
     * from affecting the next test.
     */
    @After
    public void resetDownloader() {
        ImageLoader.getInstance().setDownloader(null);
    }

    private void download(final File cacheFile, final String error) throws Exception {
        ImageLoader.getInstance().setDownloader(new Downloader() {
            @Override
            public File getCacheFile(DownloadRequest request) {
                return cacheFile;
            }

            @Override
            public void download(DownloadRequest request, DownloadListener callback) {
                // The stub never writes the cache file and only reports the error, so a failure
                // result carries exactly the message given to the helper.
                callback.onDownloadError(request.getUrl(), error);
            }
        });
        new TextDownloader(RuntimeEnvironment.getApplication()).download("https://example.com/text", "UTF-8",
                new TextDownloader.TextDownloadListener() {
                    @Override
                    public void onFinish(String url, String text) {
                        result[0] = url;
                        result[1] = text;
                    }

                    @Override
                    public void onFail(String message) {
                        result[2] = message;
                    }
                });
        // Waits at most 50 rounds of 20 ms, idling the main looper so that posted callbacks run.
        // It stops as soon as either onFinish's text or onFail's message is set.
        for (int i = 0; i < 50 && result[1] == null && result[2] == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void cachedTextIsReadWithoutDownloading() throws Exception {
        File cached = folder.newFile("cached");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write("stickers".getBytes(StandardCharsets.UTF_8));
        }

        // The stub's error is "not used". If the downloader were called, onFail would set
        // result[2], so the null check below shows that the cached file alone produced the text.
        download(cached, "not used");

        // The listener gets back the same URL that was requested, together with the cached bytes
        // decoded as UTF-8.
        assertEquals("https://example.com/text", result[0]);
        assertEquals("stickers", result[1]);
        assertNull(result[2]);
    }

    @Test
    public void missingCacheDownloadsAndReportsItsError() throws Exception {
        // The file is only named, never created, so there is no cache to read and the listener
        // must receive the downloader's "timeout" error.
        download(new File(folder.getRoot(), "absent"), "timeout");

        assertNull(result[1]);
        assertEquals("timeout", result[2]);
    }
}
