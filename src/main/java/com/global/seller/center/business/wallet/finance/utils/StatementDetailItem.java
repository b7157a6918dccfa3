/*
 * Describes one named amount line of a statement, which can carry two optional breakdown lists:
 * subDetails of StatementSubDetailItem and revampSubDetails of RevampStatementSubDetailItem. The
 * parcel layout is amount, name, subDetails, revampSubDetails, and each list is rebuilt through
 * its element type's CREATOR. The Parcel constructor and readFromParcel repeat writeToParcel's
 * order, so all three must change together.
 */
package com.global.seller.center.business.wallet.finance.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class StatementDetailItem implements Parcelable {

    private String amount;
    private String name;
    private List<StatementSubDetailItem> subDetails;
    private List<RevampStatementSubDetailItem> revampSubDetails;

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

    public List<RevampStatementSubDetailItem> getRevampSubDetails() {
        return revampSubDetails;
    }

    public List<StatementSubDetailItem> getSubDetails() {
        return subDetails;
    }

    public void readFromParcel(Parcel parcel) {
        this.amount = parcel.readString();
        this.name = parcel.readString();
        this.subDetails = parcel.createTypedArrayList(StatementSubDetailItem.CREATOR);
        this.revampSubDetails = parcel.createTypedArrayList(RevampStatementSubDetailItem.CREATOR);
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The parameter is named subDetails, but it fills revampSubDetails; the other list is left
     * untouched.
     */
    public void setRevampSubDetails(List<RevampStatementSubDetailItem> subDetails) {
        this.revampSubDetails = subDetails;
    }

    public void setSubDetails(List<StatementSubDetailItem> subDetails) {
        this.subDetails = subDetails;
    }

    /**
     * The strings come before the lists, and the two lists keep this order. A null list is written
     * as a marker and read back as null, so either breakdown may be absent.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.amount);
        parcel.writeString(this.name);
        parcel.writeTypedList(this.subDetails);
        parcel.writeTypedList(this.revampSubDetails);
    }

    public static final Creator<StatementDetailItem> CREATOR = new Creator<StatementDetailItem>() {
        @Override
        public StatementDetailItem createFromParcel(Parcel source) {
            return new StatementDetailItem(source);
        }

        @Override
        public StatementDetailItem[] newArray(int size) {
            return new StatementDetailItem[size];
        }
    };

    /**
     * Reads in the same order as writeToParcel; reading revampSubDetails before subDetails would
     * hand one list's bytes to the other element type's creator.
     */
    public StatementDetailItem(Parcel in) {
        this.amount = in.readString();
        this.name = in.readString();
        this.subDetails = in.createTypedArrayList(StatementSubDetailItem.CREATOR);
        this.revampSubDetails = in.createTypedArrayList(RevampStatementSubDetailItem.CREATOR);
    }

    public StatementDetailItem() {

    }
}
