/*
 * Holds the push and playback addresses and status of one live stream, and can travel either
 * through Java serialization or as an Android Parcel.
 */
package com.zalnotra.live.anchor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class StreamInfo implements Serializable, Parcelable {

    public String liveUUID;

    public String liveUrl;

    public String inputStreamUrl;

    public String status;

    public String playbackUrl;

    public String rotation;

    public int inputCodeLevel;

    /**
     * These are code levels sent to the server; LiveNetService uses HIGH_CODE_LEVEL when the push
     * mode is 2.
     */
    public static final int NORMAL_CODE_LEVEL = 2;

    public static final int HIGH_CODE_LEVEL = 3;

    public static final Creator<StreamInfo> CREATOR = new Creator<StreamInfo>() {
        @Override
        public StreamInfo createFromParcel(Parcel in) {
            return new StreamInfo(in);
        }

        @Override
        public StreamInfo[] newArray(int size) {
            return new StreamInfo[size];
        }
    };

    public StreamInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Values are written in a fixed order that differs from declaration order. The Parcel
        // constructor reads the same seven values in this same sequence, so any change must update
        // both sides.
        dest.writeInt(inputCodeLevel);
        dest.writeString(inputStreamUrl);
        dest.writeString(liveUUID);
        dest.writeString(liveUrl);
        dest.writeString(playbackUrl);
        dest.writeString(rotation);
        dest.writeString(status);
    }

    public StreamInfo(Parcel in) {
        this.inputCodeLevel = in.readInt();
        this.inputStreamUrl = in.readString();
        this.liveUUID = in.readString();
        this.liveUrl = in.readString();
        this.playbackUrl = in.readString();
        this.rotation = in.readString();
        this.status = in.readString();
    }
}
