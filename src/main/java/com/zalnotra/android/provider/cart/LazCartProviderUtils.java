/*
 * Static helpers that publish cart changes inside the app process through LocalBroadcastManager on
 * the application context. The count helper also persists the count in the "laz_checkout_sp"
 * preferences, using the same key as its intent extra, so readers of the stored value and
 * receivers of "laz_cart_item_count_changed" see the same number.
 */
package com.zalnotra.android.provider.cart;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.utils.SharedPrefUtil;

public class LazCartProviderUtils {

    /**
     * Any int, including 0 or a negative value, is stored over the previous count and then
     * broadcast unchanged.
     */
    public static void notifyCartCountChanged(int cartNum) {
        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(LazGlobal.sApplication, "laz_checkout_sp");
//        获取旧的购物车商品数量
        int oldCartNum = sharedPrefUtil.getInt("laz_key_cart_item_count");
        new StringBuilder().append("Last Cart Items Count:").append(oldCartNum);

        sharedPrefUtil.putInt("laz_key_cart_item_count", cartNum);
        Intent intent = new Intent("laz_cart_item_count_changed");
        intent.putExtra("laz_key_cart_item_count", cartNum);
        LocalBroadcastManager.getInstance(LazGlobal.sApplication).sendBroadcast(intent);
    }

    /**
     * The scroll target extra is added only for a non-empty id, so receivers must treat its
     * absence as having no scroll target.
     */
    public static void notifyCartForceRefresh(String scrollToComponent) {
        Intent intent = new Intent("laz_cart_force_fresh");
        if (!TextUtils.isEmpty(scrollToComponent)) {
            intent.putExtra("laz_refresh_scroll_to_component_id", scrollToComponent);
        }
        LocalBroadcastManager.getInstance(LazGlobal.sApplication).sendBroadcast(intent);
    }

    /**
     * Same as notifyCartForceRefresh but with the "when return" action; the listeners in this
     * package always pass null, so their intents carry no scroll extra.
     */
    public static void notifyCartForceRefreshWhenReturn(String scrollToComponent) {
        Intent intent = new Intent("laz_cart_force_fresh_when_return");
        if (!TextUtils.isEmpty(scrollToComponent)) {
            intent.putExtra("laz_refresh_scroll_to_component_id", scrollToComponent);
        }
        LocalBroadcastManager.getInstance(LazGlobal.sApplication).sendBroadcast(intent);
    }

}
