/*
 * ScrollView that caps its own height using a dimension read from the minHeightToScroll attribute.
 * When no positive cap is set, it measures exactly as a plain ScrollView does.
 */
package com.sc.lazada.addproduct.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ScrollView;

import androidx.annotation.RequiresApi;

import com.shop.sellercenter.R;

public class ScrollViewWithMaxHeight extends ScrollView {

    /**
     * Cap in pixels; -1, the default when the attribute is absent, means no cap.
     */
    public int maxHeight = -1;

    public ScrollViewWithMaxHeight(Context context) {
        this(context, null);
    }

    public ScrollViewWithMaxHeight(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollViewWithMaxHeight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{R.attr.minHeightToScroll});
        maxHeight = a.getDimensionPixelSize(0, -1);
        a.recycle();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ScrollViewWithMaxHeight(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{R.attr.minHeightToScroll});
        maxHeight = a.getDimensionPixelSize(0, -1);
        a.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight > 0) {
            // AT_MOST lets shorter content measure to its own height and stops taller content at
            // the cap; with a 300px cap, 500px of content measures as 300px and scrolls.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
        } else {
            MeasureSpec.makeMeasureSpec(maxHeight, heightMeasureSpec);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
