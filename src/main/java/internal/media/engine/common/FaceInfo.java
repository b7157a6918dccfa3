package internal.media.engine.common;

/**
 * The faces a detector found in one frame, in the detector's own form T.
 */
public class FaceInfo<T> {
}
