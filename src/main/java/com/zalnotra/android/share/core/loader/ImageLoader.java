package com.zalnotra.android.share.core.loader;

import com.zalnotra.android.share.api.media.MediaImage;

/**
 * Turns a MediaImage into a local file and content URI, then tells the listener.
 */
public interface ImageLoader<T> {

    void load(MediaImage image, LoaderListener<T> loaderListener);
}
