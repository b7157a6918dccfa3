package com.global.seller.center.business.wallet.finance.bean;

import java.io.Serializable;

/**
 * How a statement row is drawn: colours as "#RRGGBB" strings and the font weight ("bold" or not).
 */
public class StatementItemStyleBean implements Serializable {
    public String textColor;
    public String background;
    public String fontWeight;
}
