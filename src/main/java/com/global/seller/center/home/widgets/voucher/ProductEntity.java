package com.global.seller.center.home.widgets.voucher;

import java.io.Serializable;

/**
 * One product the voucher card recommends: its id, its position in the recommendation and its
 * main image.
 */
public class ProductEntity implements Serializable {
    public String productId;
    public String index;
    public String mainImageUrl;
}
