/*
 * Implements the order module's router service. It opens the order list, supplies the logistic
 * card view, opens order search for scanned codes, registers the scan plugin, and passes order
 * item actions on to OrderV2CommonUtils. The shipment URL is built from
 * OrderDisplayHelper.getBaseUrl for the current environment.
 */
package com.global.seller.center.order.v2;

import android.content.Context;
import android.content.Intent;

import app.context.AppContext2;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.global.seller.center.globalui.scan.ScanPluginRegistry;
import com.global.seller.center.middleware.kit.env.EnvConfig;
import com.global.seller.center.foundation.router.service.order.IOrderService;
import com.global.seller.center.order.v2.api.bean.OrderItem;
import com.global.seller.center.order.v2.api.widget.ILogisticCardWidget;
import com.global.seller.center.order.v2.utils.OrderV2CommonUtils;
import com.global.seller.center.order.v2.widget.LogisticCardView;
import com.global.seller.center.order.v2.widget.OrderScanPlugin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tracking.AnalyticsTracker;

@Route(path = "/order/service")
public class OrderServiceImpl implements IOrderService {
    @Override
    public void gotoOrderListPage() {
        Context context = AppContext2.getContext();
        Intent intent = new Intent(context, OrderListActivity.class);
        // The application context is not an activity, so NEW_TASK is needed to start from it.
        // CLEAR_TOP brings back an existing list screen and closes the screens above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    public ILogisticCardWidget getLogisticCardWidget(Context context) {
        return new LogisticCardView(context);
    }

    @Override
    public boolean processCode(Context context, String code, String spm) {
        boolean isOrderNumber = false;
        boolean isTrackingNumber = false;
        boolean needJumpSearch = false;
        isTrackingNumber = OrderV2CommonUtils.isValidTrackingNumber(code);
        isOrderNumber = OrderV2CommonUtils.isValidPackageId(code);
        // Both checks run on every code. A code that passes both is treated as a tracking number
        // below.
        if (isTrackingNumber || isOrderNumber) {
            needJumpSearch = true;
        }

        Map<String,String> properties = new HashMap<>();
        properties.put("from",spm);

        // The scan event is sent either way: on a match the result is the code type, and on a miss
        // it is the raw code itself.
        if(needJumpSearch){
            properties.put("result",isTrackingNumber?"tracking_number":"order_number");
            AnalyticsTracker.sendEventWithProperties("Page_order_list_new", "Page_order_list_new_scan_succ",properties);
            // The tracking-number result and the scanned code go to the search screen as its flag
            // and keyword. Returning true tells the caller the code was handled.
            OrderSearchActivity.newIntent(context,isTrackingNumber,code);
            return true;
        }else{
            properties.put("result",code);
            AnalyticsTracker.sendEventWithProperties("Page_order_list_new", "Page_order_list_new_scan_succ",properties);
            return false;
        }

    }

    @Override
    public void init(Context context) {
        ScanPluginRegistry.getInstance().register("order_process_tool", OrderScanPlugin.class);
    }

    @Override
    public void showMoreActionsView(Context context, OrderItem orderItem, int position) {
        OrderV2CommonUtils.showActionList(context,orderItem,position);
    }

    @Override
    public void doMainActionJob(Context context, OrderItem orderItem, int position) {
        OrderV2CommonUtils.performPrimaryAction(context,orderItem,position);
    }

    @Override
    public String getMyShipmentUrl() {
        String baseUrl = OrderDisplayHelper.getBaseUrl(EnvConfig.getEnvType());
        return baseUrl + "/portal/m-fulfillment";
    }

    @Override
    public void handleOrderInfo(List<OrderItem> info) {
        // Runs the same preparation as the search screen, but with the first argument false
        // instead of true.
        OrderV2CommonUtils.prepareOrderItems(false, info);
    }
}
