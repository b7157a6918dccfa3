/*
 * Wraps one return order as the list of its lines, each a SkuInfo. The list is null until it is
 * set.
 */
package com.global.seller.center.order.returned.bean.list;

import java.io.Serializable;
import java.util.List;

/**
 * A return order and its lines.
 */
public class OrderInfo implements Serializable {

    private List<SkuInfo> reverseOrderLines;

    public List<SkuInfo> getReverseOrderLines() {
        return reverseOrderLines;
    }

    public void setReverseOrderLines(List<SkuInfo> reverseOrderLines) {
        this.reverseOrderLines = reverseOrderLines;
    }
}
