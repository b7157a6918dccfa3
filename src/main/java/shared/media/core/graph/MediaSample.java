package shared.media.core.graph;

/**
 * One sample passed between media nodes, carrying a buffer of type T.
 */
public class MediaSample<T> {
}
