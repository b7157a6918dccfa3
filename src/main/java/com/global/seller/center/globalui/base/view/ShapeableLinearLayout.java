package com.global.seller.center.globalui.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The shaped box of the voucher-type drop-down row; its shape comes from the background the layout gives it.
 */
public class ShapeableLinearLayout extends LinearLayout {

    public ShapeableLinearLayout(Context context) {
        super(context);
    }

    public ShapeableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
