package com.global.seller.center.business.wallet.finance.bean;

import java.io.Serializable;

/**
 * One summary panel of the finance page (earnings or wallet): its title, tips, currency and
 * formatted amount.
 */
public class FinanceProfileBean implements Serializable {
    public String title;
    public String tips;
    public String currency;
    public String amount;
}
