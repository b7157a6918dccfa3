/*
 * Ships digital items. The first argument, a JSON object, becomes a Package. When it has SKUs, a
 * loading view is shown and OrderApi.shipDigitalOrderItems is called. The listener hides the
 * loading view on both error and success, and records analytics for the start, error, success and
 * failure cases. When the success flag is true, it shows a toast and sends local message 33, the
 * type OrderListBaseActivity maps to refresh(). It never calls super.handleEvent, so no spm click
 * tracking runs.
 */
package com.global.seller.center.order.v2.chameleon.event;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.order.v2.api.bean.Package;
import com.global.seller.center.order.v2.utils.OrderActionFactory;
import com.shop.sellercenter.R;
import com.taobao.android.dinamicx.DXRuntimeContext;

import app.event2.LocalEventBus;
import app.order.net.OrderApi;
import app.toast.ToastUtils2;
import tracking.AnalyticsTracker;

import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.HashMap;
import java.util.Map;

public class DXGmDigitalShipEventHandler extends BaseDXEventHandler {

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext) {
        Context context = runtimeContext.e();

        if (context != null && args.length > 0) {
            // The first argument must be a JSONObject; the Package is rebuilt from its JSON text.
            JSONObject smdObject = (JSONObject) args[0];
            final Package smdPackage = JSON.parseObject(smdObject.toJSONString(), Package.class);
            // Only a package with SKUs goes on. The context is then cast to AbsBaseActivity to
            // show, and later hide, the loading view, so the host must be that type.
            if (smdPackage != null && smdPackage.getSkus() != null && !smdPackage.getSkus().isEmpty()) {
                ((AbsBaseActivity) context).showLazLoading();
                
                AnalyticsTracker.sendEvent("Page_Order_V2", "digital_ship_start");
                OrderActionFactory.logPageEvent("DigitalShip", null);
                // The order number comes from the first SKU only, and the whole SKU list is sent
                // with it.
                OrderApi.shipDigitalOrderItems(smdPackage.getSkus().get(0).getOrderNumber(), smdPackage.getSkus(), new AbsMtopListener() {
                    @Override
                    public void onResponseError(String apiName, String responseErrorCode, org.json.JSONObject responseErrorMsg) {
                        Map<String, String> map = new HashMap<>();
                        map.put("retCode", apiName);
                        map.put("retMsg", responseErrorCode);
                        AnalyticsTracker.sendEventWithProperties("Page_Order_V2",
                                "digital_ship_error", map);
                        ((AbsBaseActivity) context).hideLazLoading();
                    }

                    @Override
                    public void onResponseSuccess(String apiName, String responseSuccessCode, org.json.JSONObject responseSuccessInfo) {
                        ((AbsBaseActivity) context).hideLazLoading();
                        // The loading view was already hidden on the line above, so it clears on
                        // both outcomes. fastjson's getBooleanValue gives false for a missing
                        // "success" key, which is handled as a failure.
                        JSONObject jsonObject = JSON.parseObject(responseSuccessInfo.toString());
                        boolean success = jsonObject.getBooleanValue("success");
                        if (success) {
                            AnalyticsTracker.sendEvent("Page_Order_V2", "digital_ship_succ");
                            ToastUtils2.showShortToastText(context,
                                    context.getResources().getString(R.string.order_v2_deliver_digital_success));
                            // 33: refresh the order list
                            LocalEventBus.getInstance().dispatchEvent(new LocalMessage(33));

                        } else {
                            // A false flag only logs digital_ship_fail: no toast and no list
                            // refresh.
                            AnalyticsTracker.sendEvent("Page_Order_V2", "digital_ship_fail");
                        }
                    }
                });

            }
        }
    }

    @Override
    public void prepareBindEventWithArgs(final Object[] args, DXRuntimeContext context) {
        super.prepareBindEventWithArgs(args, context);
    }
}
