// Stand-in for the download SDK (no registry serves it): a queue that fetches its requests. No server is reachable here: a
// file: URL (or a plain path) is copied to the request's cache path and name; any other request ends with
// the no-network error (ERROR_NO_NETWORK). Listeners are called on the main thread.
package com.taobao.downloader.api;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class RequestQueue {
    public static final int ERROR_NO_NETWORK = -1;
    public static final int ERROR_IO = -2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean running;

    /**
     * In this stub the context and the queue settings are ignored, so threadPoolSize has no effect
     * and each request is handled in turn on the main thread; a real download queue cannot fetch
     * over the network on Android's main thread and runs its requests on background threads.
     */
    public RequestQueue(Context context, QueueConfig config) {
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    public void add(final Request request) {
        if (request == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (running) {
                    fetch(request);
                }
            }
        });
    }

    private static void fetch(Request request) {
        if (request.listener != null) {
            request.listener.onStart();
        }
        long start = SystemClock.elapsedRealtime();
        String url = request.url;
        File source = null;
        if (url != null && url.startsWith("file:")) {
            source = new File(Uri.parse(url).getPath());
        } else if (url != null && url.startsWith("/")) {
            source = new File(url);
        }
        if (source == null) {
            if (request.listener != null) {
                request.listener.onError(ERROR_NO_NETWORK, "no network");
            }
            return;
        }
        String name = request.name != null ? request.name : source.getName();
        request.name = name;
        File target = new File(request.cachePath, name);
        try (InputStream in = new FileInputStream(source)) {
            File dir = target.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            long total = source.length();
            try (OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    request.getResponse().finishingSize += n;
                }
            }
            request.getResponse().totalSize = total;
            if (request.listener != null) {
                request.listener.onProgress(total, total);
                request.listener.onCompleted(false, SystemClock.elapsedRealtime() - start);
            }
        } catch (Exception e) {
            if (request.listener != null) {
                request.listener.onError(ERROR_IO, String.valueOf(e.getMessage()));
            }
        }
    }
}
