/*
 * Base class for a camera preview surface that keeps the surface and frame sizes and forwards
 * surface events to one Callback. Subclasses supply the texture, the view and the readiness check.
 * The other hooks default to no-ops, zero or null, so simple previews need not override them.
 */
package com.alibaba.triver.embed.camera.base;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;
import android.view.View;

import javax.microedition.khronos.egl.EGLContext;

public abstract class PreviewImpl {
    public Callback callback;

    /**
     * Size of the on-screen surface, set through setSurfaceSize. It is kept separate from
     * frameWidth and frameHeight, which setFrameSize fills.
     */
    public int surfaceWidth;
    public int surfaceHeight;

    public int frameWidth;
    public int frameHeight;

    /**
     * callback is not null-checked, so setCallback must run before any surface event is reported.
     */
    public void notifySurfaceChanged() {
        callback.onSurfaceChanged();
    }

    public void notifySurfaceUpdated() {
        callback.onSurfaceUpdated();
    }

    public abstract SurfaceTexture getSurfaceTexture();

    public abstract View getView();

    public abstract boolean isReady();

    public void onSizeChanged(int width, int height) {
    }

    public int getRotation() {
        return 0;
    }

    public int getTextureId() {
        return 0;
    }

    public void setBufferSize(int width, int height) {
    }

    public interface Callback {
        void onSurfaceChanged();

        void onSurfaceUpdated();
    }

    public int getSurfaceHeight() {
        return surfaceHeight;
    }

    public int getSurfaceWidth() {
        return surfaceWidth;
    }

    public int getFrameHeight() {
        return frameHeight;
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setSurfaceSize(int width, int height) {
        surfaceHeight = height;
        surfaceWidth = width;
    }

    public void setFrameSize(int width, int height) {
        this.frameWidth = width;
        this.frameHeight = height;
    }

    public EGLContext getEglContext() {
        return null;
    }

    public SurfaceHolder getSurfaceHolder() {
        return null;
    }
}
