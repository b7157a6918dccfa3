/*
 * Binds plain quick reply strings into rows for one of two layouts, chosen by the layout id given
 * at construction.
 */
package com.global.seller.center.business.message.component.quickreply;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.global.seller.center.globalui.recyclerview.BaseRecyclerAdapter;
import com.global.seller.center.globalui.recyclerview.RecyclerViewHolder;
import com.shop.sellercenter.R;

import java.util.List;

public class QuickReplyListAdapter extends BaseRecyclerAdapter<String> {

    public QuickReplyListAdapter(Context context, int layoutResId, List<String> data) {
        super(context, layoutResId, data);
    }

    @Override
    public void convertView(RecyclerViewHolder holder, String item) {
        // In the panel layout the last row gets the qn_009cb7 color and all others qn_5e676e; for
        // a layout id other than the two checked, nothing is bound.
        if (layoutResId == R.layout.panel_item_quick_reply) {
            holder.setTextString(R.id.txt_quick_reply, item)
                    .setTextColor2(R.id.txt_quick_reply, ContextCompat.getColor(context, holder.getLayoutPosition() == getItemCount() - 1 ? R.color.qn_009cb7 : R.color.qn_5e676e));
        } else if (layoutResId == R.layout.list_item_quick_reply) {
            holder.setTextString(R.id.txt_quick_reply, item);
        }
    }
}
