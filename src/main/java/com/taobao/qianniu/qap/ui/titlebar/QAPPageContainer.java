/*
 * Records the left, top and right system-window insets into mInsets and strips them before the
 * parent container handles the insets, so only the bottom inset reaches it. Before API 20 this
 * happens in fitSystemWindows, and from API 20 in onApplyWindowInsets. Below API 19 the insets
 * pass through untouched.
 */
package com.taobao.qianniu.qap.ui.titlebar;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.WindowInsets;

import com.taobao.qui.component.CoPageContainer;

public class QAPPageContainer extends CoPageContainer {


    public int[] mInsets = new int[4];

    public QAPPageContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public final boolean fitSystemWindows(Rect insets) {
        if (Build.VERSION.SDK_INT >= 19) {
            mInsets[0] = insets.left;
            mInsets[1] = insets.top;
            mInsets[2] = insets.right;
            // The caller's Rect is changed in place, and neither override writes mInsets[3].
            insets.left = insets.top = insets.right = 0;
        }
        return super.fitSystemWindows(insets);
    }

    @TargetApi(20)
    @Override
    public final WindowInsets onApplyWindowInsets(WindowInsets insets) {
        if (Build.VERSION.SDK_INT >= 20) {
            mInsets[0] = insets.getSystemWindowInsetLeft();
            mInsets[1] = insets.getSystemWindowInsetTop();
            mInsets[2] = insets.getSystemWindowInsetRight();
            insets = super.onApplyWindowInsets(
                insets.replaceSystemWindowInsets(0, 0, 0, insets.getSystemWindowInsetBottom()));
        }
        return insets;
    }
}
