/*
 * Caps the height a WebView measures to. Once setMaxHeight gives a positive limit, any measure
 * pass that offers a larger height has that height replaced by the limit, keeping the parent's
 * measure mode.
 */
package com.global.seller.center.middleware.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import androidx.annotation.Nullable;

public class MaxSizeWebView extends WebView {
    private int maxHeight;
    public MaxSizeWebView(Context context) {
        super(context);
    }

    public MaxSizeWebView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxSizeWebView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int modeHeight=MeasureSpec.getMode(heightMeasureSpec);

        // Example: with a limit of 400 and an offered height of 1000, the spec becomes 400 in the
        // same mode. A limit of 0, or a limit at or above the offer, leaves the spec untouched.
        if(maxHeight>0&&maxHeight<MeasureSpec.getSize(heightMeasureSpec)){
            heightMeasureSpec=MeasureSpec.makeMeasureSpec(maxHeight,modeHeight);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }
}
