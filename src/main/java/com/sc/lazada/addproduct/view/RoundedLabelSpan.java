/*
 * Draws a span of text as a pill-shaped label: a rounded rectangle in backgroundColor with the
 * text in textColor at its own textSize, centred vertically in the line. getSize and draw both
 * measure through measureWidth with a copy of the paint set to textSize. Because of that, the
 * width reserved in layout matches the background that is drawn.
 */
package com.sc.lazada.addproduct.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class RoundedLabelSpan extends ReplacementSpan {

    public int backgroundColor;
    public int textColor;
    public float textSize;
    public float paddingH;
    public float paddingV;
    public float radius;
    /**
     * Reused on every draw so that drawing allocates no new rectangle.
     */
    public final RectF rect = new RectF();

    public RoundedLabelSpan(int backgroundColor, int textColor, float textSize, float paddingH, float paddingV, float radius) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.textSize = textSize;
        this.paddingH = paddingH;
        this.paddingV = paddingV;
        this.radius = radius;
    }

    public final int measureWidth(CharSequence text, int start, int end, Paint paint) {
        float stringWidth = paint.measureText(text.subSequence(start, end).toString());
        // With paddingH 8 and a measured text width of 40.3, the width is round(56.3) = 56.
        return Math.round(paddingH + stringWidth + paddingH);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // Copies the paint so that changing its size and colour does not affect the text drawn
        // around the span.
        Paint newPaint = new Paint(paint);
        newPaint.setTextSize(textSize);
        newPaint.setColor(backgroundColor);
        float textHeight = paddingV + textSize + paddingV;
        float bgWidth = measureWidth(text, start, end, newPaint);
        rect.left = x;
        rect.right = x + bgWidth;
        // Centres the label in the line: with top 0, bottom 40 and a label height of 30, rect.top
        // is 5 and rect.bottom is 35.
        rect.top = top + (bottom - top - textHeight) / 2;
        rect.bottom = rect.top + textHeight;
        canvas.drawRoundRect(rect, radius, radius, newPaint);
        newPaint.setColor(textColor);
        Paint.FontMetrics fontMetrics = newPaint.getFontMetrics();
        // fontMetrics.top is negative and bottom positive, so subtracting their average puts the
        // middle of the glyph box on the rectangle's centre.
        float baseline = rect.centerY() - fontMetrics.top / 2 - fontMetrics.bottom / 2;
        canvas.drawText(text, start, end, x + paddingH, baseline, newPaint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Paint newPaint = new Paint(paint);
        newPaint.setTextSize(textSize);
        return measureWidth(text, start, end, newPaint);
    }
}
