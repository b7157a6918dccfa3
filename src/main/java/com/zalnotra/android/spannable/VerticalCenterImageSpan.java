/*
 * Draws an image span whose image is centered vertically on the text's ascent-to-descent range
 * around the baseline; draw never reads the vertical alignment passed to either constructor, which
 * only reaches the superclass.
 */
package com.zalnotra.android.spannable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * This class is for Image drawing vertical center.
 */
public class VerticalCenterImageSpan extends ImageSpan {
  public VerticalCenterImageSpan(Context context, Bitmap bitmap, int verticalAlignment) {
    super(context, bitmap, verticalAlignment);
  }

  public VerticalCenterImageSpan(Context context, int resourceId, int verticalAlignment) {
    super(context, resourceId, verticalAlignment);
  }

  @Override
  public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
    Drawable drawable = getDrawable();
    canvas.save();

    Paint.FontMetricsInt fm = paint.getFontMetricsInt();
    // The text middle is the average of y+ascent and y+descent, then half the drawable's bottom
    // bound is subtracted; e.g. y=50, ascent=-20, descent=5 gives 85/2=42, and a 30-pixel-tall
    // drawable gives transY=27, so it spans 27 to 57 around 42.
    int transY = (fm.descent + y + y + fm.ascent) / 2
            - drawable.getBounds().bottom / 2;

    canvas.translate(x, transY);
    drawable.draw(canvas);
    canvas.restore();
  }
}
