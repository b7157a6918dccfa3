/*
 * Empty-state row: the super constructor calls bindViews, left empty here, so no views are looked
 * up, no click listener is set, and bind shows nothing.
 */
package com.global.seller.center.business.wallet.entry.adapter;

import android.content.Context;
import android.view.View;

import com.global.seller.center.business.wallet.entry.bean.FinanceBean;

public class FinanceEmptyItem extends FinanceItem {
    public FinanceEmptyItem(View itemView, Context context) {
        super(itemView, context);
    }

    @Override
    public void bindViews() {

    }

    @Override
    public void bind(FinanceBean bean, int position) {

    }
}
