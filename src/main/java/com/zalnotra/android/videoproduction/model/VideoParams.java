/*
 * Carries limits and flags as public mutable fields with defaults, and moves them between Android
 * components as a Parcelable. Durations start at 3 * 1000 and 30 * 1000, the content limit at 150,
 * the product count at 3, ratio at 0, and the product and sticker flags at true. VideoParamsHelper
 * overwrites these from URI query values. Parcel transfer writes and reads ten fields in one fixed
 * order, with each boolean stored as a byte.
 */
package com.zalnotra.android.videoproduction.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoParams implements Parcelable{


    /**
     * 3 * 1000 = 3000, in whatever units maxDuration uses; a URI minDuration value replaces it as
     * a raw integer without any scaling.
     */
    public static final int DEFAULT_MIN_DURATION = 3 * 1000;
    public static final int DEFAULT_MAX_DURATION = 30 * 1000;

    /**
     * 60 * 1000 = 60000, twice DEFAULT_MAX_DURATION.
     */
    public static final int KOL_MAX_DURATION = 60 * 1000;

    public int minDuration = DEFAULT_MIN_DURATION;
    public int maxDuration = DEFAULT_MAX_DURATION;

    public String ownerType;
    public String videoUsage;

    public int ratio = 0;
    /**
     * DEFAULT_MAX_CONTENT is a compile-time constant, so using it before its declaration is legal
     * and yields 150.
     */
    public int maxContentNumber = DEFAULT_MAX_CONTENT;
    public int maxProudcts = DEFAULT_MAX_PRODUCT_COUNT;
    public boolean isShowProduct = true;
    /**
     * VideoParamsHelper sets this to true only when a maxDuration query value parses; assigning
     * maxDuration directly leaves it false.
     */
    public boolean isHasMaxDuration = false;
    public boolean isShowSticker = true;

    private static final int DEFAULT_MAX_CONTENT = 150;
    public static final int DEFAULT_MAX_PRODUCT_COUNT = 3;

    public int getMaxDuration() {
        return maxDuration;
    }

    public int getMinDuration() {
        return minDuration;
    }

    public String getOwnerType() {
        return ownerType;
    }

    public String getVideoUsage() {
        return videoUsage;
    }

    @Override public int describeContents() {
        return 0;
    }

    // isShowSticker is parcelled last
    @Override public void writeToParcel( Parcel dest, int flags ) {
        // Each field's read in VideoParams(Parcel) must match this write in position and type; a
        // mismatch shifts every later value.
        dest.writeInt( this.minDuration );
        dest.writeInt( this.maxDuration );
        dest.writeString( this.ownerType );
        dest.writeString( this.videoUsage );
        dest.writeInt( this.ratio );
        dest.writeInt( this.maxContentNumber );
        dest.writeInt( this.maxProudcts );
        // Each boolean is written as byte 1 or 0.
        dest.writeByte( this.isShowProduct ? (byte) 1 : (byte) 0 );
        dest.writeByte( this.isHasMaxDuration ? (byte) 1 : (byte) 0 );
        dest.writeByte( this.isShowSticker ? (byte) 1 : (byte) 0 );
    }

    /**
     * Keeps every field initializer's default; it is needed because the Parcel constructor removes
     * the implicit one.
     */
    public VideoParams() {
    }

    /**
     * Field initializers run before this body. isShowSticker is read last, after
     * isHasMaxDuration.
     */
    public VideoParams( Parcel in ) {
        this.minDuration = in.readInt();
        this.maxDuration = in.readInt();
        this.ownerType = in.readString();
        this.videoUsage = in.readString();
        this.ratio = in.readInt();
        this.maxContentNumber = in.readInt();
        this.maxProudcts = in.readInt();
        // Any non-zero byte reads as true.
        this.isShowProduct = in.readByte() != 0;
        this.isHasMaxDuration = in.readByte() != 0;
        this.isShowSticker = in.readByte() != 0;
    }

    /**
     * parseFromIntent in VideoParamsHelper relies on this creator when it calls
     * getParcelableExtra.
     */
    public static final Parcelable.Creator<VideoParams> CREATOR = new Parcelable.Creator<VideoParams>() {
        @Override public VideoParams createFromParcel( Parcel source ) {
            return new VideoParams( source );
        }

        @Override public VideoParams[] newArray( int size ) {
            return new VideoParams[size];
        }
    };
}
