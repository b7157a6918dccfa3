/*
 * Holds a return order and its returned lines as plain public fields; it is Serializable so it can
 * travel in an Intent or Bundle.
 */
package com.sc.lazada.order.customreturn.dto;

import java.io.Serializable;
import java.util.List;

/**
 * A return (reverse) order in the return list, with its returned lines.
 */
public class ReturnOrderItemData implements Serializable {

    public String reverseOrderId;
    public String tradeOrderId;
    /**
     * ReturnOrderInfo and LineStatus implement Serializable too, because Java serialization writes
     * each field's object and throws NotSerializableException on one that is not.
     */
    public List<ReturnOrderInfo> reverseOrderLines;

    /** One returned order line. */
    public static class ReturnOrderInfo implements Serializable {

        public String returnOrderId;
        public String tradeOrderId;
        public String orderLineId;
        public String title;
        public String imageUrl;
        public String itemUrl;
        public LineStatus lineStatus;
        public String reason;
        public String amount;
        public String comment;
    }

    public static class LineStatus implements Serializable {

        public String displayText;
    }
}
