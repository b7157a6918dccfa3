/*
 * Single-choice list of recommended categories, with each row showing its label and a select mark
 * driven by the item's selected flag.
 */
package com.sc.lazada.addproduct.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.global.seller.center.middleware.ui.base.list.AbsListAdapter;
import com.global.seller.center.middleware.ui.base.list.BaseViewHolder;
import com.sc.lazada.addproduct.bean.RecommendCategory;

import common.app.main.base.AppResources;

public class PLCategoryListAdapter extends AbsListAdapter<RecommendCategory> {
    public PLCategoryListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return AppResources.Layout2.item_pl_category_single_choose;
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
     * Makes the bound row the only selected one and redraws every row, since the previously
     * selected row elsewhere in the list must change too.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindItem(BaseViewHolder holder, RecommendCategory data) {
        selectOnly(holder.getBindPosition());

        notifyDataSetChanged();
    }

    @Override
    public void convertItem(BaseViewHolder holder, RecommendCategory data) {
        holder.setText2(AppResources.Id.category_single_item_title, data.label);
        holder.setSelected2(AppResources.Id.category_single_item_select, data.selected);
    }

    /**
     * Sets selected on exactly the item at position and clears the rest; a position outside the
     * list leaves none selected.
     */
    private void selectOnly(int position) {
        for(int i = 0; i < dataList.size(); i++) {
            dataList.get(i).selected = i == position;
        }
    }
}
