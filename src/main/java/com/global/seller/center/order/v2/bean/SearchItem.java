package com.global.seller.center.order.v2.bean;

import java.io.Serializable;

/**
 * A field the order search looks in: its request key and the title shown.
 */
public class SearchItem implements Serializable {

    public String key;
    public String title;
}
