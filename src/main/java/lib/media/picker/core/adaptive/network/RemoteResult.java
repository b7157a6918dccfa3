package lib.media.picker.core.adaptive.network;

/**
 * The answer of one image picker network request.
 */
public class RemoteResult {
}
