/*
 * Binds a list of recommended or history categories, showing each category's label as the title of
 * a row inflated from the item_recommend_history_page_list layout. It reports that no custom view
 * is used, and createCustomView returns null.
 */
package com.sc.lazada.addproduct.adapter;

import android.content.Context;
import android.view.View;

import com.global.seller.center.middleware.ui.base.list.AbsListAdapter;
import com.global.seller.center.middleware.ui.base.list.BaseViewHolder;
import com.sc.lazada.addproduct.bean.RecommendCategory;

import d.app.main.res.R;

public class RecommendOrHistoryListAdapter extends AbsListAdapter<RecommendCategory> {
    public RecommendOrHistoryListAdapter(Context context) {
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
    public void convertItem(BaseViewHolder viewHolder, RecommendCategory item) {
        viewHolder.setText2(R.id.item_recommend_category_title, item.label);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_recommend_history_page_list;
    }
}
