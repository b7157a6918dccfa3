package com.global.seller.center.products.beans;

import java.io.Serializable;

/**
 * A field the product search looks in: its request key and the title shown.
 */
public class SearchItem implements Serializable {

    public String key;
    public String title;
}
