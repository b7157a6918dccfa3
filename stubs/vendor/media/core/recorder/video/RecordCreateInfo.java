// Stand-in for the taopai video recorder (an outside media engine no registry serves): what a recording is created with.
package vendor.media.core.recorder.video;

public class RecordCreateInfo {
    public String outputPath;
    public int width;
    public int height;
    public int videoOutputWidth;
    public int videoOutputHeight;
    public int previewWidth;
    public int previewHeight;
    public int audioChannels;
    public int audioChannelCount;
    public int audioSampleRate;
    public float videoSpeed = 1f;
    /** A 3x3 matrix, row by row. */
    public final float[] videoOutputTransform = {1, 0, 0, 0, 1, 0, 0, 0, 1};
}
