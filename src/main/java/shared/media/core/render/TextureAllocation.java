package shared.media.core.render;

/**
 * A texture allocated in a render context.
 */
public class TextureAllocation {
}
