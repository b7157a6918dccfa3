/*
 * A horizontal view made of a value text and a signed percentage text; the percentage gets a color
 * and an arrow icon chosen by its sign. onMeasure sizes the view to its two children plus a 4dp
 * gap, depending on the layout params and the measure spec modes.
 */
package com.global.seller.center.home.advisor.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import app.resources.ResourceIds;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;

import java.text.DecimalFormat;

/**
 * 金额展示控件。25%	↓
 *
 */
public class GrowthOrDecreaseView extends LinearLayout {
    private TextView valueTv;
    private TextView percentValue;

    public GrowthOrDecreaseView(Context context) {
        this(context, null);
    }

    public GrowthOrDecreaseView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GrowthOrDecreaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this view, so its children can be found with findViewById in
        // initView.
        LayoutInflater.from(context).inflate(ResourceIds.LayoutRes2.view_growth_or_decrease, this);

        initView();
    }

    private void initView() {
        valueTv = findViewById(ResourceIds.IdRes2.growth_or_decrease_value);
        percentValue = findViewById(ResourceIds.IdRes2.growth_or_decrease_percent_value);
    }

    // 计算宽高
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring through super first ensures the children's measured widths and heights below
        // are current.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMS = MeasureSpec.getMode(widthMeasureSpec);
        int widthSS = MeasureSpec.getSize(widthMeasureSpec);
        int heightMS = MeasureSpec.getMode(heightMeasureSpec);
        int heightSS = MeasureSpec.getSize(heightMeasureSpec);

        int vw = valueTv.getMeasuredWidth();
        int dw = percentValue.getMeasuredWidth();

        // Example: a 120px value, an 80px percentage and a 4dp gap give 200px plus the gap in
        // pixels.
        int contentW = vw + DisplayUtils.dpToPxInt(4) + dw;

        int vh = valueTv.getMeasuredHeight();
        int dh = percentValue.getMeasuredHeight();

        int contentH = vh > dh ? vh : dh;

        // When both layout params are wrap_content, the content size is used for both dimensions.
        // Otherwise an AT_MOST width gives the content width with the spec height, and an AT_MOST
        // height gives the spec width with the content height. In any other case the measurement
        // from super stays.
        if (getLayoutParams().width == LayoutParams.WRAP_CONTENT && getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(contentW, contentH);
        } else if (widthMS == MeasureSpec.AT_MOST) {
            setMeasuredDimension(contentW, heightSS);
        } else if (heightMS == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSS, contentH);
        }
    }

    public void setPercentValue(double percent) {
        // 25%
        String value = new DecimalFormat("0.00%").format(percent);
        percentValue.setText(value);

        // Zero counts as growth and gets the up styling.
        if (percent < 0) {
            // 向下箭头
            percentValue.setTextColor(Color.parseColor("#FD1717"));
            Drawable drawable = ResourcesCompat.getDrawable(getContext().getResources(), ResourceIds.DrawableRes.advisor_metrics_down, null);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so bounds are set
            // to its minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            percentValue.setCompoundDrawables(drawable, null, null, null);

        } else {
            // 向上箭头
            percentValue.setTextColor(Color.parseColor("#11DA00"));
            Drawable drawable = ResourcesCompat.getDrawable(getContext().getResources(), ResourceIds.DrawableRes.advisor_metrics_up, null);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            percentValue.setCompoundDrawables(drawable, null, null, null);
        }
    }

    public void setPercentVisible(boolean show) {
        percentValue.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setValue(String value) {
        valueTv.setText(value);
    }
}
