package com.global.seller.center.business.wallet.finance.bean;

import java.io.Serializable;

/**
 * One row of a statement: its name, formatted value and currency, its index in the statement and
 * the style it is drawn with.
 */
public class StatementItemBean implements Serializable {
    public String name;
    public String value;
    public String currency;
    public int index;
    public StatementItemStyleBean style;

    public StatementItemBean() {
    }

    public StatementItemBean(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
