/*
 * Draws a badge background with a centred white number over it, showing 99+ for numbers above 99.
 * The background supplies the size and receives the bounds. setNumber and setTextSize redraw at
 * once. Alpha applies to both background and text, while colour filters reach only the background.
 */
package com.zalnotra.android.base.appbar;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A badge background with a number drawn in its middle; above 99 it shows "99+".
 */
public class NumBubbleDrawable extends Drawable {

    private final Drawable background;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int number;

    public NumBubbleDrawable(Drawable background) {
        this.background = background;
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setNumber(int number) {
        this.number = number;
        invalidateSelf();
    }

    public void setTextSize(float size) {
        textPaint.setTextSize(size);
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        background.setBounds(bounds);
    }

    @Override
    public int getIntrinsicWidth() {
        return background.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return background.getIntrinsicHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        background.draw(canvas);
        Rect b = getBounds();
        // Numbers of 99 or less, including 0 and negatives, are drawn as they are.
        String text = number > 99 ? "99+" : String.valueOf(number);
        // Places the baseline so the text's vertical middle lands on the bounds' centre; ascent is
        // negative, so with ascent -20 and descent 5 the baseline sits 7.5 below the centre.
        float y = b.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, b.exactCenterX(), y, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        background.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        background.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
