/*
 * Runs downloads one at a time on a single background thread shared by all instances, in the order
 * requested. Each download writes the url's response body to pissarro/<hex hash of the url> under
 * the request context's cache dir. On success it calls onDownloadFinish with the file's path. On
 * any exception it deletes the partial file and calls onDownloadError. Both callbacks run on that
 * background thread.
 */
package com.taobao.android.pissarro;

import com.taobao.android.pissarro.adaptive.download.DownloadListener;
import com.taobao.android.pissarro.adaptive.download.Downloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.shared.core.pissarro.adaptive.download.DownloadRequest;

/**
 * The picker's own downloader: fetches a url into the context's cache, named by the url's hash.
 */
class DefaultDownloader implements Downloader {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    @Override
    public File getCacheFile(DownloadRequest request) {
        // The name depends only on the url's hash, so the same url always maps to the same file;
        // String.valueOf makes a null url hash as the text "null".
        File dir = new File(request.getContext().getCacheDir(), "pissarro");
        return new File(dir, Integer.toHexString(String.valueOf(request.getUrl()).hashCode()));
    }

    @Override
    public void download(final DownloadRequest request, final DownloadListener callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                File file = getCacheFile(request);
                HttpURLConnection connection = null;
                try {
                    // Creates the cache folder when it is missing; its result is not checked, so a
                    // failure surfaces when the file is opened.
                    file.getParentFile().mkdirs();
                    connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                    // try-with-resources closes both streams, even on failure, before the finish
                    // callback or the delete in the catch runs.
                    try (InputStream in = connection.getInputStream();
                         OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    }
                    callback.onDownloadFinish(request.getUrl(), file.getAbsolutePath());
                } catch (Exception e) {
                    // Removes any partly written file so the cache path does not keep a broken
                    // download.
                    file.delete();
                    // getMessage may be null, and String.valueOf turns that into the text "null".
                    callback.onDownloadError(request.getUrl(), String.valueOf(e.getMessage()));
                } finally {
                    // Runs after success and failure alike; connection is still null if the URL
                    // could not be opened.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }
}
