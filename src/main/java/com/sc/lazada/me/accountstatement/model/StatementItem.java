package com.sc.lazada.me.accountstatement.model;

import java.io.Serializable;

/**
 * A statement in the list: its number, billing cycle, period and payout.
 */
public class StatementItem implements Serializable {

    public String statementNumber;
    public String billCycle;
    public String statementPeriod;
    public String totalPayout;
    public String totalPayoutCurrency;
}
