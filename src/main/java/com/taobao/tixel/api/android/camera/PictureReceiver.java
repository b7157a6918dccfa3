package com.taobao.tixel.api.android.camera;

/**
 * Receives the picture a camera session takes, with the tag of its request.
 */
public interface PictureReceiver {
    void onPictureData(byte[] data, Object tag);
}
