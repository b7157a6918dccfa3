/*
 * Base class for a camera preview surface. Subclasses provide the Surface, the View and the output
 * class, and report when they are ready. The base keeps the latest size and forwards surface
 * changes to one registered Callback.
 */
package com.taobao.android.pissarro.camera.base;

import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

/**
 * Encapsulates the operations related to camera preview.
 */
public abstract class PreviewImpl {

    public interface Callback {

        void onSurfaceChanged();

    }

    public Callback callback;

    public int width;

    public int height;


    public abstract Surface getSurface();

    public abstract View getView();

    /**
     * Defaults to null for previews that don't use a SurfaceTexture; subclasses that do use one
     * override this, and getSurfaceHolder works the same way.
     */
    public Object getSurfaceTexture() {
        return null;
    }

    public SurfaceHolder getSurfaceHolder() {
        return null;
    }

    public abstract Class getOutputClass();

    public abstract void setFacing(int facing);

    public abstract boolean isReady();

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void dispatchSurfaceChanged() {
        // setCallback must have been called first, because the callback is used without a null
        // check.
        callback.onSurfaceChanged();
    }

    /**
     * An empty hook that subclasses may override to react to a new display size.
     */
    public void onDisplaySizeChanged(int width, int height){

    }

}
