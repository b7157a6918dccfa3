/*
 * Failed-delivery action. The batch entry falls back to the first selected order and package 0.
 * The single-order entry opens SofDialog for only the chosen package of that order.
 */
package com.global.seller.center.order.v2.action;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.global.seller.center.order.v2.api.bean.Action;
import com.global.seller.center.order.v2.api.bean.OrderItem;
import com.global.seller.center.order.v2.utils.SofDialog;

import java.util.List;

public class FailedDeliveryAction extends Action {
    /**
     * Needs a non-empty list, because list.get(0) is read unconditionally.
     */
    @Override
    public void doJob(Activity activity, @NonNull List<OrderItem> list) {
        // 只支持单订单选中才能Failed Delivery
        doJob(activity, list.get(0), 0);
    }

    @Override
    public void doJob(Activity activity, OrderItem orderItem, int packageIndex) {
        super.doJob(activity, orderItem, packageIndex);
        // Only the package at packageIndex is handed over, not the whole order, so packageIndex
        // must lie within getPackages().
        SofDialog.newInstance(activity, false, orderItem.getPackages().get(packageIndex));
    }

    @Override
    public String actionName() {
        return "FailedDelivery";
    }
}
