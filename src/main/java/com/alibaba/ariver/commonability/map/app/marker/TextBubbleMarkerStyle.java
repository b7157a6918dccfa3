/*
 * Draws a rounded speech bubble with text, a small downward arrow, and an optional bitmap centered
 * below it. The constructor records the bitmap's size and prepares the text paint. applyOptions
 * converts dp options to pixels and sets the paint's color and size. measure derives the bubble
 * size and the overall width and height from the text bounds. render allocates a bitmap of that
 * width and height, then draws the bubble, text and bitmap onto it. Calls must therefore go
 * applyOptions, then measure, then render.
 */
package com.alibaba.ariver.commonability.map.app.marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.kernel.common.utils.DimensionUtil;
import com.alibaba.fastjson.JSONObject;

import maputil.BearingCalculator;

public class TextBubbleMarkerStyle extends MarkerStyle {

    public String text;
    public int textColor;
    public Paint textPaint;
    public int fontSize;
    public int borderRadius;
    public int bgColor;
    public int padding;
    public int verticalPadding;
    public int arrowSize;
    public int bitmapGap;
    /**
     * Size of the bubble alone, arrow included; width and height, set in measure, also cover the
     * bitmap below it.
     */
    public int bubbleWidth;
    public int bubbleHeight;
    public int bitmapWidth;
    public int bitmapHeight;
    public Bitmap bitmap;

    public TextBubbleMarkerStyle(H5MapContainer containerRef, Bitmap bitmap) {
        super(containerRef);
        this.bitmap = bitmap;
        if (bitmap != null) {
            this.bitmapWidth = bitmap.getWidth();
            this.bitmapHeight = bitmap.getHeight();
        } else {
            // A zero size lets measure and the centering offsets treat a missing bitmap as a
            // zero-sized one.
            this.bitmapWidth = 0;
            this.bitmapHeight = 0;
        }
        textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.LEFT);
        Typeface typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
        textPaint.setTypeface(typeface);
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(DimensionUtil.dip2px(getContext(), 1.5F));
    }

    @Override
    public MarkerStyle applyOptions(JSONObject options) {
        Context context = getContext();
        if (context == null) {
            return this;
        }
        text = options.getString("content");
        // The text color is parsed with no fallback, unlike bgColor, which defaults to white.
        textColor = BearingCalculator.parseColor(options.getString("color"));
        fontSize = DimensionUtil.dip2px(context,
            BearingCalculator.getFloat(options, "fontSize", 14.0f));
        borderRadius = DimensionUtil.dip2px(context,
            BearingCalculator.getFloat(options, "borderRadius", 20.0f));
        bgColor = BearingCalculator.parseColorOrDefault(options.getString("bgColor"), Color.WHITE);
        padding = DimensionUtil.dip2px(context,
            BearingCalculator.getFloat(options, "padding", 10.0f));
        // Derived from the pixel font size; for example, 14dp at a density of 2 gives 28px and a
        // vertical padding of 14px.
        verticalPadding = fontSize / 2;
        arrowSize = DimensionUtil.dip2px(context, 4.0f);
        bitmapGap = DimensionUtil.dip2px(context, 5.0f);

        textPaint.setColor(textColor);
        textPaint.setTextSize(fontSize);
        return this;
    }

    @Override
    public void render(Callback callback) {
        // width and height come from measure, so measure must have run after applyOptions.
        Bitmap target = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(target);
        drawBubble(c);
        drawText(c);
        drawBitmap(c);
        callback.call(target, 0);
    }

    @Override
    public boolean measure() {
        Rect bound = new Rect();
        // 先计算文本占的宽度，然后算出背景的宽高
        textPaint.getTextBounds(text, 0, text.length(), bound);
        // Example: text bounds of 60x20 with padding 20, vertical padding 14 and arrow 8 give a
        // bubble of 100 by 56.
        bubbleWidth = bound.width() + 2 * padding;
        bubbleHeight = bound.height() + 2 * verticalPadding + arrowSize;
        // bitmap 在中央下方
        width = Math.max(bubbleWidth, bitmapWidth);
        // This equals bubbleHeight plus the gap plus the bitmap height.
        height = bound.height() + 2 * verticalPadding + arrowSize + bitmapHeight + bitmapGap;
        return true;
    }

    public final void drawBubble(Canvas canvas) {
        Paint bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(bgColor);
        bgPaint.setAlpha(255);
        RectF bgRect = new RectF();
        // The body stops arrowSize above the bubble's bottom, leaving room for the arrow tip.
        bgRect.set(0, 0, bubbleWidth, bubbleHeight - arrowSize);
        // Centers the bubble when the bitmap is wider; for example, bitmap 140 and bubble 100 give
        // an offset of 20.
        int left = bubbleWidth >= bitmapWidth ? 0 : (bitmapWidth - bubbleWidth) / 2;
        int count = canvas.save();
        canvas.translate(left, 0);
        canvas.drawRoundRect(bgRect, borderRadius, borderRadius, bgPaint);
        int centerX = bubbleWidth / 2;
        // A square of side 2*arrowSize rotated 45 degrees reaches arrowSize*sqrt(2) from its
        // center, so its lower corner lands on bubbleHeight. With arrowSize 8 and bubbleHeight 56,
        // the center sits at 45, and the upper half is hidden inside the body, which ends at 48.
        int centerY = bubbleHeight - (int)(arrowSize * Math.sqrt(2));
        bgRect.set(centerX - arrowSize, centerY - arrowSize, centerX + arrowSize, centerY + arrowSize);
        int rotate = canvas.save();
        canvas.rotate(45, bgRect.centerX(), bgRect.centerY());
        canvas.drawRoundRect(bgRect, 2, 2, bgPaint);
        canvas.restoreToCount(rotate);
        // Restoring to the first save count also undoes the translation, leaving the canvas
        // unchanged for drawText.
        canvas.restoreToCount(count);
    }

    public final void drawBitmap(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        Paint bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        // Centers the bitmap under a wider bubble, mirroring the offset used for the bubble.
        int left = bitmapWidth >= bubbleWidth ? 0 : (bubbleWidth - bitmapWidth) / 2;
        int count = canvas.save();
        // The bitmap starts bitmapGap below the arrow tip.
        canvas.translate(left, bubbleHeight + bitmapGap);
        canvas.drawBitmap(bitmap, 0, 0, bgPaint);
        canvas.restoreToCount(count);
    }

    public final void drawText(Canvas canvas) {
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float top = fontMetrics.top;
        float bottom = fontMetrics.bottom;
        // Places the baseline so the text's vertical middle meets the body's middle; top is
        // negative. For example, a body of 48 with top -26 and bottom 7 gives 24 + 13 - 3.5,
        // truncated to 33.
        int baseX = (int) ((bubbleHeight - arrowSize) / 2 - top / 2 - bottom / 2);
        int left = bubbleWidth >= bitmapWidth ? 0 : (bitmapWidth - bubbleWidth) / 2;
        // The text starts padding pixels inside the bubble's left edge, using the same offset as
        // drawBubble.
        canvas.drawText(text, left + padding, baseX, textPaint);
    }
}
