/*
 * LinearLayout that can cap its width at a fraction of the screen width, with the fractions read
 * from the radio styleable attributes. When widthScreenRadio is positive, onMeasure replaces the
 * parent's width limit with an AT_MOST limit of that fraction before normal LinearLayout measuring
 * runs.
 */
package com.global.seller.center.foundation.login.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.resources.ResourceIds;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;

public class RadioLinearLayout extends LinearLayout {

    private float widthHeightRadio;
    private float widthScreenRadio;

    public RadioLinearLayout(Context context) {
        this(context, null);
    }

    public RadioLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadioLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, ResourceIds.StyleableRes2.radio);
        // Both fractions default to 0.5 when the attribute is absent.
        widthScreenRadio = ta.getFloat(ResourceIds.StyleableRes2.radio_widthScreenRadio, 0.5f);
        widthHeightRadio = ta.getFloat(ResourceIds.StyleableRes2.radio_widthHeightRadio, 0.5f);
        ta.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring is left entirely to LinearLayout only when both fractions are zero or
        // negative.
        if (widthScreenRadio <= 0 && widthHeightRadio <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        if (widthScreenRadio > 0) {
            // 宽度限制为屏幕宽度的一定比例
            widthSize = (int) (DisplayUtils.getScreenWidth() * 1.0f * widthScreenRadio);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

}
