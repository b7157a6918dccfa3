/*
 * Publishes the result of a shop tab switch as an in-process broadcast, with action
 * laz_shop_switch_tab and the type and name as extras, so receivers registered with
 * LocalBroadcastManager can react.
 */
package com.zalnotra.android.provider.shop;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalnotra.android.common.LazGlobal;

/**
 * Description: provide some service for shop module
 */
public class LazShopServiceProvider {

    public static void notifySwitchTabResult(String type, String name) {
        Intent intent = new Intent("laz_shop_switch_tab");
        intent.putExtra("switch_type", type);
        intent.putExtra("switch_name", name);
        LocalBroadcastManager.getInstance(LazGlobal.sApplication).sendBroadcast(intent);
        new StringBuilder().append("switch type: ").append(type).append(", name:").append(name);
    }
}
