/*
 * Adapts LazadaTitleBar for the login screens. The constructor sets a white divider colour.
 * hasBackArrow either installs a black back-arrow drawable or hides the back action.
 */
package com.global.seller.center.foundation.login.newuser.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.global.seller.center.middleware.ui.view.LazadaTitleBar;
import com.shop.sellercenter.R;

public class LazLoginTitleBar extends LazadaTitleBar {

    public LazLoginTitleBar(Context context) {
        this(context, null);
    }

    public LazLoginTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LazLoginTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setDividerColor(getResources().getColor(R.color.white));
    }

    /**
     * Passing true only sets the drawable. Passing false hides the back action and leaves the
     * drawable as it was.
     */
    public void hasBackArrow(boolean show) {
        if (show) {
            setBackActionDrawable(getResources().getDrawable(R.drawable.ic_back_arrow_black));
        } else {
            setBackActionVisible(false);
        }
    }
}
