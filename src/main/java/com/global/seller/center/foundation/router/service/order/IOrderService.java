package com.global.seller.center.foundation.router.service.order;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.global.seller.center.order.v2.api.bean.OrderItem;
import com.global.seller.center.order.v2.api.widget.ILogisticCardWidget;

import java.util.List;

/**
 * ARouter provider that opens the order list page from other modules.
 */
public interface IOrderService extends IProvider {
    void gotoOrderListPage();

    ILogisticCardWidget getLogisticCardWidget(Context context);

    /** Opens what a scanned code names; false when the code is neither a tracking number nor a package id. */
    boolean processCode(Context context, String code, String spm);

    void showMoreActionsView(Context context, OrderItem orderItem, int position);

    void doMainActionJob(Context context, OrderItem orderItem, int position);

    String getMyShipmentUrl();

    void handleOrderInfo(List<OrderItem> info);
}
