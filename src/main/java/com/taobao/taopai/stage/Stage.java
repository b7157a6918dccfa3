/*
 * The Java side of a native stage that renders a scene. The constructor creates the native stage
 * on a native message queue, with an asset manager, and passes itself so native code can call
 * handleMessage. Most other methods forward to the native handle. Native ready and rendered
 * messages become onReady and onRendered calls on the registered Callback. release frees the
 * handle once, and finalize only warns when release was never called.
 */
package com.taobao.taopai.stage;

import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Message;

import com.taobao.taopai.annotation.CalledByNative;
import com.taobao.taopai.jni.MessageQueue;

import shared.media.core.log.Logger;

/**
 * the stage that renders Scene Graph
 */
public class Stage implements Handler.Callback {
    /**
     * stage callbacks
     */
    public interface Callback {
        /**
         * on stage is ready to render
         *
         * @param stage stage
         */
        void onReady(Stage stage);

        /**
         * on stage has rendered a frame
         *
         * @param stage stage
         */
        void onRendered(Stage stage);
    }

    private static final String TAG = "Stage";

    /**
     * These are the message codes that native code sends to handleMessage. Only MSG_READY and
     * MSG_RENDERED are dispatched.
     */
    public static final int MSG_RENDERED = 1;
    private static final int MSG_RENDERED_ID = 1;
    private static final int MSG_READY = 2;

    /** native handle */
    private long nativeHandle;

    /** the scene held by this stage */
    private SceneElement scene;

    /** outward callback */
    private Callback callback;

    public Stage(final MessageQueue looper, AssetManager assetManager) {
        // MessageQueue.nativeOf supplies the queue as the long handle that native code expects.
        nativeHandle = nInitialize(MessageQueue.nativeOf(looper), this, assetManager);
    }

    @Override
    public void finalize() {
        // finalize does not free the native stage, so release must be called explicitly.
        if (0 != nativeHandle) {
            Logger.warn(TAG, "leaking " + this);
        }
    }

    /**
     * release the native stage
     */
    public void release() {
        // A second release finds the handle zeroed and returns, so release can be called more than
        // once.
        if (0 == nativeHandle) {
            return;
        }
        nRelease(nativeHandle);
        nativeHandle = 0;
    }

    public void setScene(SceneElement scene) {
        // The stage keeps a Java reference to the scene for as long as the scene is set, so the
        // scene object stays reachable.
        this.scene = scene;
        nSetScene(nativeHandle, scene.getNativeHandle());
    }

    public void setSize(int width, int height) {
        nSetSize(nativeHandle, width, height);
    }

    public void render(int outputTextureId) {
        nRender(nativeHandle, outputTextureId);
    }

    public void setRenderer(int rendererId) {
        nSetRenderer(nativeHandle, rendererId);
    }

    public void prefetch(float time) {
        nPrefetch(nativeHandle, time);
    }

    public void setTime(float time) {
        nSetTime(nativeHandle, time);
    }

    /**
     * render bitmap content
     */
    public void renderBitmap(byte[] rgba, int format, int start, int width, int height, int rowStride, int threadHandle) {
        nRenderBitmap(nativeHandle, rgba, format, start, width, height, rowStride, threadHandle);
    }

    /**
     * query if the stage is ready to render
     *
     * @return if the stage is ready to render
     */
    public boolean isReady() {
        return nIsReady(nativeHandle);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    @CalledByNative
    public boolean handleMessage(Message msg) {
        // Exceptions from the callbacks are logged and swallowed rather than propagated back into
        // the native caller.
        try {
            switch (msg.what) {
                case MSG_READY:
                    dispatchReady();
                    break;

                case MSG_RENDERED:
                    dispatchRendered();
                    break;
            }
        }
        catch (final Throwable ex) {
            Logger.error(TAG, "uncaught exception", ex);
        }
        // Returning true marks every message as handled, including unknown codes.
        return true;
    }

    private void dispatchReady() {
        // The field is read once, so a callback cleared concurrently cannot fail between the check
        // and the call.
        final Callback callback = this.callback;
        if (callback != null) {
            callback.onReady(this);
        }
    }

    private void dispatchRendered() {
        final Callback callback = this.callback;
        if (callback != null) {
            callback.onRendered(this);
        }
    }

    //
    // native methods
    //
    private static native long nInitialize(long looperHandle, Stage stage, AssetManager assetManager);

    private static native boolean nIsReady(long handle);

    /** pre-fetch the resources needed at the given time */
    private static native void nPrefetch(long handle, float time);

    private static native void nRelease(long handle);

    private static native void nRender(long handle, int outputTextureId);

    private static native void nRenderBitmap(
        long handle, byte[] bitmap, int format, int start, int width, int height, int rowStride, int threadHandle);

    private static native void nSetRenderer(long handle, int renderer);

    private static native void nSetScene(long handle, long scene);

    private static native void nSetSize(long handle, int width, int height);

    private static native void nSetTime(long handle, float time);

}
