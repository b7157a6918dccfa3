// Stand-in for the messaging SDK (outside code that no registry serves): Camera, with only what the app calls.
// A camera takes a picture and tells its listener where it was saved.
package com.taobao.message.opensdk.media.image;

public abstract class Camera {
    public interface OnCaptureImageListener {
        void onCaptureImageSaveFinish(ImageInfo imageInfo);
        void onCaptureImageSaveError();
    }

    /** Takes a picture into path (null: a new file of the camera's choosing) and reports it to the listener. */
    public abstract void doTakePhoto(String path, OnCaptureImageListener listener);
}
