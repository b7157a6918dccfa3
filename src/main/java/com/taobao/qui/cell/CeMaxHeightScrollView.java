/*
 * ScrollView whose measured height is capped at maxHeight, read from the qui_maxHeight attribute;
 * a value of zero or less leaves measuring unchanged.
 */
package com.taobao.qui.cell;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.shop.sellercenter.R;

/**
 *
 * 最大高度为maxHeight的ScrollView
 *
 */

public class CeMaxHeightScrollView extends ScrollView {

    public int maxHeight = 0;

    public CeMaxHeightScrollView(Context context) {
        this(context, null);
    }

    public CeMaxHeightScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CeMaxHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{R.attr.qui_maxHeight});
        maxHeight = (int) ta.getDimension(0, 0);
        ta.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(maxHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int measuredH = View.MeasureSpec.getSize(heightMeasureSpec);
        new StringBuilder().append("maxH: ").append(maxHeight).append(",  measure： ").append(measuredH);
        // The cap applies when the parent gives no limit or offers more than maxHeight, and it
        // turns the spec into AT_MOST maxHeight. E.g. with an 800px offer and a max of 500, the
        // view measures at most 500. Otherwise the parent's smaller size already keeps the view
        // under the cap.
        if(View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED || maxHeight < measuredH) {     //不能超过最大高度
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    /**
     * Applies from the next measure pass; this setter does not request a layout.
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }
}
