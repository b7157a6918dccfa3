/*
 * Wraps a list of OptValue.Sku entries under the single field sku.
 */
package com.global.seller.center.products.beans.req;

import androidx.annotation.Keep;

import com.global.seller.center.products.beans.OptValue;

import java.util.List;

@Keep
public class SkuBody {

    public List<OptValue.Sku> sku;
}
