/*
 * Asks the server for shipping providers for a set of orders and decides whether a provider must
 * be picked. When the reply's data reports a platform default, the listener's nextAction runs at
 * once. Otherwise the provider list goes to LogisticsProviderSelectionActivity, which is started
 * for result with request code 111, and the calling activity must handle that result itself.
 * Transport errors go to the listener's failed method.
 */
package com.global.seller.center.order.v2.action.batch.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.order.v2.pack.LogisticsProviderSelectionActivity;

import java.util.HashMap;
import java.util.Map;

import tracking.AnalyticsTracker;

import app.order.net.OrderApi;

public class ShipmentUtil {
    public interface ShipmentListener {
        void nextAction();

        void failed(String code, String message);
    }

    /**
     * context must be an Activity, since the picker is started for result on it.
     */
    public static void showProviderSelection(Context context, String response, ShipmentListener listener) {
        JSONObject root = JSON.parseObject(response);
        JSONObject data = root.getJSONObject("data");
        // With no data object, or with an empty provider list further down, the method returns
        // without opening the picker and without calling the listener.
        if (data == null) {
            return;
        }

        // getIntValue yields 0 when the field is absent, so a reply without platformDefault takes
        // the picker path. Example: platformDefault 1 calls nextAction, while 0 opens the picker.
        int platformDefault = data.getIntValue("platformDefault");
        //don't have default shipping provider, need to select one
        if (platformDefault == 0) {
            JSONArray shippingProviders = data.getJSONArray("shipmentProviders");
            if (shippingProviders == null || shippingProviders.isEmpty()) {
                return;
            }
            Intent intent = new Intent(context, LogisticsProviderSelectionActivity.class);
            // The providers are passed to the picker as a single JSON string extra.
            intent.putExtra("shipmentProviders", shippingProviders.toString());
            ((Activity)context).startActivityForResult(intent, 111);
        } else {
            listener.nextAction();
        }
    }

    public static void handleShipmentResponse(Context context, String response, final ShipmentListener listener) {
        showProviderSelection(context, response, listener);
    }

    public static void requestShipment(Context context, JSONArray orders, final ShipmentListener listener) {
        if (orders == null || null == listener) {
            return;
        }
        JSONObject dataObj = new JSONObject();
        // The orders are wrapped in an object under the key "orders" and sent as its string form.
        dataObj.put("orders", orders);

        final Map<String, String> params = new HashMap<>();
        params.put("size", String.valueOf(orders.size()));
        AnalyticsTracker.sendEventWithProperties("Page_Order_V2",
                "Page_Order_V2_batch_ship_request", params);
        OrderApi.queryShippingProviders(dataObj.toString(),
                new AbsMtopListener() {
                    @Override
                    public void onResponseSuccess(String s, String s1,
                                                  org.json.JSONObject mtopResponse) {
                        AnalyticsTracker.sendEventWithProperties("Page_Order_V2",
                                "Page_Order_V2_batch_ship_request_succ", params);
                        handleShipmentResponse(context, mtopResponse.toString(), listener);
                    }

                    @Override
                    public void onResponseError(String s, String s1,
                                                org.json.JSONObject mtopResponse) {
                        // The callback's first two strings are passed on as code and message, and
                        // the same two are logged as retCode and retMsg.
                        listener.failed(s, s1);
                        params.put("retCode", s);
                        params.put("retMsg", s1);
                        AnalyticsTracker.sendEventWithProperties("Page_Order_V2",
                                "Page_Order_V2_batch_ship_request_fail", params);
                    }
                });

    }
}
