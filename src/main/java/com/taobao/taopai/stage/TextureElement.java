/*
 * An element that shows a bitmap, a bitmap file or a GL texture through native code. Native
 * notifications come back through handleMessage. Timestamp, ready and rendered messages invoke
 * onTimestamp, onReady and onRendered, which are empty here so that subclasses can override them.
 */
package com.taobao.taopai.stage;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.Nullable;

import com.taobao.taopai.annotation.CalledByNative;

import shared.media.core.log.Logger;

import java.io.File;

public class TextureElement extends Element implements Handler.Callback {
    private static final String TAG3 = "TextureElement";

    private static final int MSG_TIMESTAMP = 0;
    private static final int MSG_READY = 1;
    private static final int MSG_RENDERED = 2;

    @Override
    public long createNativeHandle() {
        // The element passes itself to native code so that messages can be routed back to
        // handleMessage. This runs during Element construction, before subclass fields are set.
        return nInitialize(this);
    }

    public void clearBitmap() {
        // Clearing is done by sending a null bitmap to native code.
        setBitmap(null);
    }

    public void onReady() {
    }

    public void onRendered() {
    }

    public void onTimestamp(float timestamp) {
    }

    public void setAlpha(float alpha) {
        nSetAlpha(nativeHandle, alpha);
    }

    public void setBitmap(@Nullable Bitmap bitmap) {
        nSetBitmap(nativeHandle, bitmap);
    }

    public void setBitmapFile(@Nullable File file) {
        // A null file becomes a null path.
        setBitmapPath(file != null ? file.getAbsolutePath() : null);
    }

    public void setBitmapPath(@Nullable String path) {
        nSetBitmapPath(nativeHandle, path);
    }

    public void setReadyState() {
        nSetReadyState(nativeHandle);
    }

    public void setTexture(int textureId, int textureTarget, float[] matrix) {
        // This overload passes passOwnership as false.
        setTexture(textureId, textureTarget, matrix, false);
    }

    public void setTexture(int textureId, int textureTarget, float[] matrix, boolean passOwnership) {
        nSetTexture(nativeHandle, textureId, textureTarget, matrix, passOwnership);
    }

    @Override
    @CalledByNative
    public boolean handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case MSG_TIMESTAMP:
                    // The timestamp arrives in arg1 as the raw IEEE-754 bits of a float. For
                    // example, arg1 0x3F800000 decodes to 1.0f.
                    onTimestamp(Float.intBitsToFloat(msg.arg1));
                    break;

                case MSG_READY:
                    onReady();
                    break;

                case MSG_RENDERED:
                    onRendered();
                    break;
            }
        }
        catch (final Throwable ex) {
            // Hook failures are logged and swallowed, and the message still counts as handled.
            Logger.error(TAG3, "uncaught exception", ex);
        }
        return true;
    }

    /*
     * native functions
     */

    private static native long nInitialize(TextureElement element);

    private static native void nSetAlpha(long handle, float value);

    private static native void nSetBitmap(long handle, Bitmap bitmap);

    private static native void nSetBitmapPath(long handle, String name);

    private static native void nSetReadyState(long handle);

    private static native void nSetTexture(long handle, int textureId, int textureTarget, float[] matrix, boolean passOwnership);

}
