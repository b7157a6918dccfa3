package com.global.seller.center.order.v2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * An order row. While the list is in edit mode the row keeps every touch for itself, so a tap
 * selects the order instead of reaching the buttons of its template.
 */
public class OrderItemLayout extends LinearLayout {
    private boolean interceptTouch;

    public OrderItemLayout(Context context) {
        super(context);
    }

    public OrderItemLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void shouldInterceptTouchEvent(boolean intercept) {
        interceptTouch = intercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return interceptTouch || super.onInterceptTouchEvent(ev);
    }
}
