package com.sc.lazada.me.accountstatement.model;

import java.io.Serializable;
import java.util.List;

/**
 * A statement's header: its period, payout status and total, and the amounts it is made of.
 */
public class StatementDetail implements Serializable {

    public String statementPeriod;
    public String payoutStatus;
    public String totalPayout;
    public String totalPayoutCurrency;
    public List<AmountType> amountType;

    public static class AmountType implements Serializable {

        public String name;
        public String amount;
        public String description;
        public List<FeeItem> childrenFeeItemList;

        public static class FeeItem implements Serializable {

            public String name;
            public String amount;
        }
    }
}
