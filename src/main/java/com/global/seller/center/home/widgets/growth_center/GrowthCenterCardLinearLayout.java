/*
 * A LinearLayout that paints a bordered bubble background beneath its children through
 * BackgroundHelper, with an optional arrow. Each setter stores its value and calls invalidate, so
 * a change shows on the next draw.
 */
package com.global.seller.center.home.widgets.growth_center;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class GrowthCenterCardLinearLayout extends LinearLayout {

    private int mBackgroundColor = Color.parseColor("#F6FAFD");

    private int mBackgroundBorderColor = Color.parseColor("#B3D8F1");

    private boolean mHasArrow;

    /**
     * Arrow position as a fraction of the width, converted to pixels at draw time. For example,
     * 0.5 on a 400px-wide view gives 200px.
     */
    private float mArrowOffset;

    public GrowthCenterCardLinearLayout(@NonNull Context context) {
        this(context, null);
    }

    public GrowthCenterCardLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // ViewGroups skip onDraw unless this flag is cleared, and the bubble would never appear.
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // onDraw runs before the children are dispatched for drawing, so the bubble sits beneath
        // them.
        BackgroundHelper.drawBubble(
                canvas,
                mHasArrow ? 2 : 0,
                mArrowOffset * getWidth(),
                mBackgroundColor,
                mBackgroundBorderColor
        );
    }

    public void setArrowOrientation(boolean hasArrow) {
        mHasArrow = hasArrow;
        invalidate();
    }

    public void setBackgroundColor(int backgroundColor, int backgroundBorderColor) {
        mBackgroundColor = backgroundColor;
        mBackgroundBorderColor = backgroundBorderColor;
        invalidate();
    }

    public void setOffset(float offset) {
        mArrowOffset = offset;
        invalidate();
    }

}
