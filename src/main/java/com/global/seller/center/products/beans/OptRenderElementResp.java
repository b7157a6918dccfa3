/*
 * Response wrapper whose value holds a user id and a typed SKU list.
 */
package com.global.seller.center.products.beans;

import androidx.annotation.Keep;

@Keep
public class OptRenderElementResp<T extends OptValue.Sku> {
    public OptValue<T> value;
}
