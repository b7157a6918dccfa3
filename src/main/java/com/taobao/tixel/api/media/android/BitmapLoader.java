package com.taobao.tixel.api.media.android;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.Single;

/**
 * An object for loading bitmaps.
 *
 */
public interface BitmapLoader
{
    /**
     * May return null. The handle it yields is what getBitmap and releaseBitmap expect.
     */
    @Nullable
    Single<Object> loadBitmap(@NonNull String source);

    Bitmap getBitmap(Object handle);

    /**
     * a loaded bitmap should be touch with this function to allow the loader to manage its reference
     */
    void releaseBitmap(Object handle);
}
