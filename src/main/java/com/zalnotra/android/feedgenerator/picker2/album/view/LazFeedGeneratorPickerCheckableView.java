/*
 * Draws a round selection marker for a picker. Unchecked, it is a translucent filled circle with a
 * border and a tick. Checked, it is a filled background drawable holding either a tick (type 0) or
 * a selection number (type 1). Style attributes supply the colors, sizes and type. The paints and
 * drawables are built once in the constructor and reused by onDraw. The checked, number, enabled
 * and type setters store state and invalidate, and the animated variants add a scale bounce.
 */
package com.zalnotra.android.feedgenerator.picker2.album.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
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
import androidx.core.graphics.drawable.DrawableCompat;

import com.zalnotra.android.feedgenerator.picker2.Pissarro;
import com.shop.sellercenter.R;

public class LazFeedGeneratorPickerCheckableView extends View implements Checkable {
    private boolean mChecked;
    private boolean mEnabled=true;
    private Paint mStrokePaint;
    private Paint mDefaultBgPaint;
    private Paint mCheckBgPaint;
    private TextPaint mTextPaint;
    private float mBorderWidth;
    private int mBorderColor = 0xFFFFFFFF;
    private int mRadius;
    private int mTextSize;
    private int mCheckBackgroundColor = Color.parseColor("#ff5000");
    private int mUnCheckbgColor = Color.parseColor("#66000000");
    private int mTextColor;
    private float mDensity;
    /**
     * -1 means no number. It is set by setNumber and reset whenever the view is unchecked. In type
     * 1, a checked view holding -1 shows only the background.
     */
    private int mNumber = -1;
    private Drawable mCheckDrawable;
    private Drawable mCheckedBgDrawable;

    /**
     * 0 draws a tick when checked and 1 draws mNumber. Other values draw nothing over the checked
     * background.
     */
    private int mType;
    private Rect mRect;

    public LazFeedGeneratorPickerCheckableView(Context context) {
        this(context, null);
    }

    public LazFeedGeneratorPickerCheckableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LazFeedGeneratorPickerCheckableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = context.getResources().getDisplayMetrics().density;

        // The indices read below follow this array's order: 0 checked background, 1 type, 2 border
        // color, 3 border width, 4 radius, 5 text color, 6 text size, 7 unchecked background.
        TypedArray t = context.obtainStyledAttributes(attrs, new int[]{
                R.attr.checkedbgColor,
                R.attr.lfg_pcv_type,
                R.attr.pcv_borderColor,
                R.attr.pcv_borderWidth,
                R.attr.pcv_radius,
                R.attr.textColor,
                R.attr.textSize,
                R.attr.unCheckbgColor,
        });

        mBorderColor = t.getColor(2, 0xFFFFFFFF);
        // Defaults are in dp scaled by density. At density 2 the border is 3 px, the radius 20 px
        // and the text 28 px.
        mBorderWidth = t.getDimensionPixelOffset(3, (int) (1.5f * mDensity));
        mRadius = t.getDimensionPixelOffset(4, (int) (10 * mDensity));
        mType = t.getInt(1, 0);
        mTextSize = t.getDimensionPixelSize(6, (int) (14 * mDensity));
        mTextColor = t.getColor(5, 0xFFFFFFFF);
        mCheckBackgroundColor = t.getColor(0, mCheckBackgroundColor);
        mUnCheckbgColor = t.getColor(7, mUnCheckbgColor);

        t.recycle();

        mStrokePaint = new Paint();
        mStrokePaint.setAntiAlias(true);
        mStrokePaint.setDither(true);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        mStrokePaint.setStrokeWidth(mBorderWidth);
        mStrokePaint.setColor(mBorderColor);

        mDefaultBgPaint = new Paint();
        mDefaultBgPaint.setAntiAlias(true);
        mDefaultBgPaint.setDither(true);
        mDefaultBgPaint.setStyle(Paint.Style.FILL);
        mDefaultBgPaint.setColor(mUnCheckbgColor);

        mCheckBgPaint = new Paint();
        mCheckBgPaint.setAntiAlias(true);
        mCheckBgPaint.setStyle(Paint.Style.FILL);
        mCheckBgPaint.setColor(mCheckBackgroundColor);
        mCheckBgPaint.setDither(true);

        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);

        Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.pissarro_check, context.getTheme());
        // The tick is tinted with the border color, so the unchecked tick and ring match.
        DrawableCompat.setTintList(drawable, ColorStateList.valueOf(mBorderColor));
        mCheckDrawable = drawable;

        mCheckedBgDrawable = Pissarro.instance().createColorRadioDrawable(1, 0);
        mRect = new Rect();
    }

    /**
     * Unlike View.getDefaultSize, AT_MOST returns the requested size instead of the spec size, and
     * only EXACTLY takes the spec. With a 90 px default, AT_MOST 50 gives 90 and EXACTLY 120 gives
     * 120.
     */
    public static int getDefaultSize(int size, int spec) {
        int result = size;
        int specMode = MeasureSpec.getMode(spec);
        int specSize = MeasureSpec.getSize(spec);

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
    private Rect mCheckRect;
    /**
     * The rect is built once on first use from the width at that time and reused on every draw. At
     * width 60 px and density 2 the offset is 30 - 16 = 14, giving a 32 px square (14,14,46,46).
     */
    private Rect getTickRect() {
        if (mCheckRect==null) {
            // square tick area of 16dp centered horizontally, mirrored vertically from the width
            int viewWidth = getWidth(), offset = (int) (viewWidth / 2 - 16 * mDensity / 2);
            mCheckRect = new Rect(offset, offset, viewWidth - offset, viewWidth - offset);
        }
        return mCheckRect;
    }

    public int getType() {
        return mType;
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int cx = getWidth() / 2;
        int cy = getHeight() / 2;

        if (mChecked) {
            if (mRect==null) {
                mRect = new Rect();
            }
            // The background drawable fills a square of side 2*mRadius around the centre.
            mRect.set(cx - mRadius, cy - mRadius, cx + mRadius, cy + mRadius);
            mCheckedBgDrawable.setBounds(mRect);
            mCheckedBgDrawable.draw(canvas);
            if (mType==0) {
                mCheckDrawable.setBounds(getTickRect());
                mCheckDrawable.draw(canvas);
            } else if (mType==1) {
                if (mNumber!=-1) {
                    String number = String.valueOf(mNumber);
                    int x = (int) (canvas.getWidth()-mTextPaint.measureText(number))/2;
                    // Ascent is negative, so this centres the text vertically. With height 60,
                    // ascent -10 and descent 3, the baseline is at (60 - 3 + 10) / 2 = 33.
                    int y = (int) (canvas.getHeight()-mTextPaint.descent()-mTextPaint.ascent())/2;
                    canvas.drawText(number, x, y, mTextPaint);
                }
            }
        } else {
            // The fill is drawn before the stroke so the border stays on top of the translucent
            // circle.
            canvas.drawCircle(cx, cy, mRadius, mDefaultBgPaint);
            canvas.drawCircle(cx, cy, mRadius, mStrokePaint);
            mCheckDrawable.setBounds(getTickRect());
            mCheckDrawable.draw(canvas);
        }

        // Alpha is reapplied on each draw, at half opacity when disabled.
        setAlpha(mEnabled?1.0F:0.5f);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultSize = (int) (30 * mDensity);
        int width = getDefaultSize(defaultSize, widthMeasureSpec);
        int height = getDefaultSize(defaultSize, heightMeasureSpec);
        // Taking the larger side keeps the view square. An exact 120 px width with a 90 px wrap
        // height gives 120 by 120.
        int size = Math.max(width, height);
        setMeasuredDimension(size, size);
    }

    @Override
    public void setChecked(boolean checked) {
        if (mChecked != checked) {
            mChecked = checked;
            invalidate();
        }
        // Unchecking clears the number even when the view was already unchecked.
        if (!checked) {
            mNumber = -1;
        }
    }

    /**
     * Animates only on a change from unchecked to checked.
     */
    public void setCheckedWithAnimation(boolean checked) {
        boolean changed = mChecked != checked;
        setChecked(checked);
        if (changed && checked) {
            triggerBubbleAnimation();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (mEnabled!=enabled) {
            mEnabled=enabled;
            invalidate();
        }
    }

    public void setNumber(int number) {
        if (mNumber!=number) {
            // Sets mChecked directly, so a number implies checked. Passing the current number
            // changes nothing and does not redraw.
            mChecked = true;
            mNumber=number;
            invalidate();
        }
    }

    public void setNumberWithAnimation(int number) {
        setNumber(number);
        // The bounce plays even when the number did not change.
        triggerBubbleAnimation();
    }

    public void setType(int type) {
        mType = type;
        invalidate();
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
        if (mChecked) {
            triggerBubbleAnimation();
        }
    }

    public void triggerBubbleAnimation() {
        // Fourteen keyframes over 250 ms scale both axes together from 0.5 past full size to 1.3,
        // then ease back to 1.
        float[] animateValues = {.5f, .6f, .7f, .8f, .9f, 1f, 1.1f, 1.2f, 1.3f, 1.25f, 1.2f, 1.15f, 1.1f, 1f};
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(this, "scaleX", animateValues),
                ObjectAnimator.ofFloat(this, "scaleY", animateValues));
        animatorSet.setDuration(250);
        animatorSet.start();
    }
}
