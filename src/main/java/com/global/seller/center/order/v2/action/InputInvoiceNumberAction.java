/*
 * Invoice-number action. Both doJob overloads end at InvoiceUtils.showInvoiceNumberDialog for one
 * package of one order, and the batch overload always uses the first selected order and package 0.
 */
package com.global.seller.center.order.v2.action;

import android.app.Activity;

import com.global.seller.center.order.v2.api.bean.Action;
import com.global.seller.center.order.v2.api.bean.OrderItem;
import com.global.seller.center.order.v2.utils.InvoiceUtils;

import java.util.List;

/**
 * 输入Invoice号
 */
public class InputInvoiceNumberAction extends Action {
    @Override
    public void doJob(Activity activity, List<OrderItem> list) {
        // 只支持单订单选中才能Input Invoice
        doJob(activity, list.get(0), 0);
    }

    @Override
    public void doJob(Activity activity, OrderItem orderItem, int packageIndex) {
        super.doJob(activity, orderItem, packageIndex);
        // packageIndex selects which package of the order the dialog works on. It is 0 whenever
        // the call comes through the batch overload.
        InvoiceUtils.showInvoiceNumberDialog(activity, orderItem, packageIndex, null);
    }

    @Override
    public String actionName() {
        return "InputInvoiceNumber";
    }
}
