package com.global.seller.center.business.wallet.view;

import android.view.View;

/**
 * Told when a filter bar's type or time field is tapped.
 */
public interface OnFilterClickListener {
    void onClick(View view);
}
