/*
 * Forwards each image-available notification from an Android ImageReader to native code, passing
 * only the handle this object was built with; the reader itself is not passed on.
 */
package com.taobao.taopai.jni;

import android.media.ImageReader;

public class ImageReaderCallback implements ImageReader.OnImageAvailableListener {
    private final long handle;

    public ImageReaderCallback(long handle) {
        this.handle = handle;
    }

    @Override
    public void onImageAvailable(ImageReader reader) {
        nImageAvailable(handle);
    }

    private static native void nImageAvailable(long handle);
}
