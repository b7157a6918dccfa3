package com.sc.lazada.notice.categorylist;

import android.content.Context;

import com.global.seller.center.middleware.ui.view.recyclerview.BaseRecyclerAdapter;
import com.global.seller.center.middleware.ui.view.recyclerview.RecyclerViewHolder;
import com.sc.lazada.notice.domain.NoticeCategory;

import lib.app.module.notice.R;

import java.util.List;

public class CategoryListAdapter extends BaseRecyclerAdapter<NoticeCategory> {

    public CategoryListAdapter(Context context, List<NoticeCategory> data) {
        super(context, R.layout.list_item_category, data);
    }

    @Override
    public void convertView(RecyclerViewHolder holder, NoticeCategory item) {
        holder.loadImagePlaceholder(R.id.img_icon, item.getIcon(), R.drawable.shape_placeholder_grey_corner)
                .setStringText(R.id.txt_name, item.getDisplayName())
                .setVisible(R.id.ic_unread, item.isUnread())
                .setVisible(R.id.ic_not_notice, !item.isNotice());
    }
}
