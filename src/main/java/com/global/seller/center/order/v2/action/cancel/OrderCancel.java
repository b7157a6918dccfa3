/*
 * Starts the two network steps of cancelling an order and turns their replies into a CancelInfo.
 * openCancelPage asks the server to render the cancel form for one package's SKUs and, if the
 * reply parses, opens OrderCancelActivity with it. cancelOrder submits the chosen reason and free
 * text, shows a toast for a "success" tip, posts local event 33 and then forwards the reply to the
 * caller's listener. Both methods need an Activity that is also an AbsBaseLoading, because they
 * show a loader before the request and hide it in either callback. parseCancelInfo is the shared
 * reply parser.
 */
package com.global.seller.center.order.v2.action.cancel;

import android.app.Activity;

import app.toast.ToastUtils2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.global.seller.center.globalui.base.AbsBaseLoading;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.order.v2.api.bean.OrderItem;
import com.global.seller.center.order.v2.api.bean.Sku;
import com.global.seller.center.order.v2.bean.CancelInfo;
import com.global.seller.center.order.v2.bean.CancelReason;

import java.util.List;

import org.json.JSONObject;

import app.order.net.OrderApi;

import app.event2.LocalEventBus;

public class OrderCancel {

    /**
     * 取消订单
     */
    public static void cancelOrder(Activity activity, OrderItem orderItem, CancelReason cancelReason, String cancelReasonMsg, AbsMtopListener listener) {
        // With no activity or order there is nothing to show a loader on or cancel, so the call
        // does nothing and the listener is never called.
        if (activity == null || orderItem == null) {
            return;
        }
        String orderNumber = orderItem.getOrderNumber();
        // Only the first package's SKUs are submitted; an order with an empty package list makes
        // get(0) throw before any request is sent.
        List<Sku> skus = orderItem.getPackages().get(0).getSkus();
        if (orderNumber == null || skus == null) {
            return;
        }

        ((AbsBaseLoading) activity).showLazLoading();
        // The caller's listener is wrapped so the loader is hidden and the shared side effects run
        // before the caller sees the reply.
        OrderApi.submitCancel(orderNumber, skus, cancelReason, cancelReasonMsg, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String apiName, String v, JSONObject data) {
                ((AbsBaseLoading) activity).hideLazLoading();
                // A toast appears only for tipType "success"; any other tip type, or a reply that
                // does not parse to a CancelInfo, is passed on without a message.
                CancelInfo cancelInfo = parseCancelInfo(data.toString());
                if (cancelInfo != null) {
                    if ("success".equals(cancelInfo.getTipType())) {
                        ToastUtils2.showLongPostToastText(activity, cancelInfo.getTipContent());
                    }
                }

                // Event 33 is posted on every successful reply, even when no CancelInfo could be
                // parsed.
                LocalEventBus.getInstance().postEventWithString(33, "");
                if (listener != null) {
                    listener.onResponseSuccess(apiName, v, data);
                }

            }

            @Override
            public void onResponseError(String apiName, String v, JSONObject data) {
                ((AbsBaseLoading) activity).hideLazLoading();
                // On failure nothing is posted and no toast is shown; only the caller's listener
                // learns of the error.
                if (listener != null) {
                    listener.onResponseError(apiName, v, data);
                }
            }
        });
    }

    /**
     * 渲染取消订单页面。
     */
    public static void openCancelPage(Activity activity, OrderItem orderItem, int packageIndex) {
        if (activity == null || orderItem == null) {
            return;
        }
        String orderNumber = orderItem.getOrderNumber();
        // Unlike cancelOrder, the package is picked by packageIndex, which must be a valid index
        // into getPackages().
        List<Sku> skus = orderItem.getPackages().get(packageIndex).getSkus();
        if (orderNumber == null || skus == null) {
            return;
        }

        ((AbsBaseLoading) activity).showLazLoading();
        // 渲染取消订单弹层
        OrderApi.renderCancel(orderNumber, skus, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String apiName, String v, JSONObject data) {
                ((AbsBaseLoading) activity).hideLazLoading();
                CancelInfo cancelInfo = parseCancelInfo(data.toString());
                // A reply without the expected nested value opens no page and gives the user no
                // message.
                if (cancelInfo == null) {
                    return;
                }
                OrderCancelActivity.newInstance(activity, orderItem, cancelInfo);
            }

            // Errors only hide the loader; the user stays on the current screen.
            @Override
            public void onResponseError(String apiName, String v, JSONObject data) {
                ((AbsBaseLoading) activity).hideLazLoading();
            }
        });
    }

    /**
     * Walks data[0].eventParams.patchs[0].value and binds that object to CancelInfo. It returns
     * null as soon as an array is missing or empty or an object is missing, so a reply such as
     * {"data":[]} gives null.
     */
    public static CancelInfo parseCancelInfo(String data) {
        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(data);
        JSONArray dataArray = jsonObject.getJSONArray("data");
        if (dataArray == null || dataArray.isEmpty()) {
            return null;
        }
        // Only the first model and, below, the first patch are read; any further entries are
        // ignored.
        com.alibaba.fastjson.JSONObject model = (com.alibaba.fastjson.JSONObject) dataArray.get(0);
        com.alibaba.fastjson.JSONObject eventParams = model.getJSONObject("eventParams");
        if (eventParams == null) {
            return null;
        }
        JSONArray patchArray = eventParams.getJSONArray("patchs");
        if (patchArray == null || patchArray.isEmpty()) {
            return null;
        }
        com.alibaba.fastjson.JSONObject patch = (com.alibaba.fastjson.JSONObject) patchArray.get(0);
        com.alibaba.fastjson.JSONObject value = patch.getJSONObject("value");
        if (value == null) {
            return null;
        }
        // The value object is written back to a string and parsed again so fastjson maps its
        // fields onto CancelInfo.
        return JSON.parseObject(value.toString(), CancelInfo.class);
    }

}
