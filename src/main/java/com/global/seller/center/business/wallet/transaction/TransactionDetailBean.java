/*
 * Holds one transaction detail for the detail screen, with every text field starting as an empty
 * string rather than null. Besides plain accessors, it derives display values: getWithdrawAmount
 * falls back to amount, the getPositive methods strip one leading sign, the getNumber methods
 * parse those unsigned strings, and getFee subtracts the two parsed values. Each derived getter
 * reads the current fields, so its result follows any later setter call.
 */
package com.global.seller.center.business.wallet.transaction;

import com.global.seller.center.business.wallet.entry.bean.BankCardInfo;

import app.util.NumberUtils;
import com.global.seller.center.middleware.kit.utils.StringUtils2;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Being Serializable lets an instance travel in a Bundle or an intent extra.
 */
public class TransactionDetailBean implements Serializable {

    /**
     * The "" defaults keep startsWith calls from failing before a setter runs. A setter can still
     * store null, which getPositiveActualAmount checks for.
     */
    private String actualAmount = "";
    private String withdrawAmount = "";
    private String amount = "";
    private String currency = "";
    private String dateTime = "";
    private String returnTime = "";
    private String rejectReason = "";
    private String remark = "";
    private String transactionId = "";
    private String transactionType = "";
    /**
     * The activity reads this as a code from 1 to 4. It defaults to 0, which matches no case
     * there.
     */
    private int status;
    /**
     * Has no default and stays null until setBankCardDO is called.
     */
    private BankCardInfo bankCardDO;

    public String getActualAmount() {
        return actualAmount;
    }

    public String getAmount() {
        return amount;
    }

    public BankCardInfo getBankCardDO() {
        return bankCardDO;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDateTime() {
        return dateTime;
    }

    /**
     * Fee is the unsigned requested amount minus the unsigned actual amount, computed in decimal
     * arithmetic. For example, withdrawAmount "-100.50" and actualAmount "-98.00" give 100.5 -
     * 98.0 = "2.5".
     */
    public String getFee() {
        // BigDecimal.valueOf goes through the double's string form, so "100.50" enters as 100.5
        // and the result carries no trailing zeros from the input text.
        return BigDecimal.valueOf(getNumberAmount()).subtract(BigDecimal.valueOf(getNumberActualAmount())).toPlainString();
    }

    public Double getNumberActualAmount() {
        return NumberUtils.toDouble(getPositiveActualAmount());
    }

    public Double getNumberAmount() {
        return NumberUtils.toDouble(getPositiveAmount());
    }

    /**
     * Strips exactly one leading sign: "-98.00" and "+98.00" give "98.00", while "--98" gives
     * "-98". Unsigned or empty values pass through unchanged, and null is returned as null.
     */
    public String getPositiveActualAmount() {
        if (actualAmount != null && (actualAmount.startsWith("-") || actualAmount.startsWith("+"))) {
            return actualAmount.substring(1);
        }
        return actualAmount;
    }

    public String getPositiveAmount() {
        // Applies the same rule to getWithdrawAmount, so when withdrawAmount is empty the sign is
        // stripped from amount instead.
        if (getWithdrawAmount() != null && (getWithdrawAmount().startsWith("-") || getWithdrawAmount().startsWith("+"))) {
            return getWithdrawAmount().substring(1);
        }
        return getWithdrawAmount();
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public String getRemark() {
        return remark;
    }

    public String getReturnTime() {
        return returnTime;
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

    public String getWithdrawAmount() {
        // Prefers withdrawAmount and falls back to amount when StringUtils2 reports it empty, so
        // the activity's sign test and the fee both use whichever field is filled.
        return StringUtils2.isNotEmpty(withdrawAmount) ? withdrawAmount : amount;
    }

    public void setActualAmount(String actualAmount) {
        this.actualAmount = actualAmount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBankCardDO(BankCardInfo bankCardDO) {
        this.bankCardDO = bankCardDO;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setReturnTime(String returnTime) {
        this.returnTime = returnTime;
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

    public void setWithdrawAmount(String withdrawAmount) {
        this.withdrawAmount = withdrawAmount;
    }
}
