/*
 * A name and amount pair used as a breakdown entry of StatementDetailItem. It is written to and
 * read from a Parcel as amount, then name.
 */
package com.global.seller.center.business.wallet.finance.utils;

import android.os.Parcel;
import android.os.Parcelable;

public class StatementSubDetailItem implements Parcelable {

    private String amount;
    private String name;

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAmount() {
        return amount;
    }

    public String getName() {
        return name;
    }

    /**
     * Refills this instance; reading name before amount would swap the two values.
     */
    public void readFromParcel(Parcel parcel) {
        this.amount = parcel.readString();
        this.name = parcel.readString();
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * flags is not used; both strings may be null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.amount);
        parcel.writeString(this.name);
    }

    public static final Creator<StatementSubDetailItem> CREATOR = new Creator<StatementSubDetailItem>() {
        @Override
        public StatementSubDetailItem createFromParcel(Parcel source) {
            return new StatementSubDetailItem(source);
        }

        @Override
        public StatementSubDetailItem[] newArray(int size) {
            return new StatementSubDetailItem[size];
        }
    };

    /**
     * Same order as readFromParcel, used by CREATOR.
     */
    public StatementSubDetailItem(Parcel in) {
        this.amount = in.readString();
        this.name = in.readString();
    }

    public StatementSubDetailItem() {
    }
}
