/*
 * Digital delivery action. The batch entry records a click event built from the value field and
 * sends all selected orders, as one JSON array, to DigitalDeliverUtil. The single-package entry
 * ships one package through OrderV2CommonUtils.digitalShip.
 */
package com.global.seller.center.order.v2.action.batch;

import android.app.Activity;

import com.global.seller.center.order.v2.action.batch.utils.DigitalDeliverUtil;
import com.global.seller.center.order.v2.api.bean.Action;
import com.global.seller.center.order.v2.api.bean.OrderItem;
import com.global.seller.center.order.v2.utils.OrderV2CommonUtils;

import java.util.List;

import tracking.AnalyticsTracker;

import org.jetbrains.annotations.NotNull;

public class DeliveryDigitalAction extends Action {

    @Override
    public void doJob(Activity activity, @NotNull List<OrderItem> list) {
        super.doJob(activity, list);
        // value comes from the base Action; for example, a value of "x" would give the event name
        // "Page_Order_V2_batch_x_click".
        AnalyticsTracker.sendEvent("Page_Order_V2", "Page_Order_V2_batch_" + value + "_click");
        DigitalDeliverUtil.deliverDigitalOrders(activity, OrderV2CommonUtils.buildOrderItemsJson(list));
    }

    @Override
    public void doJob(Activity activity, OrderItem orderItem, int packageIndex) {
        // This path calls neither super.doJob nor the tracker, unlike the batch path.
        OrderV2CommonUtils.digitalShip(activity, orderItem.getOrderNumber(), orderItem.getPackages().get(packageIndex));
    }

    @Override
    public String actionName() {
        return "DigitalShip";
    }
}
