package com.global.seller.center.share.api;

import java.io.Serializable;

/**
 * The product a share or a voucher is made for.
 */
public class ProductInfo implements Serializable {

    public String productId;
    public String productName;
    public String productUrl;
    public String imgUrl;
    public String bizData;
}
