/*
 * Flexi combo badge whose drawable and style IDs are static constants. The base constructor's
 * getResId and getStyleResId calls can therefore return them before any instance field exists, and
 * LazBadgeComponent reuses them for its FlexCombo category.
 */
package com.zalnotra.android.ui.component.badge;

import android.content.Context;
import android.util.AttributeSet;

import com.shop.sellercenter.R;

public class LazBadgeFlexiCombo extends AbstractLazBadgeComponent {


    public static final int RES_ID;
    public static final int STYLE_ID;

    static {
        RES_ID = R.drawable.laz_badge_flexi_combo;
        STYLE_ID = R.style.laz_badge_flexi_combo;
    }


    public LazBadgeFlexiCombo(Context context) {
        super(context);
    }

    public LazBadgeFlexiCombo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LazBadgeFlexiCombo(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getResId() {
        return RES_ID;
    }

    @Override
    public int getStyleResId() {
        return STYLE_ID;
    }
}
