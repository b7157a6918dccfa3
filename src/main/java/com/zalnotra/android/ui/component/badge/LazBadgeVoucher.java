/*
 * Voucher badge whose drawable and style IDs are static constants. The overrides can therefore
 * return them while the base constructor runs, and LazBadgeComponent reuses them for its Voucher
 * category.
 */
package com.zalnotra.android.ui.component.badge;

import android.content.Context;
import android.util.AttributeSet;

import com.shop.sellercenter.R;

public class LazBadgeVoucher extends AbstractLazBadgeComponent {

    public static final int RES_ID;
    public static final int STYLE_ID;

    static {
        RES_ID = R.drawable.laz_badge_voucher;
        STYLE_ID = R.style.laz_badge_voucher;
    }

    public LazBadgeVoucher(Context context) {
        super(context);
    }

    public LazBadgeVoucher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LazBadgeVoucher(Context context, AttributeSet attrs, int defStyle) {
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
