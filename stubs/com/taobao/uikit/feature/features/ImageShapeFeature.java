// Stand-in for the UIKit image view and view-feature SDK (outside code that no registry serves): clips an image view to a circle
// (shape 0) or a rounded rectangle (shape 1), with an optional outline.
package com.taobao.uikit.feature.features;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

public class ImageShapeFeature extends AbsFeature<ImageView> {
    public static final int SHAPE_CIRCLE = 0;
    public static final int SHAPE_ROUND_RECT = 1;

    private int shape = SHAPE_CIRCLE;
    private final float[] radii = new float[8];
    private boolean strokeEnable;
    private float strokeWidth;
    private int strokeColor;
    private final Path path = new Path();
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public void setShape(int shape) {
        this.shape = shape;
        invalidate();
    }

    public void setCornerRadius(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        radii[0] = radii[1] = topLeft;
        radii[2] = radii[3] = topRight;
        radii[4] = radii[5] = bottomRight;
        radii[6] = radii[7] = bottomLeft;
        invalidate();
    }

    public void setStrokeEnable(boolean enable) {
        this.strokeEnable = enable;
        invalidate();
    }

    public void setStrokeWidth(float width) {
        this.strokeWidth = width;
        invalidate();
    }

    public void setStrokeColor(int color) {
        this.strokeColor = color;
        invalidate();
    }

    private void invalidate() {
        if (mHost != null) {
            mHost.invalidate();
        }
    }

    private void buildPath() {
        path.reset();
        RectF rect = new RectF(0, 0, mHost.getWidth(), mHost.getHeight());
        if (shape == SHAPE_CIRCLE) {
            path.addOval(rect, Path.Direction.CW);
        } else {
            path.addRoundRect(rect, radii, Path.Direction.CW);
        }
    }

    @Override
    public void beforeDraw(Canvas canvas) {
        if (mHost == null) {
            return;
        }
        buildPath();
        canvas.save();
        canvas.clipPath(path);
    }

    @Override
    public void afterDraw(Canvas canvas) {
        if (mHost == null) {
            return;
        }
        canvas.restore();
        if (strokeEnable && strokeWidth > 0) {
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(strokeWidth);
            strokePaint.setColor(strokeColor);
            canvas.drawPath(path, strokePaint);
        }
    }
}
