/*
 * Plain data for the statement overview, with no logic. Each amount is a string paired with its
 * own currency string, and the two lists hold statements grouped by payout state as plain strings.
 * The nested types carry the balance notice's tip, action link and popup text.
 */
package com.sc.lazada.me.accountstatement.model;

import java.io.Serializable;
import java.util.List;

/**
 * The account statement overview: bank account, open and in-progress totals and statements, the
 * balance notice and the loan offer.
 */
public class StatementSummary implements Serializable {

    public String bankName;
    public String bankAccountNumber;
    /**
     * The amount and its currency are separate strings, and nothing here joins or formats them.
     */
    public String totalOpenAmount;
    public String totalOpenCurrency;
    public String totalPayoutInProgressAmount;
    public String totalPayoutInProgressCurrency;
    public List<String> openStatementList;
    public List<String> payoutInProgressStatementList;
    public BalanceInfo balanceInfo;
    public LoanInfo loanInfo;

    /**
     * Tips, action and popup are independent fields, and any of them stays null unless set.
     */
    public static class BalanceInfo implements Serializable {

        public Tips tips;
        public Action action;
        public BalancePopup popup;

        public static class Tips implements Serializable {
            public String content;
        }

        public static class Action implements Serializable {
            public String text;
            public String url;
        }

        public static class BalancePopup implements Serializable {
            public String title;
            public String desc;
        }
    }
}
