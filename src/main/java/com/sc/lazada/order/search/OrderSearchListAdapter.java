/*
 * Shows each suggestion's label in a single text view. Any exception while binding a row is caught
 * and printed, so one bad item does not stop the others from binding. The value is not shown; the
 * activity reads it when the row is tapped.
 */
package com.sc.lazada.order.search;

import android.content.Context;

import com.global.seller.center.globalui.recyclerview.BaseRecyclerAdapter;
import com.global.seller.center.globalui.recyclerview.RecyclerViewHolder;
import com.shop.sellercenter.R;

import java.util.List;

public class OrderSearchListAdapter extends BaseRecyclerAdapter<SearchItem> {

    public OrderSearchListAdapter(Context context, List<SearchItem> data) {
        super(context, R.layout.lyt_order_sort_search_result_item, data);
    }

    @Override
    public void convertView(RecyclerViewHolder holder, SearchItem item) {
        try {
            holder.setTextString(R.id.tv_order_search_item, item.label);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
