/*
 * Contract for loading an image by URL, either straight into a view or handed to a listener.
 */
package com.zalnotra.android.feedgenerator.picker2.adaptive.image;

import android.widget.ImageView;

public interface ImageLoader {
    public void display(String url, ImageOptions options, ImageView imageView);
    public void display(String url, ImageOptions options, ImageLoaderListener loaderListener);
}
