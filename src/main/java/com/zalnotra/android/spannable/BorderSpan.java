package com.zalnotra.android.spannable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

/**
 * This class draws plain text with a drawable border/background behind it.
 */
public class BorderSpan extends ReplacementSpan {
  private int mMarginStart;
  private int mMarginEnd;
  private int mPaddingStart;
  private int mPaddingEnd;

  private int textColor;
  private RectF rect;
  private Drawable mDrawable;

  public BorderSpan(Drawable drawable, int textColor, int pl, int pr, int ml, int mr) {
    this.textColor = textColor;
    this.mDrawable = drawable;
    this.mPaddingStart = pl;
    this.mPaddingEnd = pr;
    this.mMarginStart = ml;
    this.mMarginEnd = mr;

  }

  private float measureText(Paint paint, CharSequence text, int start, int end) {
    return paint.measureText(text, start, end);
  }

  @Override
  public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {

    if (rect == null) {
      rect = new RectF();
    }

    rect.left = x + mMarginStart;
    rect.top = top;
    // The right edge stops before the end margin, so the drawable spans from after the start
    // margin to before the end margin.
    rect.right = x + measureText(paint, text, start, end) + mMarginStart + mPaddingStart + mPaddingEnd;
    rect.bottom = bottom;

    mDrawable.setBounds((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
    // The drawable is drawn before the text, so it sits behind it.
    mDrawable.draw(canvas);
    paint.setColor(textColor);
    // Text starts after the start margin and start padding, matching the left inset used in
    // getSize.
    canvas.drawText(text, start, end, x + mMarginStart + mPaddingStart, y, paint);

  }


  @Override
  public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
    // Width is the rounded text width plus both margins and both paddings, e.g. 40.4px text with
    // margins 2+2 and padding 4+4 gives 40+12=52.
    return Math.round(paint.measureText(text, start, end)) + mMarginStart + mPaddingStart + mPaddingEnd + mMarginEnd;
  }
}
