/*
 * A RelativeLayout that inflates advisor_product_search into itself; both shorter constructors
 * chain to the three-argument one, so every construction path inflates the same layout.
 */
package com.global.seller.center.home.advisor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import lib.core.module.common.res.R;

public class AdvisorProductSearchBar extends RelativeLayout {
    public AdvisorProductSearchBar(Context context) {
        this(context, null);
    }

    public AdvisorProductSearchBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvisorProductSearchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.advisor_product_search, this);
    }
}
