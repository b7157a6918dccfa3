package com.sc.lazada.order.protocol;

import com.sc.lazada.order.detail.protocol.ItemInfo;

import java.io.Serializable;
import java.util.List;

/**
 * An order as a list row shows it: its name, picture and info rows.
 */
public class Order implements Serializable {

    public String orderName;
    public String picUrl;
    public RowGroups rowGroups = new RowGroups();

    public static class RowGroups implements Serializable {

        public List<ItemInfo> orderNumberRows;

        public List<ItemInfo> getOrderNumberRows() {
            return orderNumberRows;
        }
    }
}
