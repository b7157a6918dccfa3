/*
 * Relative layout that records the left, top and right system window insets, then zeroes them
 * before the default handling, so the framework applies only the bottom inset. The recorded values
 * are read back through getInsets.
 */
package com.global.seller.center.business.message.views;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

public class CustomInsetsRelativeLayout extends RelativeLayout {

    /**
     * Indexes 0 to 2 hold left, top and right; index 3 is never written and stays 0.
     */
    private final int[] mInsets = new int[4];

    public CustomInsetsRelativeLayout(Context context) {
        super(context);
    }

    public CustomInsetsRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomInsetsRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CustomInsetsRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public final boolean fitSystemWindows(@NonNull Rect insets) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 拦截系统实际填充动作, 保存左/上/右边距供 getInsets() 读取
            mInsets[0] = insets.left;
            mInsets[1] = insets.top;
            mInsets[2] = insets.right;
            insets.left = insets.top = insets.right = 0;
        }
        return super.fitSystemWindows(insets);
    }

    /**
     * Returns the live array, so its values change on the next insets dispatch; below KITKAT it
     * stays all zeros.
     */
    public final int[] getInsets() {
        return mInsets;
    }

}
