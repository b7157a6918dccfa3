package com.global.seller.center.order.v2.api.bean;

import java.io.Serializable;

/**
 * The picture of one SKU of a package.
 */
public class SkuImage implements Serializable {

    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
