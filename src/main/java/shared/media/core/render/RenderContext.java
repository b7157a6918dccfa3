package shared.media.core.render;

/**
 * The render context a texture is written in.
 */
public class RenderContext {
}
