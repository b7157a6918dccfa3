/*
 * Logistic-status action. It opens the logistic detail view of one package, taking the first
 * selected order and package 0 when called with a batch selection.
 */
package com.global.seller.center.order.v2.action;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.global.seller.center.order.v2.api.bean.Action;
import com.global.seller.center.order.v2.api.bean.OrderItem;
import com.global.seller.center.order.v2.utils.OrderV2CommonUtils;

import java.util.List;

public class LogisticStatusAction extends Action {
    /**
     * Needs a non-empty list; orders after the first are not shown.
     */
    @Override
    public void doJob(Activity activity, @NonNull List<OrderItem> list) {
        // 只支持单订单选中才能看Logistic Status
        doJob(activity, list.get(0), 0);
    }

    @Override
    public void doJob(Activity activity, OrderItem orderItem, int packageIndex) {
        // Unlike most actions here, this override does not call super.doJob, so the base-class
        // handling is skipped and it goes straight to the detail view.
        OrderV2CommonUtils.showLogisticDetail(activity, orderItem.getPackages().get(packageIndex));
    }

    @Override
    public String actionName() {
        return "LogisticStatus";
    }
}
