/*
 * Does for delivery instructions what the checkout slot helper does for shipping slots. Page info
 * is cached per delivery id through LazSlotParamsCallbackService under the "delivery" namespace,
 * and it is read and cleared from that same namespace. Changes and cancellations are broadcast
 * in-process on one action, and a user-cancel flag tells the two apart.
 */
package com.zalnotra.android.provider.delivery;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.provider.slot.LazSlotParamsCallbackService;

public class LazDeliveryProviderUtils {

    public static String readDeliveryInstructionParams(Context context, String deliveryId) {
        return LazSlotParamsCallbackService.readScheduleSlotParams(context, "delivery", deliveryId);
    }

    public static boolean cacheDeliveryInstructionParams(Context context, String deliveryId, String slotPageInfo) {
        // Stricter than the shipping variant: an empty slotPageInfo is rejected as well as an
        // empty deliveryId, and in either case false is returned and nothing is cached.
        if (TextUtils.isEmpty(deliveryId) || TextUtils.isEmpty(slotPageInfo)){
            return false;
        }
        JSONObject params = new JSONObject();
        params.put("deliveryId", deliveryId);
        params.put("slotPageInfo", slotPageInfo);

        return LazSlotParamsCallbackService.cacheScheduleSlotParams(context,  "delivery", deliveryId, params);

    }

    public static boolean clearDeliveryInstructionCache(Context context) {
        return LazSlotParamsCallbackService.clearScheduleSlotCache(context, "delivery");
    }

    public static void notifyDeliveryInstructionChanged(String delivery, String selectedSlotStr) {

        Intent intent = new Intent("laz_action_logistics_delivery_instruction_changed");
        intent.putExtra("laz_action_param_user_cancel", false);
        intent.putExtra("laz_action_param_delivery_id", delivery);
        intent.putExtra("laz_action_param_selected_slot", selectedSlotStr);
        LocalBroadcastManager.getInstance(LazGlobal.sApplication).sendBroadcast(intent);

    }

    public static void notifyDeliveryInstructionCancel(){
        // Same action as the change broadcast, but the cancel flag is true and there are no
        // delivery id or selection extras.
        Intent intent = new Intent("laz_action_logistics_delivery_instruction_changed");
        intent.putExtra("laz_action_param_user_cancel", true);
        LocalBroadcastManager.getInstance(LazGlobal.sApplication).sendBroadcast(intent);
    }
}
