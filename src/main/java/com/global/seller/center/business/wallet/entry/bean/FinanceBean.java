/*
 * Carries one wallet transaction as a serializable bean: amounts, fee, currency, bank account,
 * order and withdrawal identifiers, type, label, memo and a status code, each with a plain getter
 * and setter. All amounts are kept as strings, so no rounding or parsing happens here and callers
 * own the format.
 */
package com.global.seller.center.business.wallet.entry.bean;

import java.io.Serializable;

public class FinanceBean implements Serializable {
    /**
     * Starts as an empty string rather than null, as do dateTime, transactionId and
     * transactionType; the other string fields stay null until set.
     */
    private String amount = "";   // 本次交易金额
    private String bankAccount;    // 银行账号

    private String bizOrderId;

    /**
     * Kept apart from debitAmount, so one record can carry the credit side, the debit side or
     * both; nothing here checks that they agree with amount.
     */
    private String creditAmount;

    private String currency;
    private String dateTime = "";
    private String debitAmount;
    private String fee; // 手续费
    private String memo;
    /**
     * Defaults to 1 when no status is set; what each value means is decided outside this class.
     */
    private int status = 1;
    private String transactionId = "";
    private String transactionType = "";
    /**
     * Held apart from transactionType, which defaults to empty while this label defaults to null.
     */
    private String transactionTypeLabel;
    private String withdrawId;

    public String getAmount() {
        return amount;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public String getBizOrderId() {
        return bizOrderId;
    }

    public String getCreditAmount() {
        return creditAmount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getDebitAmount() {
        return debitAmount;
    }

    public String getFee() {
        return fee;
    }

    public String getMemo() {
        return memo;
    }

    public int getStatus() {
        return status;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public String getTransactionTypeLabel() {
        return transactionTypeLabel;
    }

    public String getWithdrawId() {
        return withdrawId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public void setBizOrderId(String bizOrderId) {
        this.bizOrderId = bizOrderId;
    }

    public void setCreditAmount(String creditAmount) {
        this.creditAmount = creditAmount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setDebitAmount(String debitAmount) {
        this.debitAmount = debitAmount;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public void setTransactionTypeLabel(String transactionTypeLabel) {
        this.transactionTypeLabel = transactionTypeLabel;
    }

    public void setWithdrawId(String withdrawId) {
        this.withdrawId = withdrawId;
    }
}
