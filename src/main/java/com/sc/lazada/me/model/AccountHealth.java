/*
 * Parcelable holder for a tips style and title, so the pair can travel in an Intent or Bundle.
 */
package com.sc.lazada.me.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AccountHealth implements Parcelable{
    private String tipsStyle;
    private String tipsTitle;

    public AccountHealth(){

    }
    public String getTipsStyle() {
        return tipsStyle;
    }

    public String getTipsTitle() {
        return tipsTitle;
    }

    /**
     * Reads in the same order that writeToParcel writes, style then title; changing one order
     * without the other swaps the two fields.
     */
    public void readFromParcel(Parcel p) {
        this.tipsStyle = p.readString();
        this.tipsTitle = p.readString();
    }

    public void setTipsStyle(String tipsStyle) {
        this.tipsStyle = tipsStyle;
    }

    public void setTipsTitle(String tipsTitle) {
        this.tipsTitle = tipsTitle;
    }
    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.tipsStyle);
        parcel.writeString(this.tipsTitle);
    }

    public static final Parcelable.Creator<AccountHealth> CREATOR = new Creator<AccountHealth>() {
        @Override
        public AccountHealth createFromParcel(Parcel parcel) {
           return new AccountHealth(parcel);
        }

        @Override
        public AccountHealth[] newArray(int i) {
            return new AccountHealth[i];
        }
    };

    /**
     * Used by CREATOR, and it reads the fields in the same order as readFromParcel.
     */
    public AccountHealth(Parcel parcel) {
        this.tipsStyle = parcel.readString();
        this.tipsTitle = parcel.readString();
    }
}
