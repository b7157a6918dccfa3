/*
 * Shows a single-select list of attribute options, where each row gets a title and a tappable
 * image whose selected state mirrors the item's flag. Tapping the image clears the flag on every
 * item in the adapter's list, sets it on the tapped item and redraws all rows. Selection reaches
 * the listener during binding rather than on the tap itself, so a tap is reported only once the
 * redraw rebinds the newly selected row.
 */
package com.global.seller.center.business.freeshipping.adapter;

import android.content.Context;
import android.view.View;

import com.global.seller.center.business.freeshipping.dto.FreeShippingAttributeDto;
import com.global.seller.center.middleware.ui.base.list.AbsListAdapter;
import com.global.seller.center.middleware.ui.base.list.BaseViewHolder;

import app.platform.core.common.module.res.FreeShippingResourceIds.FreeShippingIdRes;
import app.platform.core.common.module.res.FreeShippingResourceIds.FreeShippingLayoutRes;

public class FreeShippingAttributeAdapter extends AbsListAdapter<FreeShippingAttributeDto> {

    private OnSelectItemListener listener;

    public FreeShippingAttributeAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return FreeShippingLayoutRes.view_freeshipping_attribute_item;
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
    public void convertItem(BaseViewHolder holder, final FreeShippingAttributeDto item) {
        holder.setText2(FreeShippingIdRes.freeshipping_attribute_item_title, item.attributeItemTitle);
        int itemId = FreeShippingIdRes.freeshipping_attribute_item_img;
        holder.findView(itemId).setSelected(item.selected);
        // The callback fires on every bind of a selected row, so a selected row that is rebound,
        // for example after scrolling back into view, is reported again.
        if (item.selected) {
            if (listener != null) {
                listener.selectItem(holder.getPosition(), item);
            }
        }
        holder.setOnClickListener2(itemId, view -> {
            selectAttribute(item, view);
        });
    }

    private void selectAttribute(FreeShippingAttributeDto currentItem, View view) {
        // Clearing first keeps at most one item selected; notifyDataSetChanged then rebinds every
        // row so the old image loses its selected state and the new one gains it.
        clearSelections();
        currentItem.selected = true;
        notifyDataSetChanged();
    }

    private void clearSelections() {
        for (int i = 0; i < dataList.size(); i++) {
            dataList.get(i).selected = false;
        }
    }

    public static interface OnSelectItemListener {
        void selectItem(int pos, FreeShippingAttributeDto selectedItem);
    }

    /**
     * True only for the final index; on an empty list this compares against -1, so no valid
     * position matches.
     */
    public boolean isLastPosition(int pos) {
        return pos == dataList.size() - 1;
    }

    public void setOnSelectItemListener(OnSelectItemListener listener) {
        this.listener = listener;
    }
}
