package com.global.seller.center.business.freeshipping.dto;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so it can be put into an Intent or Bundle extra.
 */
public class ApplyToProductItemData implements Serializable {

    public String image;

    public List<String> skuInfos;

    public String topCategoryInfo; //topCategoryInfo String

    public String productId; //productId string

    public String name; //name string

    public double retailPrice; //RP

    public double salePrice; //SP

    public String skuId; //skuId string

    public int stock;
}
