/*
 * SKU bean that adds the rejection reason text and its link.
 */
package com.global.seller.center.products.beans;

import androidx.annotation.Keep;

@Keep
public class RejectReasonSku extends OptValue.Sku {
    public String rejectReason;
    public String rejectReasonHref;
}
