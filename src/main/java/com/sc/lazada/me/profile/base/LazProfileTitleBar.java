/*
 * A profile-screen title bar that keeps the parent bar's behavior but gives it a white divider and
 * a black back arrow, whichever constructor creates it.
 */
package com.sc.lazada.me.profile.base;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.global.seller.center.middleware.ui.view.LazadaTitleBar;
import com.shop.sellercenter.R;

public class LazProfileTitleBar extends LazadaTitleBar {
    public LazProfileTitleBar(Context context) {
        this(context, null);
    }

    public LazProfileTitleBar(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public LazProfileTitleBar(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // Both styling calls run after the super constructor, and the shorter constructors chain
        // into this one, so every instance gets them.
        setDividerColor(getResources().getColor(R.color.white));
        setBackActionDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_back_arrow_black));
    }
}
