/*
 * Inflates the edit tip layout and attaches it as its own child, adding no behavior beyond that.
 * The one- and two-argument constructors chain to the three-argument one, so every route inflates
 * the same layout.
 */
package com.global.seller.center.business.freeshipping.freeshipping.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import app.platform.core.common.module.res.FreeShippingResourceIds.FreeShippingLayoutRes;

public class FreeShippingEditTipView extends RelativeLayout {
    public FreeShippingEditTipView(Context context) {
        this(context,null);
    }

    public FreeShippingEditTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FreeShippingEditTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(FreeShippingLayoutRes.view_freeshipping_edit_tip_item, this, true);
    }
}
