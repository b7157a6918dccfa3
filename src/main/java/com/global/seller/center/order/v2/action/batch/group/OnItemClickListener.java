package com.global.seller.center.order.v2.action.batch.group;

import com.global.seller.center.order.v2.action.batch.group.bean.Group;

/**
 * Told which packaging group the user picked.
 */
public interface OnItemClickListener {
    void onItemClick(Group item);
}
