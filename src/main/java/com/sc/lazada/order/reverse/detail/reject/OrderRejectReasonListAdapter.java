/*
 * Binds each reason's name and shows the check image only on the row whose reasonId equals
 * selectedReasonId; TextUtils.equals treats two nulls as equal. setSelectedReasonId only stores
 * the id, so callers must call notifyDataSetChanged to redraw.
 */
package com.sc.lazada.order.reverse.detail.reject;

import android.content.Context;
import android.text.TextUtils;

import com.global.seller.center.globalui.recyclerview.BaseRecyclerAdapter;
import com.global.seller.center.globalui.recyclerview.RecyclerViewHolder;
import com.sc.lazada.order.detail.protocol.ReasonInfo;
import com.shop.sellercenter.R;

import java.util.List;

public class OrderRejectReasonListAdapter extends BaseRecyclerAdapter<ReasonInfo> {

    public String selectedReasonId;

    public OrderRejectReasonListAdapter(Context context, List<ReasonInfo> data) {
        super(context, R.layout.lyt_order_reject_reason_list_content, data);
    }

    @Override
    public void convertView(RecyclerViewHolder holder, ReasonInfo t) {
        holder
                .setTextString(R.id.tv_reason, t.reasonName)
                .setVisible(R.id.img_select, TextUtils.equals(selectedReasonId, t.reasonId));
    }

    public void setSelectedReasonId(String id) {
        selectedReasonId = id;
    }
}
