package com.sc.lazada.order.detail.protocol;

import java.io.Serializable;

/**
 * One "name: value" row, with its style and extras.
 */
public class ItemInfo implements Serializable {

    public String name;
    public String value;
    public Style style;
    public OtherInfo otherInfo;
}
