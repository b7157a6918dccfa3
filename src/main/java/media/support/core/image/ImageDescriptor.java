package media.support.core.image;

/**
 * Describes the frames a camera preview delivers; handed to receivers before the first frame.
 */
public class ImageDescriptor {
}
