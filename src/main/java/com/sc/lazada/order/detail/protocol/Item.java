package com.sc.lazada.order.detail.protocol;

import java.io.Serializable;
import java.util.List;

/**
 * An order item as shown in a list: name, picture, status labels and info rows.
 */
public class Item implements Serializable {

    public String itemName;
    public String picUrl;
    public ItemInfo status;
    public List<ItemInfo> statusList;
    public List<ItemInfo> itemInfos;
}
