/*
 * Shows one order statistic, a count with a title, bound from an OrderInfo after the layout has
 * inflated.
 */
package com.global.seller.center.home.widgets.home_order;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shop.sellercenter.R;

public class HomeOrderInfoLayout extends LinearLayout {

    private TextView mTvNumber;
    private TextView mTvTitle;
    private View mVwTitle;

    public HomeOrderInfoLayout(Context context) {
        super(context);
    }

    public HomeOrderInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeOrderInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * bindData relies on these lookups, so it must not be called before inflation has finished.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mTvNumber = findViewById(R.id.tv_number);
        mTvTitle = findViewById(R.id.tv_title);
        mVwTitle = findViewById(R.id.ll_title);
    }

    /**
     * A null entry hides the whole layout. A non-null entry makes the layout and its title row
     * visible again, so a reused layout comes back after being hidden.
     */
    public void bindData(HomeOrderEntity.OrderInfo orderInfo) {
        if (orderInfo != null) {
            setVisibility(View.VISIBLE);
            mVwTitle.setVisibility(View.VISIBLE);
            mTvNumber.setText(String.valueOf(orderInfo.number));
            mTvTitle.setText(orderInfo.title);
            if (orderInfo.style != null) {
                try {
                    String color = orderInfo.style.color;
                    if (!TextUtils.isEmpty(color)) {
                        // Color.parseColor throws IllegalArgumentException for a string it cannot
                        // read, and the catch below takes it. The number then keeps whatever color
                        // it had, just as it does when the color is empty.
                        int colorRes = Color.parseColor(color);
                        mTvNumber.setTextColor(colorRes);
                    }
                } catch (IllegalArgumentException e) {
                    // ignore
                }
            }
        } else {
            setVisibility(GONE);
        }
    }
}
