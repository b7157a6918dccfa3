package imageload;

import java.util.Map;

/** One image request to the canvas image plugin: where the image is and what goes with it. */
public class ImageLoadParams {
    /** The image's url or path. */
    public String path;
    /** The canvas session the image belongs to. */
    public String key;
    /** Extra values for the loader, such as the page under "h5pageReference". */
    public Map<String, Object> extParams;
    public boolean cached;
    public boolean isScripted;
}
