/*
 * Rebuilds the adapter's shared condition option list and opens a picker dialog when the condition
 * selector of a row in edit mode is tapped. It keeps the EditClickListener that created it, plus
 * that row's unit text and selector views. It hands itself to ConditionSelectListener so the
 * chosen position can update the same row.
 */
package com.global.seller.center.business.freeshipping.freeshipping;

import android.view.View;
import android.widget.TextView;

import app.platform.core.common.module.res.FreeShippingResourceIds.FreeShippingStringRes;

public class ConditionSelectClickListener  implements View.OnClickListener {
    public final TextView currencyTxt;
    public final TextView conditionSelectView;
    public final EditClickListener editListener;

    public ConditionSelectClickListener(EditClickListener editClickListener, TextView currencyTxt, TextView conditionSelectView) {
        this.editListener = editClickListener;
        this.currencyTxt = currencyTxt;
        this.conditionSelectView = conditionSelectView;
    }

    @Override
    public void onClick(View v){
        // Clearing before adding keeps the list at exactly three entries on repeated taps, in the
        // order order value, item quantity, no condition; ConditionSelectListener maps positions
        // by this order.
        FreeShippingRVAdapter.getConditionOptions(editListener.adapter).clear();
        FreeShippingRVAdapter.getConditionOptions(editListener.adapter).add(FreeShippingRVAdapter.getContext(editListener.adapter).getResources().getString(FreeShippingStringRes.lazada_free_shipping_order_value_above));
        FreeShippingRVAdapter.getConditionOptions(editListener.adapter).add(FreeShippingRVAdapter.getContext(editListener.adapter).getResources().getString(FreeShippingStringRes.lazada_free_shipping_item_quantity_above));
        FreeShippingRVAdapter.getConditionOptions(editListener.adapter).add(FreeShippingRVAdapter.getContext(editListener.adapter).getResources().getString(FreeShippingStringRes.lazada_free_shipping_no_condition));

        ConditionSelectDialog dialog = new ConditionSelectDialog(FreeShippingRVAdapter.getContext(editListener.adapter));
        dialog.showOptions(FreeShippingRVAdapter.getConditionOptions(editListener.adapter), new ConditionSelectListener(ConditionSelectClickListener.this));

        dialog.show();
    }
}
