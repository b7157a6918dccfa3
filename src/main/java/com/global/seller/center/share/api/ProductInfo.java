package com.global.seller.center.share.api;

import java.io.Serializable;

/**
 * The product a share is about.
 */
public class ProductInfo implements Serializable {

    public String productId;
    public String productName;
    public String productUrl;
    public String imgUrl;
    public String bizData;
}
