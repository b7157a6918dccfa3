/*
 * A single entry in a list of statements, made up of five strings (amount, currency, number,
 * period and settle cycle) that are carried across Parcel boundaries. Each of them is written and
 * read in declaration order.
 */
package com.global.seller.center.business.wallet.finance.utils;

import android.os.Parcel;
import android.os.Parcelable;

public class StatementItem implements Parcelable {
    private String amount;
    private String currency;
    private String statementNo;
    private String statementPeriod;
    /**
     * Kept as an opaque string like the other fields; it is copied through the parcel and never
     * interpreted here.
     */
    private String statementSettleCycle;

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getStatementNo() {
        return statementNo;
    }

    public String getStatementPeriod() {
        return statementPeriod;
    }

    public String getStatementSettleCycle() {
        return statementSettleCycle;
    }

    /**
     * Refills this instance in writeToParcel's order: amount, currency, statementNo,
     * statementPeriod, statementSettleCycle.
     */
    public void readFromParcel(Parcel parcel) {
        this.amount = parcel.readString();
        this.currency = parcel.readString();
        this.statementNo = parcel.readString();
        this.statementPeriod = parcel.readString();
        this.statementSettleCycle = parcel.readString();
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setStatementNo(String statementNo) {
        this.statementNo = statementNo;
    }

    public void setStatementPeriod(String statementPeriod) {
        this.statementPeriod = statementPeriod;
    }

    public void setStatementSettleCycle(String statementSettleCycle) {
        this.statementSettleCycle = statementSettleCycle;
    }

    /**
     * flags is not used; each field is written as a nullable string, so null values survive the
     * round trip.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.amount);
        parcel.writeString(this.currency);
        parcel.writeString(this.statementNo);
        parcel.writeString(this.statementPeriod);
        parcel.writeString(this.statementSettleCycle);
    }

    public static final Creator<StatementItem> CREATOR = new Creator<StatementItem>() {
        @Override
        public StatementItem createFromParcel(Parcel source) {
            return new StatementItem(source);
        }

        @Override
        public StatementItem[] newArray(int size) {
            return new StatementItem[size];
        }
    };

    /**
     * Same five reads in the same order as readFromParcel, used by CREATOR.createFromParcel.
     */
    public StatementItem(Parcel in) {
        this.amount = in.readString();
        this.currency = in.readString();
        this.statementNo = in.readString();
        this.statementPeriod = in.readString();
        this.statementSettleCycle = in.readString();
    }

    /**
     * Leaves all five fields null until setters fill them.
     */
    public StatementItem() {
    }
}
