/*
 * Holds a bank card's name, account number and owner name as a serializable bean, with a getter
 * that masks the account number for display.
 */
package com.global.seller.center.business.wallet.entry.bean;

import java.io.Serializable;

public class BankCardInfo implements Serializable {
    private String bankName = "";   // 银行名
    private String bankTail = "";    // 银行账号
    private String bankcardOwnerName = "";

    public String getBankName() {
        return bankName;
    }

    public String getBankTail() {
        return bankTail;
    }

    public String getBankcardOwnerName() {
        return bankcardOwnerName;
    }

    /**
     * Keeps only the last four characters behind "**** " when there are at least five, e.g.
     * "6222021234" gives "**** 1234"; shorter values, and null, come back unchanged.
     */
    public String getShortBankTail() {
        if (this.bankTail != null && this.bankTail.length() >=5) {
            return "**** " + this.bankTail.substring(this.bankTail.length() - 4, this.bankTail.length());
        }
        return  this.bankTail;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankTail(String bankTail) {
        this.bankTail = bankTail;
    }

    public void setBankcardOwnerName(String bankcardOwnerName) {
        this.bankcardOwnerName = bankcardOwnerName;
    }
}
