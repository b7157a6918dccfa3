/*
 * Performs the actual print for the print type held in value. Both entries build a PrintAction2
 * with either the selected orders or one order and package index. For value "all" the builder gets
 * the full list from PrintAction.getCurrentPrintAction; otherwise it gets this action alone.
 * Nothing runs when the activity is null or finishing.
 */
package com.global.seller.center.order.v2.action.batch;

import android.app.Activity;

import androidx.annotation.NonNull;

import app.toast.ToastUtils2;

import com.global.seller.center.order.v2.action.PrintAction;
import com.global.seller.center.order.v2.action.print.PrintAction2;
import com.global.seller.center.order.v2.api.bean.Action;
import com.global.seller.center.order.v2.api.bean.OrderItem;
import com.shop.sellercenter.R;

import java.util.List;

import tracking.AnalyticsTracker;

public class RealPrintAction extends Action {


    @Override
    public void doJob(Activity activity, @NonNull List<OrderItem> list) {
        // The guard stops a closing screen from starting a print job or showing a toast.
        if (activity != null && !activity.isFinishing()) {
            //没有选 orderItem 进行提示
            if (list.isEmpty()) {
                AnalyticsTracker.sendEvent("Page_Order_V2", "Page_Order_V2_batch_" + value + "_empty_click");
                ToastUtils2.showLongToastText(activity, activity.getResources().getString(R.string.order_v2_batch_select_at_least_tip));
                return;
            }
            AnalyticsTracker.sendEvent("Page_Order_V2", "Page_Order_V2_batch_" + value + "_click");
            PrintAction2.PrintActionBuilder builder = new PrintAction2.PrintActionBuilder(activity);
            builder.withOrderItems(list);
            // Example: "all" on a MODA-only selection expands to the invoice, pick list, manifest
            // and print-all entries, while any other value prints only its own type.
            if ("all".equals(value)) {
                builder.withActions(PrintAction.getCurrentPrintAction(list));
            } else {
                builder.withAction(this);
            }
            builder.build().print();
        }
    }

    @Override
    public void doJob(Activity activity, OrderItem orderItem, int packageIndex) {
        if (activity != null && !activity.isFinishing()) {
            // This event name has no "batch_" part; a value of "x" would give
            // "Page_Order_V2_x_click".
            AnalyticsTracker.sendEvent("Page_Order_V2", "Page_Order_V2" + "_" + value + "_click");
            PrintAction2.PrintActionBuilder builder = new PrintAction2.PrintActionBuilder(activity);
            // The order goes in together with the chosen package index, and there is no
            // empty-selection check on this path.
            builder.withOrderItemAt(orderItem, packageIndex);
            if ("all".equals(value)) {
                builder.withActions(PrintAction.getCurrentPrintAction(orderItem));
            } else {
                builder.withAction(this);
            }
            builder.build().print();
        }
    }

}
