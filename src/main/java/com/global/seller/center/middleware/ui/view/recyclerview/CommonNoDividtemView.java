/*
 * An empty LinearLayout whose type alone marks a row that DDecoration.onDraw skips when it paints
 * dividers. The two shorter constructors pass through to the three-argument one.
 */
package com.global.seller.center.middleware.ui.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class CommonNoDividtemView extends LinearLayout {

    public CommonNoDividtemView(Context context) {
        this(context, null);
    }

    public CommonNoDividtemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonNoDividtemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
