/*
 * Draws the navigation icon the parent drawable draws, then, when enabled, a filled dot in its
 * top-right corner. Each setter stores its value and calls invalidateSelf, so the next draw shows
 * the change. The dot appears only when showDot is true and the radius is positive.
 */
package com.zalnotra.core.view.lazbar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The toolbar's navigation icon: the platform's burger-to-arrow drawable, with the transform a page picks and
 * an optional notification dot.
 */
public class DrawerArrowDrawable extends androidx.appcompat.graphics.drawable.DrawerArrowDrawable {

    public enum TransformType {
        BURGER_ARROW, BURGER_X, ARROW_X
    }

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float dotRadius;
    private boolean showDot;
    /**
     * Starts as BURGER_ARROW until setTransformType is called.
     */
    private TransformType transformType = TransformType.BURGER_ARROW;

    public DrawerArrowDrawable(Context context) {
        super(context);
    }

    public void setTransformType(TransformType transformType) {
        this.transformType = transformType;
        invalidateSelf();
    }

    public TransformType getTransformType() {
        return transformType;
    }

    public void setDotColor(int color) {
        dotPaint.setColor(color);
        invalidateSelf();
    }

    public void setDotRadius(float radius) {
        this.dotRadius = radius;
        invalidateSelf();
    }

    public void setShowDot(boolean showDot) {
        this.showDot = showDot;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The dot is drawn after the parent, so it sits on top of the arrow. A radius of 0, the
        // default, draws nothing even with showDot on.
        if (showDot && dotRadius > 0) {
            // The circle stays inside the bounds' top-right corner: with bounds right 48, top 0
            // and radius 6, its centre is (42, 6).
            canvas.drawCircle(getBounds().right - dotRadius, getBounds().top + dotRadius, dotRadius, dotPaint);
        }
    }
}
