/*
 * loadImages splits one CanvasData batch into one plugin call per URL. Each call gets its own
 * BatchImageCallback, and all of them share one results list and one pending copy of the URLs.
 * Completions move to the main looper through runOnMainThread and LoadResultTask, which drains
 * pending and fires the batch callback when it becomes empty.
 */
package com.alibaba.garbero.flutter.canvas.misc;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.garbero.flutter.canvas.plugin.FTinyImagePlugin;

import app.tallavex.image.ImagePluginImpl;

import app.canvas.CanvasData;

import java.util.ArrayList;
import java.util.List;

import imageload.ImageLoadParams;
import imageload.LoadedImage;

/**
 * Loads a batch of image URLs through the plugin. It reports once, on the main thread, when every
 * pending URL has completed; failed URLs are left out of the results.
 */
public class FTinyImageLoader {
    public final FTinyImagePlugin plugin;

    /**
     * Bound to the main looper so that every update of the shared lists, and the batch callback,
     * run on one thread.
     */
    public final Handler mainHandler;

    public FTinyImageLoader() {

        plugin = new ImagePluginImpl();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * An empty items list starts no load, so the batch callback never fires for it; callers have
     * to handle that case themselves.
     */
    public void loadImages(CanvasData canvasData, final ImageBatchLoadCallback callback) {
        final List<LoadedImage> results = new ArrayList<>();
        final List<String> items = canvasData.items;

        // pending is a copy, so draining it leaves canvasData.items untouched. With duplicate
        // URLs, each completion removes one occurrence.
        List<String> dataList = new ArrayList<>(items);
        ImageLoadParams imageLoadParams = new ImageLoadParams();
        imageLoadParams.key = canvasData.key;
        imageLoadParams.extParams = canvasData.extras;
        imageLoadParams.cached = canvasData.cached;

        for (int i = 0; i < items.size(); ++i) {
            // The same ImageLoadParams object is reused for each call, with only path changing
            // from one URL to the next.
            imageLoadParams.path = items.get(i);
            plugin.loadImage(imageLoadParams, new BatchImageCallback(this, results, dataList, callback));
        }
    }

    public final void runOnMainThread(Runnable runnable) {
        // Posts when called off the main looper and runs inline otherwise, so LoadResultTask
        // always touches the shared lists on the main thread.
        if (mainHandler.getLooper() != Looper.myLooper()) {
            mainHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    class BatchImageCallback implements FTinyImagePlugin.ImageLoadCallback {

        private final FTinyImageLoader owner;

        final List<LoadedImage> results;

        final List<String> pending;

        final ImageBatchLoadCallback callback;

        BatchImageCallback(FTinyImageLoader owner, final List<LoadedImage> results,
                           final List<String> pending,
                           final ImageBatchLoadCallback callback) {
            this.owner = owner;
            this.results = results;
            this.pending = pending;
            this.callback = callback;
        }

        @Override
        public void onLoadComplete(String url, Bitmap bitmap, boolean success) {

            // Only forwards the result; adding to results and removing from pending happen later
            // in LoadResultTask on the main thread.
            owner.runOnMainThread(new LoadResultTask(this, success, url, bitmap));
        }
    }

    public interface ImageBatchLoadCallback {
        void onLoadComplete(List<LoadedImage> loadedImages);
    }
}
