package media.support.editor.resource.thumbnail;

/**
 * A request for one thumbnail: the position in the media and the picture quality.
 */
public class ThumbnailRequest {
    public int quality;
    public long position;
}
