/*
 * Sends a SKU id with an optional, nullable recommended flag.
 */
package com.global.seller.center.home.campaign.dto;

import java.io.Serializable;

public class ProductItemRequestData implements Serializable {
    public String skuId;
    public Boolean recommendProduct; //是否点金商品
}
