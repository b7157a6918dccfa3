/*
 * Draws a rounded-rectangle speech bubble that fills the whole canvas, optionally with a small
 * triangular arrow on its top edge. The path is inset by half the stroke width so the outline
 * stays on the canvas. One Paint first fills the path with one color, then strokes it with
 * another.
 */
package com.global.seller.center.home.widgets.growth_center;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.global.seller.center.middleware.kit.utils.ScreenUtils;

public class BackgroundHelper {
    /**
     * Sizes are converted from dp once, when the class loads.
     */
    private static final int RADIUS = ScreenUtils.dpToPxInt(9);
    private static final int ARROW_SIZE = ScreenUtils.dpToPxInt(4);
    private static final int STROKE_WIDTH = ScreenUtils.dpToPx(0.5f);

    /**
     * Empty marker annotation for the orientation argument; it does not restrict which values can
     * be passed.
     */
    public @interface Orientation {
    }

    // orientation 2 draws an arrow on the top edge at arrowOffsetX
    public static void drawBubble(
        Canvas canvas, @Orientation int orientation, float arrowOffsetX, int color, int strokeColor) {
        int strokeWidth = STROKE_WIDTH;
        // Half the stroke lies on each side of the path, so insetting by half keeps the outer edge
        // on the canvas. With integer division, a 1 px stroke gives an inset of 0.
        int strokeHalfWidth = strokeWidth / 2;
        int right = canvas.getWidth() - strokeHalfWidth;
        int bottom = canvas.getHeight() - strokeHalfWidth;
        int arrowSize = ARROW_SIZE;
        // With the arrow, the body starts arrowSize lower so that the tip at y = 0 fits above it.
        int top = orientation == 2 ? arrowSize + strokeHalfWidth : strokeHalfWidth;
        int radius = RADIUS;
        Path path = new Path();
        // The path starts just after the top-left corner and runs clockwise. Each corner is a
        // quadratic curve whose control point is the true corner.
        path.moveTo(radius, top);
        if (orientation == 2) {
            // The arrow is a triangle 2 * arrowSize wide, centred on arrowOffsetX. arrowOffsetX
            // has to stay between radius + arrowSize and right - radius - arrowSize, or the arrow
            // runs into a corner.
            path.lineTo(arrowOffsetX - arrowSize, top);
            path.lineTo(arrowOffsetX, 0);
            path.lineTo(arrowOffsetX + arrowSize, top);
            path.lineTo(right - radius, top);
        } else {
            path.lineTo(right - radius, top);
        }
        path.quadTo(right, top, right, top + radius);
        path.lineTo(right, bottom - radius);
        path.quadTo(right, bottom, right - radius, bottom);
        path.lineTo(radius, bottom);
        path.quadTo(strokeHalfWidth, bottom, strokeHalfWidth, bottom - radius);
        path.lineTo(strokeHalfWidth, top + radius);
        path.quadTo(strokeHalfWidth, top, radius, top);
        path.close();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawPath(path, paint);
        // The stroke is drawn second so the outline sits on top of the fill.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(strokeColor);
        canvas.drawPath(path, paint);
    }

}
