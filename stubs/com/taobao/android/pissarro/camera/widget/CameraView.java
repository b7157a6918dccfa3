// Stand-in for the Pissarro image picker and editor SDK (outside code that no registry serves): CameraView, with only what the app calls.
package com.taobao.android.pissarro.camera.widget;

import android.graphics.Bitmap;

public class CameraView extends android.widget.FrameLayout {
    public CameraView(android.content.Context context) {
        super(context);
    }
    public CameraView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
    public static class Callback {
        public void onPreviewFrame(CameraView cameraView, byte[] data) { }
        public void onPictureTaken(CameraView cameraView, Bitmap bitmap) { }
    }
    public interface CameraViewListener {
        void onCameraClosed(CameraView cameraView);
        void onCameraOpened(CameraView cameraView);
        void onPictureTaken(CameraView cameraView, Bitmap bitmap);
    }
    public static class d_2 {
        public void onPictureTaken(CameraView cameraView, Bitmap bitmap) { }
    }
    public void setFacing(int p0) { }
    public int getFacing() { return 0; }
    public void setFlash(int p0) { }
    public void takePicture() { }
    public void stop() { }
    public void start() { }
    // No camera device here: the impl never opens one, so it has no preview size, and nothing fails.
    public static class Impl {
        public android.hardware.Camera.Size getPreviewSize() { return null; }
    }
    private final Impl impl = new Impl();
    private Object exceptionHandler;
    public Impl getImpl() { return impl; }
    public void setExceptionHandler(Object handler) { exceptionHandler = handler; }

    public void addCallback(Object p0) { }
    public void removeCallback(Object p0) { }
}
