/*
 * Contract for a native canvas backend: it exposes its Android View and size, and lets callers
 * resize, pause, resume and destroy it.
 */
package com.alibaba.garbero.flutter.canvas.backend;

import android.view.View;

public interface IFCanvasNativeProxy {

    View getCanvasView();

    int getCanvasWidth();
    int getCanvasHeight();

    void setCanvasDimension(int width, int height);

    void resize(int x, int y, int width, int height);

    void pause();

    void resume();

    void destroy();
}
