/*
 * Shows each sub category as a single title cell; PlCommonCategoryListAdapter creates one of these
 * for each row it draws and lays it out in a three-column grid.
 */
package com.sc.lazada.addproduct.adapter;

import android.content.Context;
import android.view.View;

import com.global.seller.center.middleware.ui.base.list.AbsListAdapter;
import com.global.seller.center.middleware.ui.base.list.BaseViewHolder;
import com.sc.lazada.addproduct.bean.Category;

import common.app.main.base.AppResources;

public class PlCommonCategorySubListAdapter extends AbsListAdapter<Category> {
    public PlCommonCategorySubListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return AppResources.Layout2.item_category_sub_item_layout;
    }

    @Override
    public boolean useCustomView() {
        return false;
    }

    @Override
    public View createCustomView() {
        return null;
    }

    @Override
    public void convertItem(BaseViewHolder holder, Category data) {
        holder.setText2(AppResources.Id.category_sub_item_title, data.name);
    }
}
