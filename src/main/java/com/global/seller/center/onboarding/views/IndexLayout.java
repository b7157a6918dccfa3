/*
 * Two-step progress indicator: init inflates the layout and finds the two step circles and the
 * description, and setData highlights the current step and sets the description text.
 */
package com.global.seller.center.onboarding.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.shop.sellercenter.R;

public class IndexLayout extends FrameLayout {
    private Context mContext;
    private TextView mTvOne;
    private TextView mTvTwo;
    private TextView mTvDesc;

    /**
     * Every constructor runs init, so the views exist before setData is called.
     */
    public IndexLayout(@NonNull Context context) {
        super(context);
        mContext = context;
        init();
    }

    public IndexLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public IndexLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        FrameLayout.inflate(mContext, R.layout.layout_index, this);
        mTvOne = findViewById(R.id.tv_index_one);
        mTvTwo = findViewById(R.id.tv_index_two);
        mTvDesc = findViewById(R.id.tv_index_desc);
    }

    public void setData(int stepIndex, String text) {
        // Only 0 highlights the first circle; any other value, negative values included,
        // highlights the second. The highlighted circle gets the blue background with white text
        // and the other gets white with blue text, so both circles are restyled on every call.
        if (stepIndex == 0) {
            mTvOne.setBackgroundResource(R.drawable.bg_circle_blue);
            mTvOne.setTextColor(Color.parseColor("#FFFFFFFF"));

            mTvTwo.setBackgroundResource(R.drawable.bg_circle_white);
            mTvTwo.setTextColor(getResources().getColor(R.color.laz_onboard_btn_blue));
        } else {
            mTvTwo.setBackgroundResource(R.drawable.bg_circle_blue);
            mTvTwo.setTextColor(Color.parseColor("#FFFFFFFF"));

            mTvOne.setBackgroundResource(R.drawable.bg_circle_white);
            mTvOne.setTextColor(getResources().getColor(R.color.laz_onboard_btn_blue));
        }

        mTvDesc.setText(text);
    }
}
