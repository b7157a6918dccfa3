/*
 * On API 20 and later, where insets arrive through onApplyWindowInsets, hands the parent
 * FrameLayout insets that keep only the bottom system-window inset. It then records the original
 * left, top and right values in the inherited mInsets, matching what the base class does in
 * fitSystemWindows.
 */
package com.taobao.qianniu.qap.utils.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.WindowInsets;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

/**
 * 插入系统栏区域的FrameLayout
 */
public class ScrimInsetsFrameLayoutLollipop extends ScrimInsetsFrameLayoutBase {

    public ScrimInsetsFrameLayoutLollipop(@NonNull Context context) {
        super(context);
    }

    public ScrimInsetsFrameLayoutLollipop(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrimInsetsFrameLayoutLollipop(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public ScrimInsetsFrameLayoutLollipop(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @TargetApi(20)
    @Override
    public final WindowInsets onApplyWindowInsets(WindowInsets insets) {
        if (Build.VERSION.SDK_INT >= 20) {
            // WindowInsets is immutable: replaceSystemWindowInsets returns a new object, so insets
            // still holds the original values read below.
            WindowInsets result = super.onApplyWindowInsets(
                insets.replaceSystemWindowInsets(0, 0, 0, insets.getSystemWindowInsetBottom()));
            // Written after the super call, since the default handling can call fitSystemWindows
            // with the zeroed copy, which would store zeros here.
            mInsets[0] = insets.getSystemWindowInsetLeft();
            mInsets[1] = insets.getSystemWindowInsetTop();
            mInsets[2] = insets.getSystemWindowInsetRight();
            insets = result;
        }
        return insets;
    }
}
