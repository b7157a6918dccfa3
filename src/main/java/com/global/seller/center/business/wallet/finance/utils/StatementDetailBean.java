/*
 * Holds one statement's summary (closing and opening balance, currency, payout amount, number and
 * period) together with its StatementDetailItem breakdown, and lets the whole tree cross Android
 * Parcel boundaries. Writing, the Parcel constructor and readFromParcel all use one fixed order:
 * six strings, then the typed list, which is rebuilt through StatementDetailItem.CREATOR. A field
 * added to one of the three must go into the other two at the same position. All amounts stay
 * strings; nothing here parses or sums them.
 */
package com.global.seller.center.business.wallet.finance.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class StatementDetailBean implements Parcelable {

    private String closedBalance;
    private String currency;
    /**
     * Rebuilt by createTypedArrayList when read, so a list written as null comes back as null
     * rather than empty, and each element is recreated through the item's own parcel code.
     */
    private List<StatementDetailItem> details;
    private String openingBalance;
    private String payoutAmount;
    private String statementNo;
    private String statementPeriod;

    @Override
    public int describeContents() {
        return 0;
    }

    public String getClosedBalance() {
        return closedBalance;
    }

    public String getCurrency() {
        return currency;
    }

    public List<StatementDetailItem> getDetails() {
        return details;
    }

    public String getOpeningBalance() {
        return openingBalance;
    }

    public String getPayoutAmount() {
        return payoutAmount;
    }

    public String getStatementNo() {
        return statementNo;
    }

    public String getStatementPeriod() {
        return statementPeriod;
    }

    /**
     * Refills an existing instance instead of creating a new one. The read order must match
     * writeToParcel exactly; swapping two reads would silently shift values, for example putting
     * the currency text into closedBalance.
     */
    public void readFromParcel(Parcel parcel) {
        this.closedBalance = parcel.readString();
        this.currency = parcel.readString();
        this.openingBalance = parcel.readString();
        this.payoutAmount = parcel.readString();
        this.statementNo = parcel.readString();
        this.statementPeriod = parcel.readString();
        this.details = parcel.createTypedArrayList(StatementDetailItem.CREATOR);
    }

    public void setClosedBalance(String closedBalance) {
        this.closedBalance = closedBalance;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDetails(List<StatementDetailItem> details) {
        this.details = details;
    }

    public void setOpeningBalance(String openingBalance) {
        this.openingBalance = openingBalance;
    }

    public void setPayoutAmount(String payoutAmount) {
        this.payoutAmount = payoutAmount;
    }

    public void setStatementNo(String statementNo) {
        this.statementNo = statementNo;
    }

    public void setStatementPeriod(String statementPeriod) {
        this.statementPeriod = statementPeriod;
    }

    /**
     * flags is not used. The six strings go first and the detail list last, and each
     * StatementDetailItem is written by its own writeToParcel, nesting its sub-lists inside this
     * parcel.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.closedBalance);
        parcel.writeString(this.currency);
        parcel.writeString(this.openingBalance);
        parcel.writeString(this.payoutAmount);
        parcel.writeString(this.statementNo);
        parcel.writeString(this.statementPeriod);
        parcel.writeTypedList(this.details);
    }

    /**
     * The Android framework looks up this static field to unmarshal the class; createFromParcel
     * hands off to the Parcel constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<StatementDetailBean> CREATOR = new Creator<StatementDetailBean>() {
        @Override
        public StatementDetailBean createFromParcel(Parcel source) {
            return new StatementDetailBean(source);
        }

        @Override
        public StatementDetailBean[] newArray(int size) {
            return new StatementDetailBean[size];
        }
    };

    /**
     * Repeats readFromParcel's read order so that a fresh instance and a refilled one come out
     * identical from the same parcel.
     */
    public StatementDetailBean(Parcel in) {
        this.closedBalance = in.readString();
        this.currency = in.readString();
        this.openingBalance = in.readString();
        this.payoutAmount = in.readString();
        this.statementNo = in.readString();
        this.statementPeriod = in.readString();
        this.details = in.createTypedArrayList(StatementDetailItem.CREATOR);
    }

    /**
     * Leaves every field null until the setters fill them.
     */
    public StatementDetailBean() {

    }
}
