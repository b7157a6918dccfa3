/*
 * Sends a batch create-package request for a set of orders and turns the reply into a listener
 * callback. requestCreatePackage sends a tracking event and calls the order API. A successful
 * reply goes through handleCreatePackageResponse to parseCreatePackageResponse, which reports the
 * reply's data array along with every SKU of the supplied order items. On error, a displayMessage
 * found inside JSON error text is preferred over the raw text.
 */
package com.global.seller.center.order.v2.action.batch.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.order.v2.api.bean.OrderItem;
import com.global.seller.center.order.v2.api.bean.Sku;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tracking.AnalyticsTracker;

import org.json.JSONObject;

import app.order.net.OrderApi;

public class CreatePackageUtil {
    public interface CreatePackageListener {
        void success(JSONArray data, JSONArray orders, List<Sku> skus);

        void failed(String code, String message);
    }

    public static void parseCreatePackageResponse(String response, JSONArray orders, List<OrderItem> orderItems, CreatePackageListener listener) {
        com.alibaba.fastjson.JSONObject root = JSON.parseObject(response);
        JSONArray data = root.getJSONArray("data");
        // A reply without a data array counts as a failure, reported with an empty code and
        // message.
        if (data == null) {
            listener.failed("", "");
            return;
        }
        listener.success(data, orders, collectSkus(orderItems));
    }

    /**
     * Null SKU lists are skipped. Example: order items with two and three SKUs give one flat list
     * of five, kept in order-item order.
     */
    public static List<Sku> collectSkus(List<OrderItem> orderItems) {
        List<Sku> skus = new ArrayList<>();
        for (OrderItem o : orderItems) {
            List<Sku> skuList = o.getSkus();
            if (skuList != null) {
                skus.addAll(skuList);
            }
        }
        return skus;
    }

    /**
     * The displayMessage of a JSON error text, or null when it has none or the text is not JSON.
     */
    public static String displayMessageOf(String error) {
        try {
            // Plain text makes fastjson throw, and a null parse result throws on getString; the
            // catch handles both as RuntimeException.
            return JSON.parseObject(error).getString("displayMessage");
        } catch (RuntimeException e) {
            // plain-text error
            return null;
        }
    }

    public static void handleCreatePackageResponse(String response, JSONArray orders, List<OrderItem> orderItems,
                                                   CreatePackageListener listener) {
        parseCreatePackageResponse(response, orders, orderItems, listener);
    }

    public static void requestCreatePackage(String shipmentProvider, JSONArray orders, List<OrderItem> orderItems,
                                            CreatePackageListener listener) {
        // With no orders or no listener, nothing is requested and no callback runs.
        if (null == orders || null == listener) {
            return;
        }

        // One map serves the request, success and failure events. For three orders, size is "3",
        // and a failure adds retCode and retMsg to the same map.
        Map<String, String> params = new HashMap<>();
        params.put("size", String.valueOf(orders.size()));
        AnalyticsTracker.sendEventWithProperties("Page_Order_V2",
                "Page_Order_V2_batch_create_package_request", params);
        OrderApi.createPackage(shipmentProvider, orders, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String api, String v, JSONObject response) {
                AnalyticsTracker.sendEventWithProperties("Page_Order_V2",
                        "Page_Order_V2_batch_create_package_request_succ", params);
                handleCreatePackageResponse(response.toString(), orders, orderItems, listener);
            }

            @Override
            public void onResponseError(String api, String v, JSONObject response) {
                // The raw error text is used unless it is JSON holding a non-empty displayMessage,
                // in which case that message replaces it.
                String errorMessage = response.optString("error");
                if (!TextUtils.isEmpty(errorMessage)) {
                    String displayMessage = displayMessageOf(errorMessage);
                    if (!TextUtils.isEmpty(displayMessage)) {
                        errorMessage = displayMessage;
                    }
                    listener.failed(api, errorMessage);
                }
                params.put("retCode", api);
                params.put("retMsg", errorMessage);
                AnalyticsTracker.sendEventWithProperties("Page_Order_V2",
                        "Page_Order_V2_batch_create_package_request_fail", params);
            }
        });
    }

}
