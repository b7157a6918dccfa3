/*
 * Serializable result of the auto-withdrawal info request, which
 * AutoWithDrawActivity.renderAutoWithDraw reads. It carries the amount and frequency as display
 * text, together with the bank card.
 */
package com.global.seller.center.business.wallet.autowithdraw;

import com.global.seller.center.business.wallet.entry.bean.BankCardInfo;

import java.io.Serializable;

public class AutoWithDrawBean implements Serializable {

    /**
     * Put into the amount view unchanged, so any currency or number formatting must already be in
     * this string.
     */
    private String withdrawAmount;

    private String withdrawFrequency;

    private BankCardInfo bankCardDO;

    // 是否有手动提现
    private boolean hasManualWithdraw;

    public BankCardInfo getBankCardDO() {
        return bankCardDO;
    }

    public String getWithdrawAmount() {
        return withdrawAmount;
    }

    public String getWithdrawFrequency() {
        return withdrawFrequency;
    }

    public boolean isHasManualWithdraw() {
        return hasManualWithdraw;
    }

    public void setBankCardDO(BankCardInfo bankCardDO) {
        this.bankCardDO = bankCardDO;
    }

    public void setHasManualWithdraw(boolean hasManualWithdraw) {
        this.hasManualWithdraw = hasManualWithdraw;
    }

    public void setWithdrawAmount(String withdrawAmount) {
        this.withdrawAmount = withdrawAmount;
    }

    public void setWithdrawFrequency(String withdrawFrequency) {
        this.withdrawFrequency = withdrawFrequency;
    }
}
