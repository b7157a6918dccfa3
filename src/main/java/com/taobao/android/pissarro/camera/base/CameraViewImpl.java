package com.taobao.android.pissarro.camera.base;

import android.hardware.Camera;

/**
 * One camera behind the camera view: the size of the frames it previews, and whom it tells when the
 * camera fails.
 */
public abstract class CameraViewImpl {

    public interface OnExceptionHandler {
        void onHandleException();
    }

    /** The preview frames' size, null while no camera is open. */
    public abstract Camera.Size getPreviewSize();
}
