package internal.media.engine.scene.drawing;

import internal.media.engine.scene.drawing.base.Drawing;

/**
 * A drawing of the kind shape.
 */
public class ShapeDrawing extends Drawing {
}
