/*
 * Serializable SKU data: ids, string prices with a numeric promotion price, images, property
 * options, quantity and a special price. active starts true, and the fixed serialVersionUID pins
 * the stream format.
 */
package com.sc.lazada.addproduct.bean;

import java.io.Serializable;
import java.util.List;

/**
 * sku 信息
 */
public class SkuItem implements Serializable {


    private static final long serialVersionUID = 4282195542179834620L;

    public boolean active = true;
    public long skuId;
    public String SellerSku;
    public String price;
    public String promotionPriceStart;
    public String promotionPriceEnd;

    public double promotionPrice;

    public List<String> images;
    public List<PropertyOptions> props;
    public int quantity;

    public SpecialPrice special_price;
    public String shop_sku;

}
