package com.global.seller.center.order.returned.bean.search;

import java.io.Serializable;

/**
 * A field the return search looks in: its request key, the title shown and the value typed.
 */
public class SearchItem implements Serializable {

    public String key;
    public String title;
    public String value;
}
