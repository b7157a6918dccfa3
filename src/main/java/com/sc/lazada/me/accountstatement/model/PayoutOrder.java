/*
 * Plain data for one paid-out order, where the order holds its lines and each line holds the fees
 * charged against it. Every amount, status and date is kept as a string, and nothing here parses
 * or totals them.
 */
package com.sc.lazada.me.accountstatement.model;

import java.io.Serializable;
import java.util.List;

/**
 * An order paid out in a statement, with its order lines and their fees.
 */
public class PayoutOrder implements Serializable {

    public String orderNumber;
    public List<OrderItem> orderLines;

    public static class OrderItem implements Serializable {

        public String id;
        public String orderNumber;
        public String itemName;
        public String itemImageUrl;
        public String itemStatus;
        public String payoutAmount;
        /**
         * These are the fees of this one line only; nothing here adds them up or checks them
         * against payoutAmount.
         */
        public List<OrderFee> fees;

        public static class OrderFee implements Serializable {

            public String name;
            public String amount;
            public String transactionDate;
        }
    }
}
