package lib.media.core.frame;

import media.support.core.image.ImageDescriptor;

/**
 * The size and orientation of the preview frames a camera session delivers.
 */
public class PreviewConfiguration extends ImageDescriptor {
    public boolean facingFront;
    public int displayOrientation;
    public int width;
    public int height;
}
