/*
 * Single-method callback delivering a free-shipping list response with a success flag, a message
 * and an end flag.
 */
package com.global.seller.center.business.freeshipping.freeshipping.callback;

import com.global.seller.center.business.freeshipping.freeshipping.model.dto.FreeShippingListResponse;

public interface FreeShippingListCallback {
    void obtainList(boolean success, FreeShippingListResponse data, String msg, boolean end);
}
