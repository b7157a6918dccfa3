package com.alibaba.garbero.flutter.canvas.misc;

import android.graphics.Bitmap;

import imageload.LoadedImage;

/**
 * Task delivered to the main thread.
 */
public class LoadResultTask implements Runnable {

    private final FTinyImageLoader.BatchImageCallback owner;
    private final boolean success;
    private final String url;
    private final Bitmap bitmap;

    public LoadResultTask(FTinyImageLoader.BatchImageCallback owner, boolean success, String url, Bitmap bitmap) {
        this.owner = owner;
        this.success = success;
        this.url = url;
        this.bitmap = bitmap;
    }

    /**
     * Runs on the main thread, so results and pending need no locking.
     */
    @Override
    public void run() {
        // A failed URL is left out of the results but still completes, so the batch reports.
        if (success) {
            LoadedImage loadedImage = new LoadedImage(url, bitmap);
            owner.results.add(loadedImage);
        }
        // remove drops one matching entry, so a URL listed twice must complete twice before the
        // batch finishes.
        owner.pending.remove(url);

        // Fires once the last pending URL is gone, passing the results in completion order.
        if (owner.pending.size() <= 0) {
            owner.callback.onLoadComplete(owner.results);
        }
    }
}
