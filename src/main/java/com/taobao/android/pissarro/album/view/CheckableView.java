/*
 * A round selection marker drawn entirely in onDraw. Unchecked, it shows a faint filled circle
 * with a border and the check drawable. Checked, it shows a filled circle with either the tick
 * (type 0) or a sequence number (type 1) held in mNumber. The view is measured as a square, and
 * the animated setters and toggle play a short bubble scale animation when it becomes checked.
 */
package com.taobao.android.pissarro.album.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import androidx.core.content.res.ResourcesCompat;

import com.shop.sellercenter.R;

public class CheckableView extends View implements Checkable {

  private Paint mDefaultBgPaint;// 原背景画笔
  private int mUnCheckbgColor = Color.parseColor("#33d8d8d8");
  private Paint mCheckBgPaint;// 被选中背景画笔
  private Paint mStrokePaint;// 边缘画笔
  private TextPaint mTextPaint;// 文字画笔
  private Drawable mCheckDrawable;// 选中的时候打勾图片
  private int mBorderColor = Color.WHITE;// 边缘颜色
  private float mBorderWidth;// 边缘宽度
  private int mCheckBackgroundColor = Color.parseColor("#ff5000");// 选中的背景色
  private int mTextSize;// 序号字体大小
  private int mTextColor;// 序号字体颜色
  private int mRadius;// 圆形半径
  private int mType;// 类型：打勾或编号
  private boolean mChecked;// 选中的状态
  private boolean mEnabled = true;// 是否有效
  private float mDensity;// 密度
  private Rect mCheckRect;// 选中图片的显示位置
  /**
   * -1 means no number; a checked type 1 view with -1 draws only its background circle.
   */
  private int mNumber = -1;

  public int getType() {
    return mType;
  }

  @Override public boolean isChecked() {
    return mChecked;
  }

  @Override public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    int width = getWidth();
    int height = getHeight();
    int cx = width / 2;
    int cy = height / 2;

    if (mChecked) {
      // 画选中背景圆
      canvas.drawCircle(cx, cy, mRadius, mCheckBgPaint);

      // Any type other than 0 or 1 draws only the checked circle.
      switch (mType) {
        case 0:// 打勾
          mCheckDrawable.setBounds(getTickRect());
          mCheckDrawable.draw(canvas);
          break;

        case 1:// 编号
          if (mNumber != -1) {
            String text = String.valueOf(mNumber);
            // Centres the text on the canvas; ascent is negative, so with a 60px canvas height,
            // ascent -20 and descent 5, the baseline is (60 - 5 + 20) / 2 = 37, placing the glyphs
            // midway.
            canvas.drawText(text, (int) (canvas.getWidth() - mTextPaint.measureText(text)) / 2,
                (int) (canvas.getHeight() - mTextPaint.descent() - mTextPaint.ascent()) / 2,
                mTextPaint);
            break;
          }
      }

    } else {
      canvas.drawCircle(cx, cy, mRadius, mDefaultBgPaint);
      canvas.drawCircle(cx, cy, mRadius, mStrokePaint);
      // The unchecked state also draws the check drawable over the faint circle.
      mCheckDrawable.setBounds(getTickRect());
      mCheckDrawable.draw(canvas);
    }
    // Opacity follows mEnabled: 1 when enabled, 0.5 when disabled.
    setAlpha(mEnabled ? 1.0f : 0.5f);
  }

  @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The default is 30dp (90px at density 3); the larger measured side is used for both, so the
    // view is always square, which getTickRect relies on.
    final int paddings = (int) (30 * mDensity);
    int width = getDefaultSize(paddings, widthMeasureSpec);
    int height = getDefaultSize(paddings, heightMeasureSpec);
    width = Math.max(width, height);
    height = width;
    setMeasuredDimension(width, height);
  }

  @Override public void setChecked(boolean checked) {

    if (mChecked != checked) {
      mChecked = checked;
      invalidate();
    }

    // Unchecking clears the number even when the state did not change, so the next setNumber with
    // a real number always counts as a change and checks the view again.
    if (!mChecked) {
      mNumber = -1;
    }
  }

  public void setCheckedWithAnimation(boolean checked) {
    // changed must be computed before setChecked updates mChecked; the animation plays only for an
    // unchecked-to-checked change.
    boolean changed = mChecked != checked;
    setChecked(checked);
    if (changed && checked) {
      triggerBubbleAnimation();
    }
  }

  @Override public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    if (mEnabled != enabled) {
      mEnabled = enabled;
      invalidate();
    }
  }

  public void setNumber(int number) {
    // Sets mChecked directly rather than through setChecked; an unchanged number does nothing.
    if (mNumber != number) {
      mChecked = true;
      mNumber = number;
      invalidate();
    }
  }

  /**
   * Animates even when the number did not change.
   */
  public void setNumberWithAnimation(int number) {
    setNumber(number);
    triggerBubbleAnimation();
  }

  public void setType(int type) {//change check views type, number or tick
    mType = type;
    //reset
    invalidate();
  }

  /**
   * Only a change to checked plays the bubble animation.
   */
  @Override public void toggle() {
    setChecked(!mChecked);
    if (mChecked) {
      triggerBubbleAnimation();
    }
  }

  public CheckableView(Context context) {
    this(context, null);
  }

  public CheckableView(final Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Attributes are read by their index in attrName, so reordering the array changes which value
   * each getter reads. Defaults scale with density: a 1.5dp border, a 10dp radius and 14dp text.
   */
  public CheckableView(final Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mDensity = context.getResources().getDisplayMetrics().density;
    int[] attrName =
        new int[] {
            R.attr.checkedbgColor,
            R.attr.piso_borderColor,
            R.attr.piso_borderWidth,
            R.attr.piso_radius,
            R.attr.piso_type,
            R.attr.textColor,
            R.attr.textSize,
            R.attr.unCheckbgColor
        };
    TypedArray typedArray = context.obtainStyledAttributes(attrs, attrName);

    mBorderColor = typedArray.getColor(1, Color.WHITE);
    mBorderWidth = typedArray.getDimensionPixelOffset(2, (int) (1.5f * mDensity));
    mRadius = typedArray.getDimensionPixelOffset(3, (int) (10 * mDensity));

    mType = typedArray.getInt(4, 0);
    mTextSize = typedArray.getDimensionPixelSize(6, (int) (14 * mDensity));
    mTextColor = typedArray.getColor(5, Color.WHITE);

    mCheckBackgroundColor = typedArray.getColor(0, mCheckBackgroundColor);
    mUnCheckbgColor = typedArray.getColor(7, mUnCheckbgColor);
    typedArray.recycle();

    mStrokePaint = new Paint();
    /**初始化边缘Paint start*/
    mStrokePaint.setAntiAlias(true);
    mStrokePaint.setDither(true);
    mStrokePaint.setStyle(Paint.Style.STROKE);
    mStrokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
    mStrokePaint.setStrokeWidth(mBorderWidth);
    mStrokePaint.setColor(mBorderColor);
    /**初始化边缘Paint end*/
    mDefaultBgPaint = new Paint();
    mDefaultBgPaint.setAntiAlias(true);
    mDefaultBgPaint.setDither(true);
    mDefaultBgPaint.setStyle(Paint.Style.FILL);
    mDefaultBgPaint.setColor(mUnCheckbgColor);

    mCheckBgPaint = new Paint();
    /**初始化选中背景Paint*/
    mCheckBgPaint.setAntiAlias(true);
    mCheckBgPaint.setStyle(Paint.Style.FILL);
    mCheckBgPaint.setColor(mCheckBackgroundColor);
    mCheckBgPaint.setDither(true);

    mTextPaint = new TextPaint();
    mTextPaint.setAntiAlias(true);
    mTextPaint.setColor(mTextColor);
    mTextPaint.setTextSize(mTextSize);

    mCheckDrawable = ResourcesCompat.getDrawable(context.getResources(),
        R.drawable.pissarro_check,
        context.getTheme());
  }

  /**
   * Computed once from the width at the first draw and then reused: a 16dp square centred on the
   * view. For example, width 90 at density 3 gives padding 45 - 24 = 21 and bounds 21..69. The
   * height is not read because onMeasure makes the view square.
   */
  private Rect getTickRect() {
    if (mCheckRect == null) {
      int width = getWidth();
      int pading = (int) (width / 2 - mDensity * 16 / 2);
      mCheckRect = new Rect(pading, pading, width - pading, width - pading);
    }
    return mCheckRect;
  }

  /**
   * Only EXACTLY takes the parent's size; UNSPECIFIED and AT_MOST both return the given default,
   * even when it exceeds an AT_MOST limit.
   */
  public static int getDefaultSize(int size, int measureSpec) {
    int result = size;
    int specMode = MeasureSpec.getMode(measureSpec);
    int specSize = MeasureSpec.getSize(measureSpec);

    switch (specMode) {
      case MeasureSpec.UNSPECIFIED:
        result = size;
        break;
      case MeasureSpec.AT_MOST:
        result = size;
        break;
      case MeasureSpec.EXACTLY:
        result = specSize;
        break;
    }
    return result;
  }

  /**
   * Scales X and Y together through the listed keyframes, from half size up to 1.3 and back to 1,
   * over 250 ms; each call starts a new animator set.
   */
  public void triggerBubbleAnimation() {
    float[] values = new float[] {
        0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1f, 1.1f, 1.2f, 1.3f, 1.25f, 1.2f, 1.15f, 1.1f, 1f
    };
    AnimatorSet animatorSet = new AnimatorSet();
    ObjectAnimator animatorX = ObjectAnimator.ofFloat(CheckableView.this, "scaleX", values);
    ObjectAnimator animatorY = ObjectAnimator.ofFloat(CheckableView.this, "scaleY", values);
    animatorSet.playTogether(animatorX, animatorY);
    animatorSet.setDuration(250);

    animatorSet.start();
  }
}
