/*
 * Cancel action for the order screens. A batch selection is cut down to its first order, and the
 * single-order path passes that order and its package index to
 * OrderCancelHelper.cancelOrderWithCode after the base Action handling.
 */
package com.global.seller.center.order.v2.action;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.global.seller.center.order.v2.api.bean.Action;
import com.global.seller.center.order.v2.api.bean.OrderItem;

import java.util.List;

import seller.order.cancel.OrderCancelHelper;

public class CancelAction extends Action {

    /**
     * Needs a list with at least one item. Only the first order is used, with package index 0, and
     * any further selections are ignored.
     */
    @Override
    public void doJob(Activity activity, @NonNull List<OrderItem> list) {
        // [门槛线] 只支持单订单选中才能cancel
        doJob(activity, list.get(0), 0);
    }

    @Override
    public void doJob(Activity activity, OrderItem orderItem, int packageIndex) {
        super.doJob(activity, orderItem, packageIndex);
        OrderCancelHelper.cancelOrderWithCode(activity, orderItem, packageIndex);
    }

    @Override
    public String actionName() {
        return "cancel";
    }
}
