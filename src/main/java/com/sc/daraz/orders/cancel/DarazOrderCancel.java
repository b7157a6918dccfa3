/*
 * Requests order cancellation from the server and turns its reply into a CancelInfo.
 * validateCancel sends a "cancel" action for one package's items and, when the reply parses, opens
 * OrderCancelActivity with the result. cancelOrder2 sends a "confirmCancel" action with a reason
 * and description, toasts any returned tip, posts a local event and then hands the reply to the
 * caller's listener. Both methods cast the activity to AbsBaseLoading, showing its loading view
 * before the request and hiding it in each callback. parseCancelInfo reads a tip from
 * result.infos[0].message and the reason list from result.reasons.
 */
package com.sc.daraz.orders.cancel;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.toast.ToastUtils2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.globalui.base.AbsBaseLoading;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.order.v2.action.cancel.OrderCancel;
import com.global.seller.center.order.v2.action.cancel.OrderCancelActivity;
import com.global.seller.center.order.v2.api.bean.OrderItem;
import com.global.seller.center.order.v2.api.bean.Sku;
import com.global.seller.center.order.v2.bean.CancelInfo;
import com.global.seller.center.order.v2.bean.CancelReason;
import com.global.seller.center.order.v2.utils.OrderV2CommonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.event2.LocalEventBus;

public class DarazOrderCancel extends OrderCancel {
    /**
     * Thin wrapper over parseCancelInfo, so it returns null in the same cases: no "result" object
     * or any parse failure.
     */
    public static CancelInfo toCancelInfo(@NonNull String mtopData, @NonNull String tagType) {
        return parseCancelInfo(mtopData, tagType);
    }


    /**
     * Returns silently, without calling the listener, when the activity, item, order number or
     * first package's SKU list is null. The activity must implement AbsBaseLoading, because it is
     * cast without a check both here and in the callbacks.
     */
    public static void cancelOrder2(final Activity activity, @NonNull OrderItem orderItem, @NonNull final CancelReason reason, @NonNull final String mark, final AbsMtopListener listener) {
        if(activity == null || orderItem == null) {
            return ;
        }
        final String orderNumber = orderItem.getOrderNumber();
        // Only the first package is sent here, whereas validateCancel takes a package index from
        // its caller.
        final List<Sku> skus = orderItem.getPackages().get(0).getSkus();
        if (orderNumber ==null || skus == null){
            return;
        }
        ((AbsBaseLoading) activity).showLazLoading();

        // Unlike validateCancel, the confirm request also carries the chosen reason's value and
        // the free-text mark as "description".
        Map<String, String> paramData = new HashMap<>();
        paramData.put("tab", "pending");
        paramData.put("action", "confirmCancel");
        paramData.put("reason", reason.getValue());
        paramData.put("description", mark);
        // The item list is sent as a JSON string holding a one-element array, for example
        // [{"orderId":"123","items":...}], where items comes from collectOrderItemIds.
        JSONArray array = new JSONArray();
        JSONObject innerObj = new JSONObject();
        innerObj.put("orderId", orderNumber);
        innerObj.put("items", OrderV2CommonUtils.collectOrderItemIds(skus));
        array.add(innerObj);
        paramData.put("orderItemIdJsonArray", array.toJSONString());

        Map<String, String> trackInfo = new HashMap<>();
        // HashMap accepts a null value, so "traffic" is present as a key with no value.
        trackInfo.put("traffic", null);
        NetUtil.sendConfiguredPost("mtop.daraz.seller.order.cancel.confirmforapp", "1.0", true, false, trackInfo, paramData, true, false, true, 0, null,
                new AbsMtopListener() {
                    // Errors only hide the loading view and forward to the listener; no message is
                    // shown here.
                    @Override
                    public void onResponseError(String retType, String retCode, org.json.JSONObject mtopData) {
                        ((AbsBaseLoading) activity).hideLazLoading();
                        if (listener != null) {
                            listener.onResponseError(retType, retCode, mtopData);
                        }
                    }

                    @Override
                    public void onResponseSuccess(String retType, String retCode, org.json.JSONObject mtopData) {
                        ((AbsBaseLoading) activity).hideLazLoading();
                        // Tagged "success". A toast appears only if the reply carries a non-empty
                        // first info message.
                        CancelInfo cancelInfo = toCancelInfo(mtopData.toString(), "success");
                        if (cancelInfo != null && !TextUtils.isEmpty(cancelInfo.getTipContent())) {
                            ToastUtils2.showLongPostToastText(activity, cancelInfo.getTipContent());
                        }
                        // Event 33 is posted on every successful confirm, whether or not a tip was
                        // found, and before the caller's listener runs.
                        LocalEventBus.getInstance().postEventWithString(33, "");
                        if (listener != null) {
                            listener.onResponseSuccess(retType, retCode, mtopData);
                        }

                    }
                });

    }

    /**
     * Expects a shape like {"result":{"infos":[{"message":"Done"}],"reasons":[...]}}; with tag
     * "success" that yields tip "Done", tip type "success" and the parsed reasons. A missing
     * "reasons" array makes toJSONString fail, which the catch turns into null. So do malformed
     * JSON and a missing "result". The tip type is set only together with a tip.
     */
    public static CancelInfo parseCancelInfo(@NonNull String mtopData, String tagType) {
        try {
            CancelInfo cancelInfo = new CancelInfo();
            JSONObject root = JSON.parseObject(mtopData).getJSONObject("result");
            if (root != null) {
                JSONArray child = root.getJSONArray("infos");
                if (child != null && !child.isEmpty() && child.getJSONObject(0).containsKey("message")) {
                    cancelInfo.setTipContent(child.getJSONObject(0).getString("message"));
                    cancelInfo.setTipType(tagType);
                }
                List<CancelReason> reasons = JSON.parseArray(root.getJSONArray("reasons").toJSONString(), CancelReason.class);
                cancelInfo.setReasonOptions(reasons);
                return cancelInfo;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 校验订单是否能取消，若能，跳转取消界面
     *
     * @param activity     根页面activity
     * @param selectedItem 订单item
     * @param index        选中Package的index
     */
    public static void validateCancel(Activity activity, OrderItem selectedItem, int index) {
        if(activity == null || selectedItem == null) {
            return ;
        }
        final String orderNumber = selectedItem.getOrderNumber();
        // Index must be a valid position in the item's package list.
        final List<Sku> skus = selectedItem.getPackages().get(index).getSkus();
        if(orderNumber ==null || skus == null){
            return;
        }
        ((AbsBaseLoading) activity).showLazLoading();

        // The validate request carries no reason or description, only the tab, action and item
        // ids.
        Map<String, String> paramData = new HashMap<>();
        paramData.put("tab", "pending");
        paramData.put("action", "cancel");
        JSONArray array = new JSONArray();
        JSONObject innerObj = new JSONObject();
        innerObj.put("orderId", orderNumber);
        innerObj.put("items", OrderV2CommonUtils.collectOrderItemIds(skus));
        array.add(innerObj);
        paramData.put("orderItemIdJsonArray", array.toJSONString());

        Map<String, String> trackInfo = new HashMap<>();
        trackInfo.put("traffic", null);

        NetUtil.sendConfiguredPost("mtop.daraz.seller.order.cancel.validateforapp", "1.0", true, false, trackInfo, paramData, true, false, true, 0, null,
                new AbsMtopListener() {
                    // On failure the loading view is hidden and nothing else happens, so the user
                    // stays on the current screen.
                    @Override
                    public void onResponseError(String retType, String retCode, org.json.JSONObject mtopData) {
                        ((AbsBaseLoading) activity).hideLazLoading();
                    }

                    @Override
                    public void onResponseSuccess(String retType, String retCode, org.json.JSONObject mtopData) {
                        ((AbsBaseLoading) activity).hideLazLoading();
                        // Tagged "warning". When parsing fails, navigation is skipped.
                        CancelInfo cancelInfo = toCancelInfo(mtopData.toString(), "warning");
                        if (cancelInfo == null) {
                            return;
                        }
                        OrderCancelActivity.newInstance(activity, selectedItem, cancelInfo);
                    }
                });


    }

}
