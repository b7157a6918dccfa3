/*
 * Lays out a frame whose height is always its measured width times a fixed ratio, which is height
 * divided by width from the ratioWidth and ratioHeight attributes or from setRatio. onMeasure
 * first measures normally to learn the width, then measures again with both sides exact.
 */
package com.zalnotra.live.anchor.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources.generated.AppResourceIds;

public class RatioWidthFrameLayout extends FrameLayout {

    /**
     * Height-to-width factor. The default of 1 gives a square, and the attribute defaults of 1:1
     * also give a square.
     */
    private float radio = 1;

    public RatioWidthFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public RatioWidthFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioWidthFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, AppResourceIds.StyleableIds.RatioWidthFrameLayout);
        int ratioWidth = a.getInt(AppResourceIds.StyleableIds.RatioWidthFrameLayout_ratioWidth, 1);
        int ratioHeight = a.getInt(AppResourceIds.StyleableIds.RatioWidthFrameLayout_ratioHeight, 1);

        a.recycle();
        setRatio(ratioWidth, ratioHeight);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSize = getMeasuredWidth();
        // The result is truncated toward zero. For example, a ratio of 16:9 stores 0.5625, so a
        // width of 1080 gives 607.5, which becomes 607.
        int heightSize = (int) (widthSize * radio);

        // A second pass with EXACTLY specs makes the children lay out against the final size, not
        // the size from the first pass.
        super.onMeasure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));
        setMeasuredDimension(widthSize, heightSize);
    }

    public void setRatio(int width, int height) {
        // Computed in double and then narrowed to float. For example, setRatio(4, 3) stores 0.75.
        this.radio = (float) (height * 1.0 / width);
    }
}
