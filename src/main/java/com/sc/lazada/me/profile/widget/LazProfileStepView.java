/*
 * A two-step indicator for a verification flow, with the step labels laid out side by side.
 * init(step) highlights one of them. Only step == 1 highlights the first label with a blue
 * background and white text. Any other value, such as 0 or 3, highlights the second label and
 * turns the first white with primary-colour text.
 */
package com.sc.lazada.me.profile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.shop.sellercenter.R;

public class LazProfileStepView extends LinearLayout {

    private TextView mStep1View;
    private TextView mStep2View;

    public LazProfileStepView(Context context) {
        this(context, null);
    }

    public LazProfileStepView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LazProfileStepView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.laz_profile_widget_step, this);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        mStep1View = findViewById(R.id.profile_step_1);
        mStep2View = findViewById(R.id.profile_step_2);
    }

    public void init(int step) {
        mStep1View.setBackground(ContextCompat.getDrawable(getContext(), step == 1 ? R.drawable.laz_profile_bg_verify_step_blue : R.drawable.laz_profile_bg_verify_step_white));
        mStep1View.setTextColor(getResources().getColor(step == 1 ? R.color.lazada_profile_white : R.color.color_primary));
        mStep2View.setBackground(ContextCompat.getDrawable(getContext(), step == 1 ? R.drawable.laz_profile_bg_verify_step_white : R.drawable.laz_profile_bg_verify_step_blue));
        mStep2View.setTextColor(getResources().getColor(step == 1 ? R.color.color_primary : R.color.lazada_profile_white));
    }

}
