/*
 * A name and amount pair with the same parcel layout as StatementSubDetailItem: amount first, then
 * name, with reads matching writes.
 */
package com.global.seller.center.business.wallet.finance.utils;

import android.os.Parcel;
import android.os.Parcelable;

public class StatementsSubDetailContentItem implements Parcelable {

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
     * Refills this instance in the same order writeToParcel uses; changing one order alone would
     * swap the fields.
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
     * flags is not used; a null amount or name is written and read back as null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.amount);
        parcel.writeString(this.name);
    }

    public static final Creator<StatementsSubDetailContentItem> CREATOR = new Creator<StatementsSubDetailContentItem>() {
        @Override
        public StatementsSubDetailContentItem createFromParcel(Parcel source) {
            return new StatementsSubDetailContentItem(source);
        }

        @Override
        public StatementsSubDetailContentItem[] newArray(int size) {
            return new StatementsSubDetailContentItem[size];
        }
    };

    /**
     * Same order as readFromParcel, used by CREATOR.createFromParcel.
     */
    public StatementsSubDetailContentItem(Parcel in) {
        this.amount = in.readString();
        this.name = in.readString();
    }

    public StatementsSubDetailContentItem() {

    }
}
