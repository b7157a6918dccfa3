package lib.media.core.camera.compat;

/**
 * The settings a camera session applies: sizes as {width, height}, the fps range as {min, max},
 * flash and focus modes as CameraUtil's numbers.
 */
public class CameraConfig {
    public int displayOrientation;

    public int[] previewSize;
    public int previewFormat;
    public int[] previewFpsRange;

    public int[] pictureSize;
    public int pictureFormat;

    public int flashMode;
    public int focusMode;

    public boolean videoStabilization;
    public boolean recordingHint;

    public int zoom;

    public static class Builder {
        private final CameraInfo info;

        public Builder(CameraInfo info) {
            this.info = info;
        }
    }
}
