package com.taobao.message.common.inter.service.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @description: 未读数实体类
 */

public class NonReadNumber implements Parcelable {

    /**
     * 显示类型
     */
    private int showType;
    /**
     * 未读数
     */
    private int nonReadNum;

    public NonReadNumber(int showType, int nonReadNum) {
        this.showType = showType;
        this.nonReadNum = nonReadNum;
    }

    public int getNonReadNum() {
        return nonReadNum;
    }

    public int getShowType() {
        return showType;
    }

    /**
     * Reads showType then nonReadNum, the same order that writeToParcel writes them, so all three
     * must change together.
     */
    public void readFromParcel(Parcel source) {
        this.showType = source.readInt();
        this.nonReadNum = source.readInt();
    }

    public void setNonReadNum(int nonReadNum) {
        this.nonReadNum = nonReadNum;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    /**
     * Parcelable requires this field, and it delegates to the Parcel constructor below.
     */
    public static final Creator<NonReadNumber> CREATOR =new Creator<NonReadNumber>() {
        @Override
        public NonReadNumber createFromParcel(Parcel source) {
            return new NonReadNumber(source);
        }

        @Override
        public NonReadNumber[] newArray(int size) {
            return new NonReadNumber[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because only two ints are written and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match readFromParcel and the Parcel constructor, or the two
        // values come back swapped.
        dest.writeInt(this.showType);
        dest.writeInt(this.nonReadNum);
    }

    /**
     * This mirrors readFromParcel; both read showType first.
     */
    public NonReadNumber(Parcel source) {
        this.showType = source.readInt();
        this.nonReadNum = source.readInt();
    }
}
