package com.global.seller.center.products.beans;

import java.io.Serializable;

/**
 * A filter of a product tab: its request key, the text shown and the value picked for it.
 */
public class FilterItem implements Serializable {

    public String name;
    public String content;
    public Object value;
}
