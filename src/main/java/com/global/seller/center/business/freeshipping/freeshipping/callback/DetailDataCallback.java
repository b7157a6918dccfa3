/*
 * Single-method callback delivering a promotion detail response together with a success flag and a
 * message.
 */
package com.global.seller.center.business.freeshipping.freeshipping.callback;

import com.global.seller.center.business.freeshipping.freeshipping.model.dto.FreeShippingDetailResponse;

public interface DetailDataCallback {
    void obtainDetail(boolean success, FreeShippingDetailResponse data, String msg);
}
