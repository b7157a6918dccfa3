/*
 * A ViewPager whose height follows the page currently shown and which can be locked against
 * swiping. onMeasure finds the child tagged with the current position, measures it at its natural
 * height and fixes the pager to that height. Selecting a page triggers a new layout, so the height
 * follows the selection. Touches reach the base pager only while pagingEnabled is set.
 */
package com.global.seller.center.home.widgets.growth_center;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.global.seller.center.globalui.xpopup.widget.HackyViewPager;

import java.util.Objects;

public class GrowthCenterCardContentViewPager extends HackyViewPager {

    public boolean pagingEnabled;

    public GrowthCenterCardContentViewPager(@NonNull Context context) {
        this(context, null);
    }

    public GrowthCenterCardContentViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Re-measures on each page change so the pager takes the new page's height.
                requestLayout();
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (pagingEnabled) {
            return super.onInterceptTouchEvent(ev);
        }

        // When paging is off, touches are neither intercepted nor consumed here, so swipes never
        // move pages.
        return false;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int position = getCurrentItem();

        View view = null;

        // Pages are tagged with their position; size the pager to the current page's height
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Matches the Integer position tag that the package pager adapter sets on each page.
            if (Objects.equals(child.getTag(), position)) {
                view = child;
                break;
            }
        }

        if (view == null) {
            // The current page isn't attached yet, so another layout pass is posted and this pass
            // keeps the incoming height spec.
            post(this::requestLayout);
        } else {
            // UNSPECIFIED lets the page report its full content height, which is then forced on
            // the pager as EXACTLY.
            int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            view.measure(widthMeasureSpec, heightSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(view.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pagingEnabled) {
            return super.onTouchEvent(ev);
        }

        return false;
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }
}
