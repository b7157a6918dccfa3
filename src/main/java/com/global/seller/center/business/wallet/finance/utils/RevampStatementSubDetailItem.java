/*
 * Carries a named amount, already held as text, and a list of sub-detail entries across an Android
 * Parcel. writeToParcel writes the amount, the name and then the typed list. Both the Parcel
 * constructor and readFromParcel read back in exactly that order, so any added field must be
 * written and read at the same position in all three. The list's element type supplies its own
 * CREATOR for the typed-list read.
 */
package com.global.seller.center.business.wallet.finance.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RevampStatementSubDetailItem implements Parcelable {

    private String amount;

    private String name;

    private List<StatementsSubDetailContentItem> subDetails;

    public String getAmount() {
        return amount;
    }

    public String getName() {
        return name;
    }

    public List<StatementsSubDetailContentItem> getSubDetails() {
        return subDetails;
    }

    public void readFromParcel(Parcel source) {
        this.amount = source.readString();
        this.name = source.readString();
        // createTypedArrayList returns null when a null list was written, so a null subDetails
        // comes back as null.
        this.subDetails = source.createTypedArrayList(StatementsSubDetailContentItem.CREATOR);
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSubDetails(List<StatementsSubDetailContentItem> subDetails) {
        this.subDetails = subDetails;
    }

    @Override
    public int describeContents() {
        // Zero declares that the written contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.amount);
        dest.writeString(this.name);
        dest.writeTypedList(this.subDetails);
    }

    public RevampStatementSubDetailItem() {
    }

    public RevampStatementSubDetailItem(Parcel in) {
        this.amount = in.readString();
        this.name = in.readString();
        this.subDetails = in.createTypedArrayList(StatementsSubDetailContentItem.CREATOR);
    }

    /**
     * Parcelable requires this static CREATOR. It rebuilds items through the Parcel constructor
     * and sizes arrays for newArray.
     */
    public static final Creator<RevampStatementSubDetailItem> CREATOR = new Creator<RevampStatementSubDetailItem>() {
        @Override
        public RevampStatementSubDetailItem createFromParcel(Parcel source) {
            return new RevampStatementSubDetailItem(source);
        }

        @Override
        public RevampStatementSubDetailItem[] newArray(int size) {
            return new RevampStatementSubDetailItem[size];
        }
    };
}
