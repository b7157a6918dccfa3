/*
 * Displays options as a single-choice list of titled rows with a selector. Selection moves either
 * when a row is bound through onBindItem or through handleItemClick. Both clear every other option
 * and redraw the whole list, and handleItemClick then reports the position and option to
 * clickListener.
 */
package com.sc.lazada.addproduct.revamppage.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.global.seller.center.middleware.ui.base.list.AbsListAdapter;
import com.global.seller.center.middleware.ui.base.list.BaseViewHolder;
import com.sc.lazada.addproduct.revamppage.bean.PlPropertyOptions;

import app.resources.generated.ids.AppResources;

/**
 * WarrantyListAdapter
 */
public class WarrantyListAdapter extends AbsListAdapter<PlPropertyOptions> {

    public WarrantyListAdapter(Context context) {
        super(context);
    }

    @Override
    public View createCustomView() {
        return null;
    }

    @Override
    public boolean useCustomView() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return AppResources.Layout2.item_warranty_item;
    }

    /**
     * Exactly one option ends up selected when pos is in range, and none when it is not.
     */
    private void selectItemAt(int pos) {
        for (int i = 0; i < dataList.size(); i++) {
            dataList.get(i).selected = pos == i;
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindItem(BaseViewHolder holder, PlPropertyOptions data) {
        super.onBindItem(holder, data);
        selectItemAt(holder.getPosition());
        notifyDataSetChanged();
    }

    @Override
    public void convertItem(BaseViewHolder holder, PlPropertyOptions data) {
        holder.setText2(AppResources.Id.warranty_item_title, data.text);
        holder.setSelected2(AppResources.Id.warranty_item_selector, data.selected);
    }

    public void handleItemClick(int position) {
        // With no listener set, the click is ignored entirely, so the selection does not change
        // either.
        if (clickListener != null) {
            selectItemAt(position);
            notifyDataSetChanged();
            // The option is passed after its flag is set, so the listener sees it selected;
            // position must be in range or get throws.
            clickListener.clickItem(position, dataList.get(position));
        }
    }

}
