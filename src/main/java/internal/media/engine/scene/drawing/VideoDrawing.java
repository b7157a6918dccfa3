package internal.media.engine.scene.drawing;

import internal.media.engine.scene.drawing.base.Drawing;

/**
 * A drawing of the kind video.
 */
public class VideoDrawing extends Drawing {
}
