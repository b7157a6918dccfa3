/*
 * Draws a mutated copy of the overflow icon and, when the count set by setShowNotification is
 * above zero, a badge circle near its top-right corner ringed by a white border. View type 1 draws
 * a circle holding the count, capped as 99+; any other type draws a plain dot. Radii, offsets,
 * border width, bubble colour and text size come from the setters. Only setShowNotification
 * invalidates, so the other setters take effect on the next redraw.
 */
package com.zalnotra.android.base.appbar;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The toolbar's overflow icon with the message badge on it: a number (view type 1) or a dot (any other type),
 * nothing when the count is 0.
 */
public class OverflowDrawable extends Drawable {

    private final Drawable base;
    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int dotRadius;
    private int dotOffsetX;
    private int dotOffsetY;
    private int numRadius;
    private int numOffsetX;
    private int numOffsetY;
    private int outSideWidth;
    private int count;
    private int viewType;

    public OverflowDrawable(Drawable base) {
        // Mutating keeps the colour filter set by setBaseDrawableColor on this copy rather than on
        // state shared with other users of the same drawable.
        this.base = base.mutate();
        borderPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setBaseDrawableColor(int color) {
        base.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public void setBubbleColor(int color) {
        bubblePaint.setColor(color);
    }

    public void setDotRadius(int radius) {
        this.dotRadius = radius;
    }

    public void setDotOffset(int x, int y) {
        this.dotOffsetX = x;
        this.dotOffsetY = y;
    }

    public void setNumRadius(int radius) {
        this.numRadius = radius;
    }

    public void setNumOffset(int x, int y) {
        this.numOffsetX = x;
        this.numOffsetY = y;
    }

    public void setNumTextSize(int size) {
        textPaint.setTextSize(size);
    }

    public void setOutSideWidth(int width) {
        this.outSideWidth = width;
    }

    public void setShowNotification(int numOrPoint, int viewType) {
        this.count = numOrPoint;
        this.viewType = viewType;
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        base.setBounds(bounds);
    }

    @Override
    public int getIntrinsicWidth() {
        return base.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return base.getIntrinsicHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        base.draw(canvas);
        // A count of zero or less shows the icon alone, whatever the view type.
        if (count <= 0) {
            return;
        }
        Rect b = getBounds();
        if (viewType == 1) {
            // The centre sits one radius in from the right and top edges, so without offsets the
            // circle touches both; with bounds right 48, top 0, radius 8 and offset (2, -1) the
            // centre is (42, 7).
            float cx = b.right - numRadius + numOffsetX;
            float cy = b.top + numRadius + numOffsetY;
            // The white circle, outSideWidth larger, is drawn first so the bubble covers all of it
            // but a ring of that width.
            canvas.drawCircle(cx, cy, numRadius + outSideWidth, borderPaint);
            canvas.drawCircle(cx, cy, numRadius, bubblePaint);
            String text = count > 99 ? "99+" : String.valueOf(count);
            canvas.drawText(text, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        } else {
            float cx = b.right - dotRadius + dotOffsetX;
            float cy = b.top + dotRadius + dotOffsetY;
            canvas.drawCircle(cx, cy, dotRadius + outSideWidth, borderPaint);
            canvas.drawCircle(cx, cy, dotRadius, bubblePaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        base.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        base.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
