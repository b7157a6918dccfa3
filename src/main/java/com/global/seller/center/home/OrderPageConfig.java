/*
 * Reads the onlyReturnOrders flag from the Orange namespace order_page_config, defaulting to
 * "true". An empty value, or anything other than a case-insensitive "true", gives false.
 */
package com.global.seller.center.home;

import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;

public class OrderPageConfig {

    public static boolean isOnlyReturnOrders() {
        String value = OrangeConfig.getInstance().getConfig("order_page_config", "onlyReturnOrders", "true");
        if (!TextUtils.isEmpty(value)) {
            return Boolean.valueOf(value);
        }
        return false;
    }
}
