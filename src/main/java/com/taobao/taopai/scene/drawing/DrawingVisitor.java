/*
 * Visitor over five drawing kinds, with one visit overload per kind, each returning an R. A single
 * implementation handles every kind without casts.
 */
package com.taobao.taopai.scene.drawing;

import internal.media.engine.scene.drawing.ShapeDrawing;
import internal.media.engine.scene.drawing.BitmapDrawing;
import internal.media.engine.scene.drawing.TextDrawing;
import internal.media.engine.scene.drawing.GroupDrawing;
import internal.media.engine.scene.drawing.VideoDrawing;

public interface DrawingVisitor<R> {

    R visit(ShapeDrawing shape);

    R visit(BitmapDrawing bitmap);

    R visit(TextDrawing text);

    R visit(GroupDrawing group);

    R visit(VideoDrawing video);

}
