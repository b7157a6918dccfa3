/*
 * Base class for a camera controller that holds a fixed preview surface and an open/close
 * listener. Subclasses implement opening, preview, focus, flash, aspect ratio and still capture,
 * and the view shown to the user is the preview's view. Frame consumers attach through two
 * replaceable callbacks: one takes raw byte frames and the other takes GPU texture frames.
 */
package com.alibaba.triver.embed.camera.base;

import preview.PreviewSize;

import android.hardware.Camera;
import android.view.View;

import java.util.Set;

import javax.microedition.khronos.egl.EGLContext;

public abstract class CameraViewImpl {
    public final OpenCallback openCallback;

    public final PreviewImpl previewImpl;

    /**
     * Volatile, so a callback replaced on one thread becomes visible to other threads that read it
     * without locking; it may be null when nothing listens.
     */
    public volatile PreviewCallback previewCallback;
    public volatile PreviewTextureCallback previewTextureCallback;

    /**
     * Preview size in use; it stays null until setParams is called and reset clears it again.
     */
    public PreviewSize params = null;

    public CameraViewImpl(OpenCallback openCallback, PreviewImpl previewImpl) {
        this.openCallback = openCallback;
        this.previewImpl = previewImpl;
    }

    public View getView() {
        return previewImpl.getView();
    }

    public abstract void start();

    public abstract void stop();

    public abstract boolean isActive();

    public abstract boolean isCameraReady();

    public abstract void setFacing(int facing);

    public abstract int getFacing();

    public abstract Set<AspectRatio> getSupportedAspectRatios();

    public abstract AspectRatio getAspectRatio();

    public abstract boolean setAspectRatio(AspectRatio ratio);

    public abstract void setAutoFocus(boolean autoFocus);

    public abstract int getFlashMode();

    public abstract void setFlashMode(int flash);

    public abstract Camera getCamera();

    public abstract void startPreview();

    public abstract void stopPreview();

    public abstract void takePicture(TakePictureCallback callback);

    public abstract boolean isPictureRunning();

    public abstract void setStillQuality(int quality);

    public abstract void setCameraParameters(Camera.Parameters parameters);

    public abstract boolean isRecording();

    public void reset() {
        this.params = null;
    }

    public void setPreviewCallback(PreviewCallback previewCallback) {
        this.previewCallback = previewCallback;
    }

    public void setPreviewTextureCallback(PreviewTextureCallback previewTextureCallback) {
        this.previewTextureCallback = previewTextureCallback;
    }

    public void setParams(PreviewSize params) {
        this.params = params;
    }

    public interface TakePictureCallback {
        void onPictureTaken(byte[] data);

        void onPictureError(int error, String msg);
    }

    public interface OpenCallback {
        void onCameraOpened();

        void onCameraClosed();
    }

    public interface PreviewCallback {
        /**
         * Delivers the raw frame with its rotation, the frame size, the size of the surface that
         * shows it, and whether recording is running.
         */
        void onPreviewFrame(byte[] data, int rotation, int frameWidth, int frameHeight, int surfaceWidth, int surfaceHeight, boolean isRecording);
    }

    public interface PreviewTextureCallback {
        /**
         * Delivers a frame as a texture id in the given EGL context, along with its transform
         * matrix.
         */
        void onPreviewFrame(int textureId, EGLContext context, int nativeFrame, int encodeType, float[] tranformMatrix);
    }
}
