/*
 * Shrinks a TextView's text size after each layout so the whole string, measured as one line, fits
 * the width inside the padding. It steps down 1 px at a time until the text fits or the size
 * reaches minTextSize. The minimum comes from the laz_uik_minTextSize attribute in constructor,
 * and setMinTextSize triggers a new layout pass that reruns the shrink.
 */
package com.zalnotra.android.uikit.features;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.zalnotra.android.uikit.features.callback.LayoutCallback;
import com.shop.sellercenter.R;

public class AutoScaleFeature extends AbsFeature<TextView> implements LayoutCallback {

    /**
     * Pixels, matching getTextSize and getDimension. Defaults to 10 px when no attribute is set.
     */
    private float minTextSize = 10;

    @Override public void beforeOnLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    @Override public void afterOnLayout(boolean changed, int left, int top, int right, int bottom) {
        // Zero or less before the host has been laid out, which skips shrinking.
        int usableWidth = getHost().getWidth() - getHost().getPaddingLeft() - getHost().getPaddingRight();
        String text = getHost().getText().toString();
        if(usableWidth > 0 && !TextUtils.isEmpty(text)) {
            // Copied so that measuring at trial sizes does not change the host's own paint.
            Paint paint = new Paint(getHost().getPaint());
            // 从当前文本尺寸开始测量
            paint.setTextSize(getHost().getTextSize());
            // 当前缩放的文本尺寸
            float shrinkTextSize = getHost().getTextSize();
            // 不能小于 minTextSize
            while ( shrinkTextSize > minTextSize && paint.measureText(text) > usableWidth ) {
                // The loop checks the size before stepping, so the result can land under the
                // minimum. Starting at 12.5 with a minimum of 10, it stops at 9.5 if the text
                // still does not fit.
                shrinkTextSize -= 1;
                paint.setTextSize(shrinkTextSize);
            }
            // Each pass starts from the current size, so the text only shrinks and never grows
            // back when the width increases.
            getHost().setTextSize(TypedValue.COMPLEX_UNIT_PX, shrinkTextSize);
        }
    }

    @Override public void constructor(Context context, AttributeSet attributeSet, int defStyleAttr) {
        if(context != null && attributeSet != null) {
            // Index 0 of the array is this single attribute. getDimension converts it to pixels or
            // returns 10 when absent.
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, new int[]{R.attr.laz_uik_minTextSize});
            if(typedArray != null) {
                minTextSize = typedArray.getDimension(0, 10);
                typedArray.recycle();
            }
        }
    }

    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
        // Requesting layout reruns afterOnLayout with the new minimum.
        getHost().requestLayout();
    }
}
