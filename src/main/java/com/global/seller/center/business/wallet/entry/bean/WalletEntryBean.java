/*
 * Gathers what a wallet entry view needs: balance, available and processing amounts, withdrawal
 * limits and fee, activation and auto-withdrawal flags, contact data, help URLs and the linked
 * card as both BankCardInfo and BankItem. Most fields are plain get/set pairs, but the two
 * withdrawal status fields are stored as strings and read back as booleans, so their setters and
 * getters use different types.
 */
package com.global.seller.center.business.wallet.entry.bean;

import java.io.Serializable;

public class WalletEntryBean implements Serializable {
    /**
     * String fields start empty except poundage, which starts at "0.00"; the two card objects
     * start null, so callers must check bankCardInfo and bankItem before use.
     */
    private String available = "";
    private String balance = "";
    private BankCardInfo bankCardInfo;
    private BankItem bankItem;
    private String currency = "";
    private String faqsUrl = "";
    /**
     * Boolean and int fields read false and 0 when the source never sets them.
     */
    private boolean hasManualWithdraw;
    private boolean isActivated; // 是否已激活
    private boolean isAutoWithDraw; // 是否设置自动提现金额
    private String maxAmount = ""; //最大提现金额
    private String minAmount = ""; //最小提现金额
    private String nationCode = "";
    private int payOutRemainCount;
    private String phone = "";
    /**
     * A default of "0.00" makes an unset fee still read as a zero amount.
     */
    private String poundage = "0.00";
    private String processing = "";
    private String tutorialsUrl = "";
    private String withdrawFrozenStatus = "";
    private String withdrawStatus = "";

    public String getAvailable() {
        return this.available;
    }

    public String getBalance() {
        return this.balance;
    }

    public BankCardInfo getBankCardInfo() {
        return this.bankCardInfo;
    }

    public BankItem getBankItem() {
        return this.bankItem;
    }

    public String getCurrency() {
        return this.currency;
    }

    public String getFaqsUrl() {
        return this.faqsUrl;
    }

    /**
     * Named getIsActivated, so JavaBeans introspection sees a property called isActivated,
     * matching setIsActivated.
     */
    public boolean getIsActivated() {
        return this.isActivated;
    }

    public boolean getIsAutoWithDraw() {
        return this.isAutoWithDraw;
    }

    public String getMaxAmount() {
        return this.maxAmount;
    }

    public String getMinAmount() {
        return this.minAmount;
    }

    public String getNationCode() {
        return this.nationCode;
    }

    public int getPayOutRemainCount() {
        return this.payOutRemainCount;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getPoundage() {
        return this.poundage;
    }

    public String getProcessing() {
        return this.processing;
    }

    public String getTutorialsUrl() {
        return this.tutorialsUrl;
    }

    /**
     * Returns true for any value other than "enable" in any letter case, including the initial
     * empty string and null, so an unset field reads as frozen.
     */
    public boolean getWithdrawFrozenStatus() {
        return !"enable".equalsIgnoreCase(this.withdrawFrozenStatus);
    }

    /**
     * Returns true only for "enable" in any letter case, e.g. "ENABLE" gives true while
     * "disabled", the empty default or null give false.
     */
    public boolean getWithdrawStatus() {
        return "enable".equalsIgnoreCase(this.withdrawStatus);
    }

    /**
     * Uses the is prefix, unlike the other boolean getters here.
     */
    public boolean isHasManualWithdraw() {
        return this.hasManualWithdraw;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setBankCardInfo(BankCardInfo bankCardInfo) {
        this.bankCardInfo = bankCardInfo;
    }

    public void setBankItem(BankItem bankItem) {
        this.bankItem = bankItem;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setFaqsUrl(String faqsUrl) {
        this.faqsUrl = faqsUrl;
    }

    public void setHasManualWithdraw(boolean hasManualWithdraw) {
        this.hasManualWithdraw = hasManualWithdraw;
    }

    public void setIsActivated(boolean isActivated) {
        this.isActivated = isActivated;
    }

    public void setIsAutoWithDraw(boolean isAutoWithDraw) {
        this.isAutoWithDraw = isAutoWithDraw;
    }

    public void setMaxAmount(String maxAmount) {
        this.maxAmount = maxAmount;
    }

    public void setMinAmount(String minAmount) {
        this.minAmount = minAmount;
    }

    public void setNationCode(String nationCode) {
        this.nationCode = nationCode;
    }

    public void setPayOutRemainCount(int payOutRemainCount) {
        this.payOutRemainCount = payOutRemainCount;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPoundage(String poundage) {
        this.poundage = poundage;
    }

    public void setProcessing(String processing) {
        this.processing = processing;
    }

    public void setTutorialsUrl(String tutorialsUrl) {
        this.tutorialsUrl = tutorialsUrl;
    }

    public void setWithdrawFrozenStatus(String withdrawFrozenStatus) {
        this.withdrawFrozenStatus = withdrawFrozenStatus;
    }

    public void setWithdrawStatus(String withdrawStatus) {
        this.withdrawStatus = withdrawStatus;
    }
}
