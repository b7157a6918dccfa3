/*
 * Ready-to-ship action. The batch entry rejects an empty selection with a toast and a tracked
 * event. Otherwise it tracks the click and sends the whole selection as JSON, built with the extra
 * true flag, to OrderReadyToShip without a callback. The single-package entry calls
 * readyToShipPackage for that order's chosen package.
 */
package com.global.seller.center.order.v2.action.batch;

import android.app.Activity;

import app.toast.ToastUtils2;

import com.global.seller.center.order.v2.action.rts.OrderReadyToShip;
import com.global.seller.center.order.v2.api.bean.Action;
import com.global.seller.center.order.v2.api.bean.OrderItem;
import com.global.seller.center.order.v2.utils.OrderV2CommonUtils;
import com.shop.sellercenter.R;

import java.util.List;

import tracking.AnalyticsTracker;

import org.jetbrains.annotations.NotNull;

public class ReadyToShipAction extends Action {

    @Override
    public void doJob(Activity activity, @NotNull List<OrderItem> list) {
        //没有选 orderItem 进行提示
        if (list.isEmpty()) {
            AnalyticsTracker.sendEvent("Page_Order_V2", "Page_Order_V2_batch_" + value + "_empty_click");
            ToastUtils2.showLongToastText(activity, activity.getResources().getString(R.string.order_v2_batch_select_at_least_tip));
            return;
        }
        AnalyticsTracker.sendEvent("Page_Order_V2", "Page_Order_V2_batch_" + value + "_click");
        // All selected orders go in one request rather than one call per order. Neither entry
        // calls super.doJob.
        OrderReadyToShip.readyToShipWithoutCallback(activity, OrderV2CommonUtils.buildOrderItemsJson(list, true), true);
    }


    @Override
    public void doJob(Activity activity, OrderItem orderItem, int packageIndex) {
        // There is no empty check or tracking on this path, so packageIndex must be a valid index
        // into getPackages().
        OrderV2CommonUtils.readyToShipPackage(activity, orderItem.getOrderNumber(), orderItem.getPackages().get(packageIndex));
    }

    @Override
    public String actionName() {
        return "ReadyToShip";
    }
}
