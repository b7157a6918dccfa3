/*
 * One shared Downloader turns each item of a DownloadRequest into a Request, with the request's
 * file store path as every item's cache path. It then runs them all together as one
 * MultiCompatRequest. Task ids come from an atomic counter that starts at 1, so callers on
 * different threads get distinct ids. Started tasks stay in a concurrent map until cancel removes
 * them.
 */
package com.taobao.downloader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import com.taobao.downloader.api.Request;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.MultiCompatRequest;

/**
 * Starts downloads: each item of a request becomes a queue request, reported to the listener
 * through MultiCompatRequest. A task id names each download for cancel.
 */
public class Downloader {

    private static final Downloader INSTANCE = new Downloader();

    private final AtomicInteger nextTask = new AtomicInteger(1);
    private final Map<Integer, MultiCompatRequest> tasks = new ConcurrentHashMap<>();

    public static Downloader getInstance() {
        return INSTANCE;
    }

    public int download(DownloadRequest request, DownloadListener listener) {
        List<Request> requests = new ArrayList<>();
        if (request != null && request.downloadList != null) {
            for (Item item : request.downloadList) {
                Request r = new Request();
                r.url = item.url;
                r.name = item.name;
                r.md5 = item.md5;
                r.size = item.size;
                // Every item shares the one store path, which is null when no download parameters
                // are given.
                r.cachePath = request.downloadParam != null ? request.downloadParam.fileStorePath : null;
                requests.add(r);
            }
        }
        // An id is taken even for an empty request, so not every id handed out is stored in tasks.
        int task = nextTask.getAndIncrement();
        // A null request, a null list or no items makes the listener hear failure at once; nothing
        // is stored, so cancel on that id does nothing.
        if (requests.isEmpty()) {
            if (listener != null) {
                listener.onFinish(false);
            }
            return task;
        }
        MultiCompatRequest multi = new MultiCompatRequest(requests, false, listener);
        // The task is stored before start, so it can be found by cancel while it runs.
        tasks.put(task, multi);
        multi.start();
        return task;
    }

    public void cancel(int task) {
        // Removing the task first makes a repeat cancel on the same id do nothing.
        MultiCompatRequest multi = tasks.remove(task);
        if (multi != null && multi.mRequestQueue != null) {
            multi.mRequestQueue.stop();
        }
    }
}
