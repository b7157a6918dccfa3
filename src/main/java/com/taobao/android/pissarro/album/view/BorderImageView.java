/*
 * An ImageView that implements Checkable and, while checked, draws a stroked rectangle around its
 * full bounds on top of the image.
 */
package com.taobao.android.pissarro.album.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

import com.shop.sellercenter.R;

public class BorderImageView extends ImageView implements Checkable {

  private Paint mPaint;
  private Rect mRect = new Rect();
  private boolean mChecked = false;

  public BorderImageView(Context context) {
    this(context, null);
  }

  public BorderImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Reads the color and width attributes by their index in attrName, defaulting to an orange
   * border 10 pixels wide; the paint is built once here and reused on every draw.
   */
  public BorderImageView(Context context, AttributeSet attrs, int styleAttr) {
    super(context, attrs, styleAttr);
    int[] attrName = new int[] { R.attr.color, R.attr.width };
    TypedArray typedArray = context.obtainStyledAttributes(attrs, attrName);
    int colorValue = typedArray.getColor(0, Color.parseColor("#ff5000"));
    int borderWidth = typedArray.getDimensionPixelOffset(1, 10);
    typedArray.recycle();
    mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    mPaint.setStyle(Paint.Style.STROKE);
    mPaint.setColor(colorValue);
    mPaint.setStrokeWidth(borderWidth);
  }

  @Override public boolean isChecked() {
    return mChecked;
  }

  @Override public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (mChecked) {
      // The rectangle is taken from the current size on every draw, so a resize needs no extra
      // step; the stroke is centred on the view's edges.
      mRect.set(0, 0, getWidth(), getHeight());
      canvas.drawRect(mRect, mPaint);
    }
  }

  @Override public void setChecked(boolean checked) {
    // Redraws only when the state actually changes.
    if (mChecked != checked) {
      mChecked = checked;
      invalidate();
    }
  }

  @Override public void toggle() {
    setChecked(!mChecked);
  }
}
