package com.global.seller.center.business.dynamic.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid that is as tall as all its rows, so it can sit inside a scrolling page without scrolling
 * itself.
 */
public class HeightAdaptiveGridView extends GridView {

    public HeightAdaptiveGridView(Context context) {
        super(context);
    }

    public HeightAdaptiveGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeightAdaptiveGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
