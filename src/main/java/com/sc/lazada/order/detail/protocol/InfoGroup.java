package com.sc.lazada.order.detail.protocol;

import java.io.Serializable;
import java.util.List;

/**
 * A titled block of info rows, with a tag on the right and whether it starts expanded.
 */
public class InfoGroup implements Serializable {

    public String title;
    public ItemInfo rightTag;
    public boolean expand;
    public List<ItemInfo> rows;
}
