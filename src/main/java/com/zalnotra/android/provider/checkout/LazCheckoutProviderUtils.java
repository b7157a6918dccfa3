/*
 * Wraps two jobs of the checkout shipping step. It saves per-delivery slot parameters through
 * LazSlotParamsCallbackService under the fixed "shipping" namespace, and it announces slot,
 * bottom-sheet and payment events as in-process broadcasts through LocalBroadcastManager. The
 * read, cache and clear methods must pass the same namespace string, or a cached entry will not be
 * found or cleared. Every broadcast gets its LocalBroadcastManager from the application held in
 * LazGlobal.sApplication, so that field has to be set before any notify or close method runs.
 */
package com.zalnotra.android.provider.checkout;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.provider.slot.LazSlotParamsCallbackService;
import com.zalnotra.android.share.utils.LLog;

public class LazCheckoutProviderUtils {

    public static String readDeliverySlotParams(Context context, String deliveryId) {
        return LazSlotParamsCallbackService.readScheduleSlotParams(context, "shipping", deliveryId);
    }

    /**
     * Returns false without caching when deliveryId is empty or scheduleSlotRequest is null, but
     * an empty request string is still accepted. A null or empty selectedSlot is stored as an
     * empty string. For example, ("d1", "{}", null) caches {deliveryId:"d1",
     * scheduleSlotRequest:"{}", selectedSlot:""} under key "d1".
     */
    public static boolean cacheDeliverySlotParams(Context context, String deliveryId, String scheduleSlotRequest, String selectedSlot) {
        if (TextUtils.isEmpty(deliveryId) || scheduleSlotRequest == null){
            return false;
        }
        if (TextUtils.isEmpty(selectedSlot)){
            selectedSlot = "";
        }
        JSONObject params = new JSONObject();
        params.put("deliveryId", deliveryId);
        params.put("scheduleSlotRequest", scheduleSlotRequest);
        params.put("selectedSlot", selectedSlot);

        return LazSlotParamsCallbackService.cacheScheduleSlotParams(context,  "shipping", deliveryId, params);

    }

    public static boolean clearDeliverySlotCache(Context context) {
        return LazSlotParamsCallbackService.clearScheduleSlotCache(context, "shipping");
    }

    public static void notifyDeliverySlotChanged(String delivery, String selectedSlotStr) {

        // Uses the same action as notifyDeliverySlotCancel, so receivers tell the two apart by the
        // user-cancel flag, which is false here.
        Intent intent = new Intent("laz_action_shipping_delivery_slot_changed");
        intent.putExtra("laz_action_param_user_cancel", false);
        intent.putExtra("laz_action_param_delivery_id", delivery);
        intent.putExtra("laz_action_param_selected_slot", selectedSlotStr);
        LocalBroadcastManager.getInstance(LazGlobal.sApplication).sendBroadcast(intent);

    }

    public static void notifyDeliverySlotCancel(){
        // Carries only the cancel flag, set to true, so the delivery id and selected slot extras
        // are absent from this intent.
        Intent intent = new Intent("laz_action_shipping_delivery_slot_changed");
        intent.putExtra("laz_action_param_user_cancel", true);
        LocalBroadcastManager.getInstance(LazGlobal.sApplication).sendBroadcast(intent);
    }
    /**
     * 关闭当前弹出的底层框
     */
    public static void closeCurrentBottonSheet(){
        Intent intent = new Intent("laz_action_close_current_bottom_sheet");
        LocalBroadcastManager.getInstance(LazGlobal.sApplication).sendBroadcast(intent);
    }

    /**
     * 支付提交运输页广播
     */
    public static void paymentMethodsSubmitShippingPage(String elementDesc){
        Intent intent = new Intent("laz_action_payment_submit_shipping_page");
        intent.putExtra("laz_key_payment_submit_shipping_page", elementDesc);
        LocalBroadcastManager.getInstance(LazGlobal.sApplication).sendBroadcast(intent);
        LLog.w("CheckoutProvider", "paymentMethodsSubmitShippingPage send broadcast :" + elementDesc);
    }

    /**
     * 支付更新运输页广播
     */
    public static void paymentMethodsUpdateShippingPage(String elementDesc){
        Intent intent = new Intent("laz_action_payment_methods_update_shippingpage");
        intent.putExtra("laz_key_payment_methods_update_shipping_page", elementDesc);
        LocalBroadcastManager.getInstance(LazGlobal.sApplication).sendBroadcast(intent);
        LLog.w("CheckoutProvider", "paymentMethodsUpdate send broadcast :" + elementDesc);
    }

}
