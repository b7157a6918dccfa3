/*
 * Returns the text of a URL to a listener on the main thread. It reads the downloader's cache file
 * when that file already exists and downloads the URL otherwise. Both branches decode with the
 * given charset name and deliver through postFinish or postFail, which post to a main-looper
 * handler.
 */
package com.taobao.android.pissarro.album;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taobao.android.pissarro.ImageLoader;
import app.shared.core.pissarro.adaptive.download.DownloadRequest;
import app.shared.core.pissarro.utils.FileUtils;

import com.taobao.android.pissarro.adaptive.download.DownloadListener;
import com.taobao.android.pissarro.adaptive.download.Downloader;

import java.io.File;
import java.nio.charset.Charset;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 文本下载器
 */
public class TextDownloader {

    public Context context;
    public Downloader downloader;
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Static, so every TextDownloader shares one background thread, and cache reads run one at a
     * time across all instances.
     */
    public static Executor executor = Executors.newSingleThreadExecutor();

    public TextDownloader(Context context) {
        this.context = context;
        this.downloader = ImageLoader.getDownloader();
    }

    private void postFinish(final String url, final String text, final TextDownloadListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFinish(url, text);
            }
        });
    }

    private void postFail(final String message, final TextDownloadListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFail(message);
            }
        });
    }

    public void download(String url, final TextDownloadListener listener) {
        // Uses the name of the platform's default charset, so decoding follows the device setting
        // rather than a fixed encoding.
        download(url, Charset.defaultCharset().name(), listener);
    }

    public void download(final String url, final String name, final TextDownloadListener listener) {
        DownloadRequest request = new DownloadRequest(url, context);
        final File cacheFile = downloader.getCacheFile(request);

        // An existing cache file is reused with no age check, so the text stays as first
        // downloaded while that file exists.
        if (cacheFile.exists()) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    String text = FileUtils.readText(cacheFile, name);
                    postFinish(url, text, listener);
                }
            });

        } else {
            downloader.download(request, new DownloadListener() {
                @Override
                public void onDownloadError(String requestUrl, String error) {
                    postFail(error, listener);
                }

                @Override
                public void onDownloadFinish(String requestUrl, String filePath) {
                    String text = FileUtils.readText(new File(filePath), name);
                    // Passes the downloader's requestUrl, whereas the cache branch passes the
                    // caller's url.
                    postFinish(requestUrl, text, listener);
                }
            });
        }
    }

    /**
     * 下载监听回调
     */
    public interface TextDownloadListener {

        void onFinish(String url, String text);

        void onFail(String message);
    }
}
