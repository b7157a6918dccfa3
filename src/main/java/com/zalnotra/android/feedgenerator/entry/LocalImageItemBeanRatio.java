/*
 * Parcelable pair of integer ratio sides that mirrors the imported AspectRatio so it can pass
 * through a Parcel. The static converters map between the two types and return null for null
 * input. The parcel form is two ints, X then Y, read back in the same order.
 */
package com.zalnotra.android.feedgenerator.entry;

import android.os.Parcel;
import android.os.Parcelable;

import com.taobao.android.pissarro.external.AspectRatio;

public class LocalImageItemBeanRatio implements Parcelable {
    private int aspectRatioX;
    private int aspectRatioY;

    /**
     * Leaves both sides 0, giving 0:0 until values are set through the other constructors.
     */
    public LocalImageItemBeanRatio() {

    }

    public LocalImageItemBeanRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
    }

    /**
     * Copies X and Y. For example, AspectRatio(3,4) becomes a 3:4 instance here.
     */
    public static LocalImageItemBeanRatio fromAspectRatio(AspectRatio source) {
        if (source == null) {
            return null;
        } else {
            return new LocalImageItemBeanRatio(source.getAspectRatioX(), source.getAspectRatioY());
        }
    }

    /**
     * Builds a new AspectRatio on each call, so callers never share an instance through this
     * method.
     */
    public static AspectRatio toAspectRatio(LocalImageItemBeanRatio ratio) {
        if (ratio == null) {
            return null;
        } else {
            return new AspectRatio(ratio.getAspectRatioX(), ratio.getAspectRatioY());
        }
    }

    public int getAspectRatioX() {
        return aspectRatioX;
    }

    public int getAspectRatioY() {
        return aspectRatioY;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(aspectRatioX);
        dest.writeInt(aspectRatioY);
    }

    public LocalImageItemBeanRatio(Parcel in) {
        aspectRatioX = in.readInt();
        aspectRatioY = in.readInt();
    }

    public static final Creator<LocalImageItemBeanRatio> CREATOR = new Creator<LocalImageItemBeanRatio>() {
        @Override
        public LocalImageItemBeanRatio createFromParcel(Parcel in) {
            return new LocalImageItemBeanRatio(in);
        }

        @Override
        public LocalImageItemBeanRatio[] newArray(int size) {
            return new LocalImageItemBeanRatio[size];
        }
    };
}
