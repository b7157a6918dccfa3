package lib.media.core.camera.compat;

/**
 * What one camera offers. Zoom data is kept per preview size, at the index of that size in
 * previewSizes; 0 in maxZoomValues means it has not been read yet.
 */
public class CameraInfo {
    public boolean facingFront;
    public int displayOrientation;
    public int maxNumFocusAreas;

    public boolean zoomSupported;
    public boolean smoothZoomSupported;
    public boolean videoStabilizationSupported;

    public int[][] previewSizes;
    public int[] maxZoomValues;
    public float[][] zoomRatios;
}
