// Stand-in for the messaging SDK (outside code that no registry serves): Camera, with only what the app calls.
package com.taobao.message.opensdk.media.image;

public class Camera {
    public interface OnCaptureImageListener {
        void onCaptureImageSaveFinish(ImageInfo imageInfo);
        void onCaptureImageSaveError();
    }

    public Object doTakePhoto(Object p0, Object p1) { return null; }
}
