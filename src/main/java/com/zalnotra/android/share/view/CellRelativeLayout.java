/*
 * Sizes a RelativeLayout to a fixed shape: the width comes from the parent's measure spec, and the
 * height is derived from it using the ratio type and, for CUSTOM, the ratio factor. Both values
 * come from the ImageRatio and ImageRatioType attributes when the view is inflated from XML, or
 * from the setters later. The setters only store the value, so a change applies at the next
 * measure pass.
 */
package com.zalnotra.android.share.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.shop.sellercenter.R;

public class CellRelativeLayout extends RelativeLayout {

    public CellRelativeLayout(Context context) {
        super(context);
    }

    public CellRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the XML-inflation constructor reads attributes; with the plain constructor the type
        // stays 0, which is NORMAL.
        initattrs(attrs);
    }

    private void initattrs(AttributeSet attrs) {
        // Indices follow this int array: index 0 is ImageRatio and index 1 is ImageRatioType,
        // hence getFloat(0) and getInt(1). Missing attributes give type 0 (NORMAL) and ratio 0.
        TypedArray array = getContext().obtainStyledAttributes(attrs, new int[]{R.attr.ImageRatio, R.attr.ImageRatioType});
        ratio_type = array.getInt(1, 0);
        ratio = array.getFloat(0, 0f);
        array.recycle();
    }

    public float getRatio() {
        return ratio;
    }

    public int getRatioType() {
        return ratio_type;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the spec size for EXACTLY and AT_MOST and 0 for UNSPECIFIED, so
        // width is the space the parent offers.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int width = getMeasuredWidth();
        int height;
        if (ratio_type == RatioType.NORMAL.value()) {
            // Integer math truncates: a width of 1080 gives 1080 * 9 / 16 = 607.
            height = width * 9 / 16;
        } else if (ratio_type == RatioType.WIDE.value()) {
            height = width * 1 / 3;
        } else if (ratio_type == RatioType.HOME.value()) {
            height = width * 3 / 2;
        } else if (ratio_type == RatioType.SQUARE.value()) {
            height = width * 1;
        } else if (ratio_type == RatioType.CUSTOM.value()) {
            // A ratio of 0 counts as unset, so the height from the spec is kept; a ratio of 0.5
            // with a width of 1080 gives 540.
            if (ratio != 0) {
                height = (int) (width * ratio);
            } else {
                height = getMeasuredHeight();
            }
        } else {
            height = getMeasuredHeight();
        }
        // Re-measures with both sizes forced EXACTLY so children are laid out inside the computed
        // box.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    private int ratio_type;

    private float ratio;

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setRatioType(RatioType ratioType) {
        ratio_type = ratioType.value();
    }

    public enum RatioType {
        //普通比例，宽高比：16:9
        NORMAL(0),
        //宽屏，宽高比：3:1
        WIDE(1),
        //首页，宽高比：2:3
        HOME(2),
        //正方形，宽高比：1:1
        SQUARE(3),
        //自定义尺寸
        CUSTOM(4),
        //不限制尺寸
        NONE(5);

        private int value = 0;

        RatioType(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }
}
