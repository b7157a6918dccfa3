/*
 * Sends a batch digital delivery request for the given orders and reports the outcome through
 * tracking events, a toast and a local event. The context must be an AbsBaseActivity, because both
 * callbacks cast it to hide that activity's loading indicator. The success callback hides the
 * indicator before it reads the reply.
 */
package com.global.seller.center.order.v2.action.batch.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.shop.sellercenter.R;

import java.util.HashMap;
import java.util.Map;

import tracking.AnalyticsTracker;

import com.alibaba.fastjson.JSONObject;

import app.order.net.OrderApi;

import app.event2.LocalEventBus;

import app.toast.ToastUtils2;

public class DigitalDeliverUtil {

    public static void deliverDigitalOrders(final Context context, JSONArray orders) {
        final Map<String, String> params = new HashMap<>();
        // orders must not be null, because its size is read before any request is sent.
        params.put("size", String.valueOf(orders.size()));
        AnalyticsTracker.sendEventWithProperties("Page_Order_V2",
                "Page_Order_V2_batch_deliver_digital_request", params);

        OrderApi.createDigitalPackage(orders, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String api, String v, org.json.JSONObject response) {
                ((AbsBaseActivity)context).hideLazLoading();
                JSONObject root = JSON.parseObject(response.toString());
                // getBooleanValue treats a missing success field as false, so such a reply is
                // tracked as a failure and shows no toast.
                boolean success = root.getBooleanValue("success");
                if (success) {
                    AnalyticsTracker.sendEventWithProperties("Page_Order_V2",
                            "Page_Order_V2_batch_deliver_digital_request_succ", params);
                    ToastUtils2.showShortToastText(context,
                            context.getResources().getString(R.string.order_v2_deliver_digital_success));
                    // After the success toast, dispatches LocalMessage 33 on the shared local
                    // event bus.
                    LocalEventBus.getInstance().dispatchEvent(new LocalMessage(33));
                } else {
                    AnalyticsTracker.sendEventWithProperties("Page_Order_V2",
                            "Page_Order_V2_batch_deliver_digital_request_fail", params);
                }
            }

            @Override
            public void onResponseError(String s, String s1, org.json.JSONObject jsonObject) {
                // A separate map is used here, so the failure event carries retCode and retMsg but
                // not size.
                Map<String, String> p = new HashMap<>();
                p.put("retCode", s);
                p.put("retMsg", s1);
                AnalyticsTracker.sendEventWithProperties("Page_Order_V2",
                        "Page_Order_V2_batch_deliver_digital_request_fail", p);
                ((AbsBaseActivity)context).hideLazLoading();
            }
        });
    }

}
