package com.sc.lazada.order.detail.protocol;

import java.io.Serializable;
import java.util.List;

/**
 * A return (reverse) order's detail: its title, items and info groups.
 */
public class DetailModel implements Serializable {

    public long reverseOrderId;
    public String title;
    public List<Item> items;
    public List<InfoGroup> infoGroups;
}
