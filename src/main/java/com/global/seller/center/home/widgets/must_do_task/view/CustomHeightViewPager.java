/*
 * Makes a ViewPager as tall as its tallest page. onMeasure measures every child with no height
 * limit, then passes that maximum as an exact height to the normal ViewPager measurement.
 */
package com.global.seller.center.home.widgets.must_do_task.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * 自适应高度的viewpager
 */
public class CustomHeightViewPager extends ViewPager {
    public CustomHeightViewPager(@NonNull Context context) {
        this(context, null);
    }

    public CustomHeightViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxHeight = 0;

        //这里遍历 child 的目的，是为了找出最高的 child
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children get the pager's own width spec and an UNSPECIFIED height, so each reports
            // its natural height. With no children maxHeight stays 0 and the pager measures 0
            // tall.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            if (h > maxHeight) {
                maxHeight = h;
            }
        }
        //使用唯一的高度
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
