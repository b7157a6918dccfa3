/*
 * Lists parent categories by name, with a single-selection state that each row shows through its
 * view's selected flag.
 */
package com.sc.lazada.addproduct.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.content.Context;
import android.view.View;

import com.global.seller.center.middleware.ui.base.list.AbsListAdapter;
import com.global.seller.center.middleware.ui.base.list.BaseViewHolder;
import com.sc.lazada.addproduct.bean.ParentCategory;

import common.app.main.base.AppResources;

public class CategoryParentListAdapter extends AbsListAdapter<ParentCategory> {
    public CategoryParentListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return AppResources.Layout2.layout_parent_category_item;
    }

    @Override
    public boolean useCustomView() {
        return false;
    }

    @Override
    public View createCustomView() {
        return null;
    }

    /**
     * Marks only the row at the holder's bound position as selected and clears every other row. It
     * then redraws the whole list so that the previously selected row also loses its highlight.
     */
    @Override
    public void onBindItem(BaseViewHolder holder, ParentCategory data) {
        //Set current selected
        for(int i = 0; i < dataList.size(); i++) {
            dataList.get(i).selected = i == holder.getBindPosition();
        }
        //refresh adapter
        notifyDataSetChanged();
    }

    @Override
    public void convertItem(BaseViewHolder holder, ParentCategory data) {
        ((RecyclerView.ViewHolder) holder).itemView.setSelected(data.selected);
        holder.setText2(AppResources.Id.parent_category_name, data.name);
    }
}
