/*
 * Two-step progress indicator that highlights whichever of two step labels is current. The
 * constructors inflate the layout and find both labels, and init(int) then swaps the filled and
 * outlined backgrounds and text colors between them.
 */
package com.sc.lazada.me.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import lib.profile.module.me.R;

public class LazProfileStepView extends LinearLayout {

    public static final int STEP_1 = 1;
    public static final int STEP_2 = 2;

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
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The children are added straight into this layout, so they sit side by side and centered.
        inflater.inflate(R.layout.laz_profile_widget_step, this);
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.HORIZONTAL);

        mStep1View = findViewById(R.id.profile_step_1);
        mStep2View = findViewById(R.id.profile_step_2);
    }

    /**
     * Only STEP_1 highlights the first label with a blue background and white text. Any other
     * value, STEP_2 included, highlights the second label and gives the first a white background
     * with the theme color.
     */
    public void init(int step) {
        mStep1View.setBackground(ContextCompat.getDrawable(getContext(), step == STEP_1 ? R.drawable.laz_profile_bg_verify_step_blue : R.drawable.laz_profile_bg_verify_step_white));
        mStep1View.setTextColor(getResources().getColor(step == STEP_1 ? R.color.lazada_profile_white : R.color.daraz_seller_theme_color));
        mStep2View.setBackground(ContextCompat.getDrawable(getContext(), step == STEP_1 ? R.drawable.laz_profile_bg_verify_step_white : R.drawable.laz_profile_bg_verify_step_blue));
        mStep2View.setTextColor(getResources().getColor(step == STEP_1 ? R.color.daraz_seller_theme_color : R.color.lazada_profile_white));
    }
}
