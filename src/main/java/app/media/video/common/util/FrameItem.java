package app.media.video.common.util;

/**
 * One thumbnail of a video strip: its position and the name of its image file.
 */
public class FrameItem {
    private final int index;
    private final String fileName;

    public FrameItem(int index, String fileName) {
        this.index = index;
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }
}
