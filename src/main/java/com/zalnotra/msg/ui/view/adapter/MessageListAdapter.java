/*
 * Shows message rows in a list where every row is a QaMessageItemView built in code rather than
 * inflated from a layout, so getLayoutId returns 0 and useCustomView returns true. On each bind,
 * convertItem hands the row's MessageItemData to that view's setData, which fills in all of its
 * fields.
 */
package com.zalnotra.msg.ui.view.adapter;

import android.content.Context;
import android.view.View;

import com.global.seller.center.middleware.ui.base.list.AbsListAdapter;
import com.global.seller.center.middleware.ui.base.list.BaseViewHolder;
import com.zalnotra.msg.ui.dto.MessageItemData;
import com.zalnotra.msg.ui.view.common.QaMessageItemView;

public class MessageListAdapter extends AbsListAdapter<MessageItemData> {

    public MessageListAdapter(Context context) {
        super(context);
    }

    @Override
    public View createCustomView() {
        return new QaMessageItemView(context);
    }

    @Override
    public boolean useCustomView() {
        return true;
    }

    @Override
    public void convertItem(BaseViewHolder holder, MessageItemData item) {
        View itemView = holder.itemView;
        if (itemView instanceof QaMessageItemView) {
            ((QaMessageItemView) itemView).setData(item);
        }
    }

    @Override
    public int getLayoutId() {
        return 0;
    }
}
