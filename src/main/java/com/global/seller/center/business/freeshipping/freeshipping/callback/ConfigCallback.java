/*
 * Single-method callback reporting whether loading free-shipping config succeeded, with the data
 * and a message.
 */
package com.global.seller.center.business.freeshipping.freeshipping.callback;

import com.global.seller.center.business.freeshipping.freeshipping.model.dto.FreeShippingConfigData;

public interface ConfigCallback {
    void obtainConfig(boolean success, FreeShippingConfigData data, String msg);
}
