package com.global.seller.center.products.beans;

import java.io.Serializable;

/**
 * A product as a list template hands it to its event handlers.
 */
public class ProductBean implements Serializable {

    public String id;
    public String title;
    public String imageUrl;
    public String actionURL;
    public String tab;
    public String subTab;
    public boolean supplyMode;
}
