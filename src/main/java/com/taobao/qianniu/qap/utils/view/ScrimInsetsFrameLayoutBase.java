/*
 * FrameLayout that, from API 19, copies the left, top and right system-window insets into mInsets
 * and zeroes them on the Rect before the normal fitting runs, so only the bottom inset can become
 * padding. getInsets exposes that array, and each constructor ends by calling the init hook.
 */
package com.taobao.qianniu.qap.utils.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

/**
 * 插入系统栏区域的FrameLayout
 */
public class ScrimInsetsFrameLayoutBase extends FrameLayout {


    /**
     * Index 0 is left, 1 is top and 2 is right; index 3 is not written here and stays 0.
     */
    public int[] mInsets = new int[4];

    public ScrimInsetsFrameLayoutBase(@NonNull Context context) {
        super(context);
        init();
    }

    public ScrimInsetsFrameLayoutBase(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScrimInsetsFrameLayoutBase(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public ScrimInsetsFrameLayoutBase(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    @Override
    public final boolean fitSystemWindows(Rect insets) {
        if (Build.VERSION.SDK_INT >= 19) {
            mInsets[0] = insets.left;
            mInsets[1] = insets.top;
            mInsets[2] = insets.right;
            insets.left = insets.top = insets.right = 0;
        }
        return super.fitSystemWindows(insets);
    }

    /**
     * Called from this class's constructors, so a subclass override runs before the subclass's own
     * field initializers.
     */
    public void init() {
    }

    public final int[] getInsets() {
        return mInsets;
    }
}
