/*
 * Contract for loading one image asynchronously. The callback gets a URL, a Bitmap and a success
 * flag, and FTinyImageLoader matches that URL against its pending list.
 */
package com.alibaba.garbero.flutter.canvas.plugin;

import android.graphics.Bitmap;

import imageload.ImageLoadParams;

/**
 * Image plugin.
 */
public interface FTinyImagePlugin {

    void loadImage(final ImageLoadParams params, ImageLoadCallback callback);

    interface ImageLoadCallback {
        void onLoadComplete(String url, Bitmap bitmap, boolean success);
    }
}
