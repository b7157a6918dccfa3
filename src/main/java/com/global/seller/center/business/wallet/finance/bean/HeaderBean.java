/*
 * Bundles an activation flag, the earnings and wallet profiles and an activation page URL in
 * public fields, all four set at once by the constructor.
 */
package com.global.seller.center.business.wallet.finance.bean;

import java.io.Serializable;

public class HeaderBean implements Serializable {
    public boolean activate;
    public FinanceProfileBean Earnings;
    public FinanceProfileBean Wallet;
    public String walletActivationPageUrl;

    public HeaderBean(FinanceProfileBean earnings, FinanceProfileBean wallet, String walletActivationPageUrl, boolean activate) {
        Earnings = earnings;
        Wallet = wallet;
        this.walletActivationPageUrl = walletActivationPageUrl;
        this.activate = activate;
    }
}
