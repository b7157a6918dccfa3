/*
 * Callback pair reporting a finished image load or its failure.
 */
package com.zalnotra.android.feedgenerator.picker2.adaptive.image;

public interface ImageLoaderListener {
    public void onSuccess(ImageResult result);
    public void onFailure();
}
