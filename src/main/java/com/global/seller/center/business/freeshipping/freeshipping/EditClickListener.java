/*
 * Switches one list row from display mode into edit mode when its edit control is tapped. It hides
 * the shown condition, name and edit button, and shows the edit area, a name field pre-filled from
 * the order and the save button. It copies the order's condition type into the adapter's shared
 * conditionType, which the picker later changes and the save handler compares. It then binds the
 * amount input for that type and makes the condition selector open the picker.
 */
package com.global.seller.center.business.freeshipping.freeshipping;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.global.seller.center.middleware.ui.view.recyclerview.RecyclerViewHolder;

import app.platform.core.common.module.res.FreeShippingResourceIds.FreeShippingIdRes;
import shared.infra.app.common.module.freeshipping.model.ShippingOrder;

public class EditClickListener implements View.OnClickListener{
    public final FreeShippingRVAdapter adapter;
    public final RecyclerViewHolder holder;
    public final ShippingOrder shippingOrder;
    public final EditText amountEdit;

    public EditClickListener(FreeShippingRVAdapter adapter, RecyclerViewHolder holder, ShippingOrder shippingOrder, EditText conditionAmountEdit) {
        this.adapter = adapter;
        this.holder = holder;
        this.shippingOrder = shippingOrder;
        this.amountEdit = conditionAmountEdit;
    }

    @Override
    public void onClick(View v) {
        holder.getItemView().findViewById(FreeShippingIdRes.edit).setVisibility(View.GONE);
        holder.getItemView().findViewById(FreeShippingIdRes.condition_for_show).setVisibility(View.GONE);
        holder.getItemView().findViewById(FreeShippingIdRes.promotion_name).setVisibility(View.GONE);
        holder.getItemView().findViewById(FreeShippingIdRes.condition_for_edit).setVisibility(View.VISIBLE);
        EditText tvPromotionName = (EditText) holder.getItemView().findViewById(FreeShippingIdRes.edit_promotion_name);
        tvPromotionName.setVisibility(View.VISIBLE);
        tvPromotionName.setText(shippingOrder.promotionName);
        holder.getItemView().findViewById(FreeShippingIdRes.save).setVisibility(View.VISIBLE);

        // conditionType is one field for the whole adapter, so whichever row last entered edit
        // mode or picked a condition sets the value that save compares with.
        adapter.conditionType = shippingOrder.conditionType;
        // The edit area uses its own unit view, value_unit_edt, not the value_unit view that
        // convertView binds.
        TextView settleValueUnitTxt = (TextView) holder.getItemView().findViewById(FreeShippingIdRes.value_unit_edt);
        FreeShippingRVAdapter.refreshConditionInput(adapter, shippingOrder.conditionType, shippingOrder.conditionAmount, amountEdit, settleValueUnitTxt);

        TextView conditionSelectView = ((TextView) holder.getItemView().findViewById(FreeShippingIdRes.condition_select));
        conditionSelectView.setVisibility(View.VISIBLE);
        conditionSelectView.setText(shippingOrder.getConditionName());

        // A new ConditionSelectClickListener is attached on each entry into edit mode, tied to
        // this row's unit view and selector.
        conditionSelectView.setOnClickListener(new ConditionSelectClickListener(EditClickListener.this, settleValueUnitTxt, conditionSelectView));
    }
}
