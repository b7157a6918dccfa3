/*
 * Parcelable holder for four error strings. writeToParcel and the Parcel constructor must handle
 * code, subcode, msg and info in the same order, so a new field needs the same position in both.
 */
package com.zalnotra.android.feedgenerator.entry;

import android.os.Parcel;
import android.os.Parcelable;

public class ErrorInfo implements Parcelable {
    public String code;
    public String subcode;
    public String msg;
    public String info;

    public static final Creator<ErrorInfo> CREATOR = new Creator<ErrorInfo>() {
        @Override
        public ErrorInfo createFromParcel(Parcel in) {
            return new ErrorInfo(in);
        }

        @Override
        public ErrorInfo[] newArray(int size) {
            return new ErrorInfo[size];
        }
    };

    /**
     * Leaves all fields null; Parcel.writeString accepts null and readString returns it.
     */
    public ErrorInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(subcode);
        dest.writeString(msg);
        dest.writeString(info);
    }

    public ErrorInfo(Parcel in) {
        code = in.readString();
        subcode = in.readString();
        msg = in.readString();
        info = in.readString();
    }
}
