/*
 * Lists the variant values of a property followed by one trailing add entry, with item views
 * chosen by the multi-type helper passed to the constructor. setData2 copies the values and
 * appends an option flagged isEnd. convertItem draws that entry with an add label and every other
 * option with its text and a delete button. Deleting removes the option from dataList, redraws,
 * and then reports the removed position and option to deleteListener if one is set.
 */
package com.sc.lazada.addproduct.revamppage.adapter;

import android.content.Context;
import android.view.View;

import com.global.seller.center.middleware.ui.base.list.AbsMultiTypeListAdapter;
import com.global.seller.center.middleware.ui.base.list.BaseViewHolder;
import com.global.seller.center.middleware.ui.base.list.IMultiItemViewType;
import com.sc.lazada.addproduct.revamppage.bean.PlPropertyOptions;

import app.resources.generated.ids.AppResources;

import java.util.List;

public class VariantListAdapter extends AbsMultiTypeListAdapter<PlPropertyOptions> {

    public VariantListAdapter(Context context, IMultiItemViewType<PlPropertyOptions> mMultiItemViewTypeSupport) {
        super(context, mMultiItemViewTypeSupport);
    }

    @Override
    public void convertItem(BaseViewHolder holder, PlPropertyOptions item) {
        // An add entry at position 0 means no values exist yet, so it reads as add; once there is
        // at least one value it reads as add more.
        if(item.isEnd){
            if(holder.getPosition() == 0) {
                holder.setText2(AppResources.Id.variant_item_add_tv,context.getString(AppResources.StringRes2.product_listing_photo_add));
            }else {
                holder.setText2(AppResources.Id.variant_item_add_tv,context.getString(AppResources.StringRes2.product_listing_photo_add_more));
            }
        }
        else{
            holder.setText2(AppResources.Id.item_variant_value, item.text);
            holder.setOnClickListener2(AppResources.Id.item_variant_del, v -> onDeleteClick(holder, item, v));
        }
    }

    /**
     * pos is taken before removal, so it is the index the option had; remove(Object) drops the
     * first element equal to item.
     */
    private void removeItem(int pos, PlPropertyOptions item){
        dataList.remove(item);
        notifyDataSetChanged();
        if (deleteListener != null) {
            deleteListener.deleteItem(pos, item);
        }
    }
    private void onDeleteClick(BaseViewHolder holder, PlPropertyOptions item, View v){
        removeItem(holder.getPosition(), item);
    }

    // a trailing end item is appended to show the add entry
    @Override
    public void setData2(List<PlPropertyOptions> dataList){
        // A null list leaves the current data, including any add entry, untouched.
        if(dataList == null) return;
        this.dataList.clear();
        this.dataList.addAll(dataList);
        PlPropertyOptions item = new PlPropertyOptions();
        item.isEnd = true;
        this.dataList.add(item);
        notifyDataSetChanged();
    }

    @Override
    public View createCustomView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public boolean useCustomView() {
        return false;
    }
}
