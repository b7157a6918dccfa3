/*
 * Request-extension action. It opens SLAExtensionDialog for one order with its order number and
 * its SLA extension figures: total quota, used quota and maximum days. Only order-level fields are
 * read.
 */
package com.global.seller.center.order.v2.action;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.global.seller.center.order.v2.action.sla.SLAExtensionDialog;
import com.global.seller.center.order.v2.api.bean.Action;
import com.global.seller.center.order.v2.api.bean.OrderItem;

import java.util.List;

public class RequestExtensionAction extends Action {

    /**
     * Needs a non-empty list; only the first order is used.
     */
    @Override
    public void doJob(Activity activity, @NonNull List<OrderItem> list) {
        // 门槛线：选中单订单才能操作Request Extension
        doJob(activity, list.get(0), 0);
    }

    @Override
    public void doJob(Activity activity, OrderItem orderItem, int packageIndex) {
        super.doJob(activity, orderItem, packageIndex);
        // The three figures are passed positionally in the order total quota, used quota, max
        // days, so that order must match showDialog's parameters.
        SLAExtensionDialog.showDialog(activity,
                orderItem.getOrderNumber(),
                orderItem.getSlaExtensionTotalQuota(),
                orderItem.getSlaExtensionUsedQuota(),
                orderItem.getMaxSLAExtensionDays());
    }

    @Override
    public String actionName() {
        return "RequestExtension";
    }
}
