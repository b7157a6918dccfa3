/*
 * Seller-note action. Both entries end in showDialog, which opens SellerNoteDialog filled with the
 * order's number and current seller note. The package index plays no part, and a batch selection
 * uses its first order.
 */
package com.global.seller.center.order.v2.action;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.global.seller.center.order.v2.api.bean.Action;
import com.global.seller.center.order.v2.api.bean.OrderItem;
import com.global.seller.center.order.v2.dialog.SellerNoteDialog;

import java.util.List;

public class SellerNoteAction extends Action {

    /**
     * The note is taken from the OrderItem passed in, so the dialog starts with whatever note that
     * object currently holds.
     */
    private void showDialog(Activity activity, OrderItem orderItem) {
        String orderNumber = orderItem.getOrderNumber();
        String sellerNote = orderItem.getSellerNote();
        SellerNoteDialog sellerNoteDialog = new SellerNoteDialog(activity, orderNumber, sellerNote);
        sellerNoteDialog.show();
    }

    @Override
    public void doJob(Activity activity, @NonNull List<OrderItem> list) {
        // 只支持单订单选中才能执行动作
        doJob(activity, list.get(0), 0);
    }

    @Override
    public void doJob(Activity activity, OrderItem orderItem, int packageIndex) {
        super.doJob(activity, orderItem, packageIndex);
        // The dialog is built from order fields only; packageIndex is not passed on.
        showDialog(activity, orderItem);
    }

    @Override
    public String actionName() {
        return "SellerNote";
    }
}
